// Small working replacement for the general GUI framework the app was written on: a panel (tab)
// of the edit screen JActivityForm.
package utilesGUIx.formsGenericos.edicion;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.LinearLayout;

import ListDatos.JSTabla;

import utiles.JDepuracion;

import utilesGUIx.formsGenericos.IPanelControlador;
import utilesGUIx.formsGenericos.JT2GENERALBASE2;

public abstract class JPanelGENERALBASE extends LinearLayout {
    /** Controlador de la lista desde la que se abrio la edicion, o null. */
    protected IPanelControlador moPadre;

    public JPanelGENERALBASE(Context poContext) {
        super(poContext);
        setOrientation(VERTICAL);
    }

    public Activity getActivity() {
        Context loContext = getContext();
        while (!(loContext instanceof Activity) && loContext instanceof ContextWrapper) {
            loContext = ((ContextWrapper) loContext).getBaseContext();
        }
        return (Activity) loContext;
    }

    public void startActivityForResult(Intent poIntent, int plCodigo) {
        getActivity().startActivityForResult(poIntent, plCodigo);
    }

    public void onActivityResult(int plCodigo, int plResultado, Intent poDatos) {
    }

    public void onRequestPermissionsResult(int plCodigo, String[] pasPermisos, int[] palResultados) {
    }

    /** Tras guardar: la lista del controlador se vuelve a leer; un fallo solo se anota. */
    public void actualizarPadre(int plModoAnterior) {
        if (moPadre instanceof JT2GENERALBASE2) {
            try {
                ((JT2GENERALBASE2) moPadre).refrescar();
            } catch (Exception e) {
                JDepuracion.anadirTexto(getClass().getName(), e);
            }
        }
    }

    public boolean validarDatos() throws Exception {
        return true;
    }

    /** Deja en el panel un registro nuevo (la pantalla ya ha guardado): lo hace el panel que lo ofrece. */
    public void nuevo() throws Exception {
    }

    /** Cierra la pantalla que contiene el panel. */
    public void fin() {
        getActivity().finish();
    }

    public abstract JSTabla getTabla();

    public abstract void rellenarPantalla() throws Exception;

    public abstract void mostrarDatos() throws Exception;

    public abstract void establecerDatos() throws Exception;

    public abstract void aceptar() throws Exception;

    public abstract String getTitulo();

    public abstract void habilitarSegunEdicion() throws Exception;
}
