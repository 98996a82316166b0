// Small working replacement for the general utilities the app was written on: opens a file in an
// external viewer.
package utilesx;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public class JEjecutar {

    public static void abrirDocumento(Context poContext, String psRuta) {
        String lsExtension = psRuta.substring(psRuta.lastIndexOf('.') + 1).toLowerCase();
        String lsTipo = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lsExtension);
        Intent loIntent = new Intent(Intent.ACTION_VIEW);
        loIntent.setDataAndType(Uri.fromFile(new File(psRuta)), lsTipo == null ? "*/*" : lsTipo);
        loIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        poContext.startActivity(loIntent);
    }
}
