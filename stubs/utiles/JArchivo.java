// Small working replacement for the general utilities (utiles) the app was written on.
package utiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** File copies and downloads. */
public class JArchivo {
    public static void guardarArchivo(File poOrigen, File poDestino) throws Exception {
        try (InputStream loIn = new FileInputStream(poOrigen); OutputStream loOut = new FileOutputStream(poDestino)) {
            guardarArchivo(loIn, loOut);
        }
    }

    public static void guardarArchivo(URL poOrigen, File poDestino) throws Exception {
        try (InputStream loIn = poOrigen.openStream(); OutputStream loOut = new FileOutputStream(poDestino)) {
            guardarArchivo(loIn, loOut);
        }
    }

    /** Copies the stream to the end; neither stream is closed. */
    public static void guardarArchivo(InputStream poIn, OutputStream poOut) throws Exception {
        byte[] lab = new byte[8192];
        int li;
        while ((li = poIn.read(lab)) > 0) {
            poOut.write(lab, 0, li);
        }
        poOut.flush();
    }
}
