// Small working replacement for the general utilities (utiles) the app was written on.
package utiles;

public class JCadenas {
    public static boolean isVacio(String psCadena) {
        return psCadena == null || psCadena.length() == 0;
    }
}
