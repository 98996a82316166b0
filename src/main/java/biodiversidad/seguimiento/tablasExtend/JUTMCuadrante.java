/*
 * Has no fields or methods beyond serialVersionUID, so a serialized instance carries no data.
 */
package biodiversidad.seguimiento.tablasExtend;

import java.io.Serializable;

/** Calculo de la cuadricula UTM de un punto; la aplicacion solo lo crea. */
public class JUTMCuadrante implements Serializable {
    private static final long serialVersionUID = 1L;
}
