/*
 * A serializable list of JFOTODOCUMENTOSE, so several photos travel in one send.
 */
package biodiversidad.seguimiento.tablasExtend;

import java.util.ArrayList;

/** Las fotos de un envio a upload.ctrl. */
public class JListaElementosFotoSE extends ArrayList<JFOTODOCUMENTOSE> {
    private static final long serialVersionUID = 1L;
}
