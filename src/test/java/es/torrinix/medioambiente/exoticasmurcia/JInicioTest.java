package es.torrinix.medioambiente.exoticasmurcia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import org.junit.Test;
import utilesGUIx.formsGenericos.JActivityForm;
import utilesGUIx.formsGenericos.JActivityFormPrinci;

public class JInicioTest extends JPruebaApp {

    @Test
    public void elArranqueMuestraLaListaYElFormularioAbreSusDosPaneles() {
        ajustes("SERVIDOR", mcsSinServidor);
        JActivityFormPrinci loLista = iniciar();
        assertEquals("Seguimiento", loLista.getTitle().toString());
        assertNotNull(vista(loLista, "cabecera"));

        pulsar(loLista, "Nuevo");
        JActivityForm loForm = abrir(JActivityForm.class, loLista);
        assertEquals("Nuevo dato", loForm.getTitle().toString());
        assertTrue(loForm.findViewById(R.id.txtXUTM) instanceof EditText);
        assertTrue(loForm.findViewById(R.id.CMBTAMANYOESTIMACION) instanceof Spinner);
        assertTrue(loForm.findViewById(R.id.listaEspecies) instanceof ViewGroup);
        pulsar(loForm, "Foto");
        assertTrue(loForm.findViewById(R.id.gallery1) instanceof GridView);
    }
}
