/*
 * Base class for the screen tests. Before each test it clears the app's cached static state; a
 * test then stores settings in BD.db with ajustes, starts the upload service and launcher with
 * iniciar, and follows screen changes with abrir. arrancarServidor runs JServidorSeguimiento in a
 * temporary folder, and parar stops it after the test. idle and esperar run queued main-thread
 * work after clicks and background tasks.
 */
package es.torrinix.medioambiente.exoticasmurcia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;

import ListDatos.estructuraBD.JTableDef;
import es.torrinix.medioambiente.exoticasmurcia.servicio.JServicioSubida;
import es.torrinix.medioambiente.exoticasmurcia.tablasExtend.JTEEDATOSGENERALES2;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import servidorSeguimiento.JServidorSeguimiento;
import utilesGUIx.formsGenericos.JActivityFormPrinci;
import utilesGUIx.formsGenericos.JMostrarPantalla;

/** Starts the app as its host does; the tracking-server stand-in runs in-process on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class JPruebaApp {
    /** A local port where nothing listens: the download fails at once. */
    protected static final String mcsSinServidor = "http://127.0.0.1:9/servidorSeguimiento/";
    /**
     * Set only by arrancarServidor, so parar has nothing to stop in tests that use a dead address.
     */
    protected JServidorSeguimiento moServidor;
    protected File moCarpetaServidor;
    /**
     * The launcher activity; abrir reads the next screen's intent from it.
     */
    protected Activity moInicio;

    @Before
    public void reiniciar() throws Exception {
        // Dropping the cached general data makes each test build it again from its own database.
        ReflectionHelpers.setStaticField(JDatosGeneralesP.class, "moDatosGenerales", null);
        // A screen of an earlier test is no longer the current one.
        ReflectionHelpers.setStaticField(JMostrarPantalla.class, "moActividadActual", null);
        // The base folder (JDatosGenerales.getRutaBase) in this test's own external storage, not in /data.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void parar() throws Exception {
        if (moServidor != null) {
            moServidor.stop();
        }
    }

    protected static Context contexto() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in and returns the URL for SERVIDOR. */
    protected String arrancarServidor() throws Exception {
        moCarpetaServidor = Files.createTempDirectory("servidor").toFile();
        // Port 0 lets the system choose a free port, which is read back through getPuerto.
        moServidor = JServidorSeguimiento.start(0, moCarpetaServidor);
        return "http://127.0.0.1:" + moServidor.getPuerto() + "/servidorSeguimiento/";
    }

    /** Settings stored before the first start (pairs of key, value), as a user would leave them. */
    protected static void ajustes(String... pasPares) {
        File loBD = contexto().getDatabasePath("BD.db");
        // The databases folder may not exist before the app first opens a database.
        loBD.getParentFile().mkdirs();
        SQLiteDatabase loDB = SQLiteDatabase.openOrCreateDatabase(loBD, null);
        // The settings table is created with the app's own table definition, so the app later
        // finds the columns it expects.
        loDB.execSQL(new JTableDef("DATOSGENERALES2", new JTEEDATOSGENERALES2(null).getList().getFields()).getSQLCrear());
        // Arguments are read in key, value pairs; an odd count fails on the missing value.
        for (int i = 0; i < pasPares.length; i += 2) {
            loDB.execSQL("INSERT OR REPLACE INTO DATOSGENERALES2 (ATRIBUTO, VALOR) VALUES (?, ?)", new Object[]{pasPares[i], pasPares[i + 1]});
        }
        loDB.close();
    }

    /** The host's part: creates the service the launcher starts, starts the launcher; returns the list screen. */
    protected JActivityFormPrinci iniciar() {
        // As the platform does for an app that targets API 24 or later: file: URIs leaving the app throw.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        Robolectric.buildService(JServicioSubida.class).create();
        // setup runs the launcher through create, start and resume.
        moInicio = Robolectric.buildActivity(JActivityInicio.class).setup().get();
        // Runs the launcher's queued work, after which it has started the list screen.
        idle();
        return abrir(JActivityFormPrinci.class, moInicio);
    }

    /** Opens the screen that poDesde asked for. */
    protected static <T extends Activity> T abrir(Class<T> poClase, Activity poDesde) {
        // Takes the next intent the screen started, so each intent is opened only once.
        Intent loIntent = shadowOf(poDesde).getNextStartedActivity();
        return Robolectric.buildActivity(poClase, loIntent).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work ends there); fails after 30 s. */
    protected static void esperar(BooleanSupplier poCondicion) {
        // 600 tries with 50 ms between them make the 30 s limit, and the looper runs after each
        // wait so posted results arrive.
        for (int i = 0; i < 600 && !poCondicion.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
        // Fails if the condition still does not hold when the tries run out.
        assertTrue(poCondicion.getAsBoolean());
    }

    protected static <T extends View> T vista(Activity poActividad, Object poTag) {
        // Returns null when no view has the tag; one test relies on that to check that a button is
        // absent.
        return poActividad.getWindow().getDecorView().findViewWithTag(poTag);
    }

    protected static void pulsar(Activity poActividad, String psBoton) {
        vista(poActividad, psBoton).performClick();
        // Runs the work the click queued, such as starting a screen or showing a dialog.
        idle();
    }
}
