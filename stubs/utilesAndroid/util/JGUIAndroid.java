// Small working replacement for the general GUI framework the app was written on (Android
// helpers): scaled bitmap decoding and spinners filled from a JListDatos.
package utilesAndroid.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import ListDatos.IFilaDatos;
import ListDatos.JFilaDatosDefecto;
import ListDatos.JListDatos;

public class JGUIAndroid {

    /**
     * Decodifica la imagen reducida (potencias de 2) sin bajar del tamano pedido; un alto 0 se
     * saca del ancho manteniendo la proporcion. null si el archivo no es una imagen.
     */
    public static Bitmap decodeSampledBitmapFromFile(String psRuta, int plAncho, int plAlto) {
        BitmapFactory.Options loOpciones = new BitmapFactory.Options();
        loOpciones.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(psRuta, loOpciones);
        if (loOpciones.outWidth <= 0 || loOpciones.outHeight <= 0) {
            return null;
        }
        if (plAlto <= 0) {
            plAlto = loOpciones.outHeight * plAncho / loOpciones.outWidth;
        }
        int lMuestra = 1;
        while (loOpciones.outWidth / (lMuestra * 2) >= plAncho && loOpciones.outHeight / (lMuestra * 2) >= plAlto) {
            lMuestra *= 2;
        }
        loOpciones.inJustDecodeBounds = false;
        loOpciones.inSampleSize = lMuestra;
        return BitmapFactory.decodeFile(psRuta, loOpciones);
    }

    /**
     * Rellena el combo con las filas de la lista: texto = columnas palMostrar, clave = cada valor de
     * palClave seguido de JFilaDatosDefecto.mcsSeparacion1. Con pbBlanco, primero una entrada vacia.
     */
    public static void cmbAsignar(Spinner poCombo, JListDatos poList, int[] palMostrar, int[] palClave, int plLayout, boolean pbBlanco) {
        JAdaptador loAdaptador = new JAdaptador(poCombo, plLayout);
        if (pbBlanco) {
            IFilaDatos loBlanco = new JFilaDatosDefecto(poList.getFields().size());
            loAdaptador.addFila(loBlanco, palMostrar, palClave);
        }
        for (int i = 0; i < poList.size(); i++) {
            loAdaptador.addFila(poList.getFila(i), palMostrar, palClave);
        }
        poCombo.setAdapter(loAdaptador);
    }

    /** Selecciona la entrada de esa clave; si no esta, la primera. */
    public static void cmbSeleccionar(Spinner poCombo, String psClave) {
        int lPos = ((JAdaptador) poCombo.getAdapter()).moClaves.indexOf(psClave);
        poCombo.setSelection(Math.max(lPos, 0));
    }

    /** La fila de la entrada seleccionada (la vacia: una fila de campos vacios); null sin seleccion. */
    public static IFilaDatos cmbGetFilaActual(Spinner poCombo) {
        int lPos = poCombo.getSelectedItemPosition();
        return lPos < 0 ? null : ((JAdaptador) poCombo.getAdapter()).moFilas.get(lPos);
    }

    private static class JAdaptador extends ArrayAdapter<String> {
        private final List<String> moClaves = new ArrayList<>();
        private final List<IFilaDatos> moFilas = new ArrayList<>();

        JAdaptador(Spinner poCombo, int plLayout) {
            super(poCombo.getContext(), plLayout);
        }

        void addFila(IFilaDatos poFila, int[] palMostrar, int[] palClave) {
            StringBuilder lsTexto = new StringBuilder();
            for (int lCol : palMostrar) {
                lsTexto.append(lsTexto.length() == 0 ? "" : " ").append(poFila.msCampo(lCol));
            }
            StringBuilder lsClave = new StringBuilder();
            for (int lCol : palClave) {
                lsClave.append(poFila.msCampo(lCol)).append(JFilaDatosDefecto.mcsSeparacion1);
            }
            add(lsTexto.toString());
            moClaves.add(lsClave.toString());
            moFilas.add(poFila);
        }
    }
}
