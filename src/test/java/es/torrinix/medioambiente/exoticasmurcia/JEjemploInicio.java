/*
 * Starts the app against the server from arrancarServidor, logged in as prueba. It prints the
 * first screen's title, every button label, the header and each list row, and then the number of
 * species the server returned.
 */
package es.torrinix.medioambiente.exoticasmurcia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
        StringBuilder lsBotones = new StringBuilder("Botones: ");
        // Walks the tree from the window's root view, so every Button in the window is listed in
        // tree order.
        botones(loLista.getWindow().getDecorView(), lsBotones);
        System.out.println(lsBotones);
        imprimir(vista(loLista, "cabecera"));
        ViewGroup loFilas = vista(loLista, "filas");
        for (int i = 0; i < loFilas.getChildCount(); i++) {
            imprimir((ViewGroup) loFilas.getChildAt(i));
        }
        JTEEESPECIES loEspecies = new JTEEESPECIES(JDatosGeneralesP.getDatosGenerales().getServer());
        loEspecies.recuperarTodosNormalSinCache();
        System.out.println("Especies descargadas: " + loEspecies.getList().size());
    }

    private static void botones(View poVista, StringBuilder psTexto) {
        // Depth-first: a Button is printed and not searched further, and any other view that is
        // not a group is skipped.
        if (poVista instanceof Button) {
            psTexto.append(((Button) poVista).getText()).append(" | ");
        } else if (poVista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) poVista).getChildCount(); i++) {
                botones(((ViewGroup) poVista).getChildAt(i), psTexto);
            }
        }
    }

    private static void imprimir(ViewGroup poFila) {
        StringBuilder ls = new StringBuilder();
        for (int i = 0; i < poFila.getChildCount(); i++) {
            // Every child of a row must be a TextView, or the cast throws.
            ls.append(((TextView) poFila.getChildAt(i)).getText()).append(" | ");
        }
        System.out.println(ls);
    }
}
