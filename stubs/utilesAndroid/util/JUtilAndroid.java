// Small working replacement for the general GUI framework the app was written on (Android
// helpers): the state of the network connection.
package utilesAndroid.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class JUtilAndroid {

    public static boolean verificaConexion(Context poContext) {
        NetworkInfo loRed = getRed(poContext);
        return loRed != null && loRed.isConnected();
    }

    public static boolean isConexionWIFI(Context poContext) {
        NetworkInfo loRed = getRed(poContext);
        return loRed != null && loRed.isConnected() && loRed.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getRed(Context poContext) {
        return ((ConnectivityManager) poContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }
}
