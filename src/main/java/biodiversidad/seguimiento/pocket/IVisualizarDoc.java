/*
 * Contract for showing one document, identified by a type number, an element id and a key;
 * JDatosGeneralesPocket.setVisualizar accepts an implementation but does not keep it.
 */
package biodiversidad.seguimiento.pocket;

/** Muestra un documento de un elemento. */
public interface IVisualizarDoc {
    void visualizar(int tipo, String idElem, String clave) throws Exception;
}
