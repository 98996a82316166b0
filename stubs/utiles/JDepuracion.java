// Small working replacement for the general utilities (utiles) the app was written on.
package utiles;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Debug log. */
public class JDepuracion {
    private static final Logger moLog = Logger.getLogger("JDepuracion");

    public static void anadirTexto(String psOrigen, Throwable poError) {
        moLog.log(Level.WARNING, psOrigen, poError);
    }

    public static void anadirTexto(String psOrigen, String psTexto) {
        moLog.log(Level.INFO, psOrigen + ": " + psTexto);
    }
}
