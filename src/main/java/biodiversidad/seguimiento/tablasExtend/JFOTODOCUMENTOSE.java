/*
 * Carries one document to the server as a serializable value: the server-side seguimiento code,
 * the file name, and for an upload the document type, date and file bytes. rellenar fills it from
 * a saved seguimiento and a local document row, and the getters expose the fields to whatever
 * sends it.
 */
package biodiversidad.seguimiento.tablasExtend;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import utiles.JArchivo;

/**
 * Una foto que se envia al servidor (upload.ctrl): alta con el contenido del fichero, o borrado.
 * El servidor la localiza por el codigo del seguimiento en el servidor y el nombre del fichero.
 */
public class JFOTODOCUMENTOSE implements Serializable {
    private static final long serialVersionUID = 1L;
    private String msCodigoSeguimiento;
    private String msNombre;
    private String msFecha;
    private int mlTipoDocumento;
    private byte[] mabDatos;
    /**
     * When true, only the code and name are filled; type stays 0 and date and data stay null.
     */
    private boolean mbBorrar;

    public JFOTODOCUMENTOSE() {
    }

    /**
     * @param poDestino seguimiento ya guardado en el servidor
     * @param poDoc documento local (RUTA es el fichero)
     * @param psCodDocumento codigo del documento local (el servidor no lo usa)
     * @param pbBorrar borrado en vez de alta
     */
    public void rellenar(JTEESEGUIMIENTO poDestino, JTEESEGUIMIENTODOCUMENTOS poDoc, String psCodDocumento, boolean pbBorrar) throws Exception {
        // Taken from the destination record, so the server finds the photo under its own
        // seguimiento code, not the local one.
        msCodigoSeguimiento = poDestino.getCODIGOSEGUIMIENTO().getString();
        msNombre = poDoc.getNombreFichero();
        mbBorrar = pbBorrar;
        if (!pbBorrar) {
            mlTipoDocumento = poDoc.getCODIGOTIPODOCUMENTO().getInteger();
            msFecha = poDoc.getFECHA().getString();
            ByteArrayOutputStream loOut = new ByteArrayOutputStream();
            // Reads the whole file named by RUTA into memory; the try closes the input stream even
            // if copying fails.
            try (InputStream loIn = new FileInputStream(poDoc.getRUTA().getString())) {
                JArchivo.guardarArchivo(loIn, loOut);
            }
            mabDatos = loOut.toByteArray();
        }
    }

    public String getCodigoSeguimiento() { return msCodigoSeguimiento; }
    public String getNombre() { return msNombre; }
    public String getFecha() { return msFecha; }
    public int getTipoDocumento() { return mlTipoDocumento; }
    public byte[] getDatos() { return mabDatos; }
    public boolean isBorrar() { return mbBorrar; }
}
