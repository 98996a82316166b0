package es.torrinix.medioambiente.exoticasmurcia;

import android.view.ViewGroup;
import biodiversidad.seguimiento.tablasExtend.JTEEESPECIES;
import android.widget.TextView;
import org.junit.Test;
import utilesGUIx.formsGenericos.JActivityFormPrinci;

/**
 * The start example of the README: the host's part only (the tracking-server stand-in, the
 * service the launcher starts, the launcher), then it prints what the first screen shows.
 * Run: mvn -B -ntp test -Dtest=JEjemploInicio
 */
public class JEjemploInicio extends JPruebaApp {

    @Test
    public void arrancar() throws Exception {
        ajustes("SERVIDOR", arrancarServidor(), "LOGIN", "prueba", "PASSWORD", "prueba");
        JActivityFormPrinci loLista = iniciar();
        System.out.println("Pantalla: " + loLista.getTitle());
        imprimir(vista(loLista, "cabecera"));
        ViewGroup loFilas = vista(loLista, "filas");
        for (int i = 0; i < loFilas.getChildCount(); i++) {
            imprimir((ViewGroup) loFilas.getChildAt(i));
        }
        JTEEESPECIES loEspecies = new JTEEESPECIES(JDatosGeneralesP.getDatosGenerales().getServer());
        loEspecies.recuperarTodosNormalSinCache();
        System.out.println("Especies descargadas: " + loEspecies.getList().size());
    }

    private static void imprimir(ViewGroup poFila) {
        StringBuilder ls = new StringBuilder();
        for (int i = 0; i < poFila.getChildCount(); i++) {
            ls.append(((TextView) poFila.getChildAt(i)).getText()).append(" | ");
        }
        System.out.println(ls);
    }
}
