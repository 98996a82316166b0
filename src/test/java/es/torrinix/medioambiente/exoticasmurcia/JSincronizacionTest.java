/*
 * Tests that drive the app under Robolectric and check the outcome by querying two SQLite files
 * directly: the server's seguimiento.db under moCarpetaServidor, through servidor, and the app's
 * BD.db, through local. Both go through filas, which opens a fresh connection on each call.
 * arrancar must run first in every test. It logs in, starts the upload service and keeps the
 * service's periodic task in moTarea, so a test runs one upload tick with a plain moTarea.run() on
 * its own thread instead of waiting for a timer. Records are created with nuevoDato, much as the
 * edit form creates them, and are uploaded in one of three ways: through the list's "Sincronizar
 * ahora" button, directly with servicio().subir(), or through the timer task.
 */
package es.torrinix.medioambiente.exoticasmurcia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import biodiversidad.seguimiento.tablasExtend.JTEESEGUIMIENTO;
import biodiversidad.seguimiento.tablasExtend.JTEEUSUARIOS;
import es.torrinix.medioambiente.exoticasmurcia.servicio.JServicioSubida;
import es.torrinix.medioambiente.exoticasmurcia.tablasExtend.JActualizarEstruc2;
import es.torrinix.medioambiente.exoticasmurcia.tablasExtend.JTEEDATOSGENERALES2;
import es.torrinix.medioambiente.exoticasmurcia.tablasExtend.JTEESEGUIMIENTOAndroid;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import utilesGUIx.formsGenericos.JActivityForm;
import utilesGUIx.formsGenericos.JActivityFormPrinci;

/** Login, reference data, uploads and photos against the tracking-server stand-in. */
public class JSincronizacionTest extends JPruebaApp {
    /**
     * Set only by the scheduleAtFixedRate override in arrancar, so it stays null in a test that
     * has not called arrancar.
     */
    private TimerTask moTarea;

    /**
     * The first start must copy every reference table and only the exotic species; a later
     * postProceso must then drop a species the server no longer marks exotic.
     */
    @Test
    public void laPrimeraArrancadaDescargaLasExoticasYLaSiguienteQuitaLasQueYaNoLoSon() throws Exception {
        arrancar();
        for (String ls : new String[]{"ESPECIESFAMILIAS", "ESPECIESGENEROS", "ESPECIESSINONIMOS", "ATRIBUTOSDEFS", "AUXILIARES"}) {
            // The table name is the assertion message, so a failing count names its table.
            assertEquals(ls, servidor("SELECT COUNT(*) FROM " + ls), local("SELECT COUNT(*) FROM " + ls));
        }
        String lsExoticas = "SELECT CODIGOESPECIE FROM ESPECIES WHERE EXOTICASN = 1 ORDER BY 1";
        // Every local species is compared with the server's exotic ones, so one extra or missing
        // row on either side fails.
        assertEquals(servidor(lsExoticas), local("SELECT CODIGOESPECIE FROM ESPECIES ORDER BY 1"));
        servidor("UPDATE ESPECIES SET EXOTICASN = 0 WHERE CODIGOESPECIE = 2");
        // Runs the refresh step on the local database without restarting the app, so only
        // postProceso can have removed species 2.
        new JActualizarEstruc2().postProceso(bd());
        assertEquals(servidor(lsExoticas), local("SELECT CODIGOESPECIE FROM ESPECIES ORDER BY 1"));
    }

    @Test
    public void unaBDDeVersionAnteriorDescargaDeNuevoAlArrancar() throws Exception {
        arrancar();
        // Species 10 becomes exotic only after the first download, so it can appear locally only
        // if a later download happens.
        servidor("UPDATE ESPECIES SET EXOTICASN = 1 WHERE CODIGOESPECIE = 10");
        // Lowering the SQLite user_version makes the local file look as if an older app version
        // wrote it.
        local("PRAGMA user_version = 1");
        reiniciar();
        iniciar();
        // COUNT is 1 only if the restart downloaded the species list again.
        assertEquals(List.of("1"), local("SELECT COUNT(*) FROM ESPECIES WHERE CODIGOESPECIE = 10"));
        assertFalse(JDatosGeneralesP.getDatosGenerales().getSQLLiteHelper(null).mbActualizar);
    }

    @Test
    public void elLoginEntraElErroneoNoYElAnonimoSoloLee() throws Exception {
        arrancar();
        JDatosGenerales loDatos = JDatosGeneralesP.getDatosGenerales();
        JTEEUSUARIOS loAnonimo = JTEEUSUARIOS.getTablaLogin("anonimo", loDatos.getServerInternetAnonimo());
        loAnonimo.getNOMBRE().setValue("Otro");
        // update(true) saves through the server at once, so false here means the anonymous login
        // was refused the write.
        assertFalse(loAnonimo.update(true).getBien());
        JTEEUSUARIOS loUsuario = JTEEUSUARIOS.getTablaLogin("prueba", loDatos.getServerInternet());
        loUsuario.getNOMBRE().setValue("Ana");
        assertTrue(loUsuario.update(true).getBien());
        // Rows are ordered by CODIGOUSUARIO: the anonymous user keeps "Anonimo" while prueba's row
        // now reads "Ana".
        assertEquals(List.of("Anonimo", "Ana"), servidor("SELECT NOMBRE FROM USUARIOS ORDER BY CODIGOUSUARIO"));

        datos().setPropiedad("PASSWORD", "mala");
        try {
            loDatos.getServerInternet();
            // fail() throws an AssertionError, which is not an Exception, so the catch below
            // cannot swallow it.
            fail();
        } catch (Exception e) {
            assertEquals("Login INCORRECTO", e.getMessage());
        }
    }

    @Test
    public void sincronizarAhoraSubeEditaYBorraEnElServidor() throws Exception {
        // NOMBRE is the value the upload must copy into the server's user row and into OTROUSUARIO
        // of each uploaded record.
        JActivityFormPrinci loLista = arrancar("NOMBRE", "Ana", "Servicio.ConfirmacionEnvio", "1");
        File loFotoA = foto("a.jpg"), loFotoB = foto("b.jpg");
        // A and B carry one photo each and C has none, so two documents are expected on the
        // server.
        String lsA = nuevoDato("A", loFotoA), lsB = nuevoDato("B", loFotoB), lsC = nuevoDato("C", null);
        assertEquals("Sincronización terminada", sincronizar(loLista));
        // Each row is
        // CODIGOSEGUIMIENTOEXT|CODIGOUSUARIO|CODIGOUSUARIOEXT|OTROUSUARIO|OTROUSUARIOCONTACTO, for
        // example "<code of A>|2|2|Ana|prueba".
        assertEquals(List.of(lsA + "|2|2|Ana|prueba", lsB + "|2|2|Ana|prueba", lsC + "|2|2|Ana|prueba"), servidor(
                "SELECT CODIGOSEGUIMIENTOEXT, CODIGOUSUARIO, CODIGOUSUARIOEXT, OTROUSUARIO, OTROUSUARIOCONTACTO FROM SEGUIMIENTO ORDER BY 1"));
        assertEquals(List.of("Ana"), servidor("SELECT NOMBRE FROM USUARIOS WHERE LOGIN = 'prueba'"));
        assertEquals(List.of("2|NotificarEnmiendas|1", "2|NotificarValidaciones|1"), servidor("SELECT CODIGOUSUARIO, ACCION, ACTIVOSN FROM USUARIOSLISTAPERMISOS ORDER BY 2"));
        List<String> loFotos = servidor("SELECT CODIGOSEGUIMIENTO || '/' || NOMBRE FROM SEGUIMIENTODOCUMENTOS ORDER BY 1");
        assertEquals(2, loFotos.size());
        // The first document row is compared with photo A, so this relies on A's row sorting
        // first. Uploaded files are read back from fotos/<server code>/<name>.
        assertArrayEquals(Files.readAllBytes(loFotoA.toPath()), Files.readAllBytes(new File(moCarpetaServidor, "fotos/" + loFotos.get(0)).toPath()));
        // An empty TIPOMODIF means nothing is left pending: the two document rows stay locally,
        // and no record row keeps a change.
        assertEquals(List.of("2"), local("SELECT COUNT(*) FROM SEGUIMIENTODOCUMENTOS WHERE IFNULL(TIPOMODIF, '') = ''"));
        assertEquals(List.of("0"), local("SELECT COUNT(*) FROM SEGUIMIENTO WHERE IFNULL(TIPOMODIF, '') <> ''"));
        assertTrue(textoNotificacion().contains("Se han sincronizado 3 datos"));

        // A edited, B deleted, C's server copy changed type on the server
        servidor("UPDATE SEGUIMIENTO SET CODIGOTIPO = -594 WHERE CODIGOSEGUIMIENTOEXT = ?", lsC);
        for (String ls : new String[]{lsA, lsC}) {
            JTEESEGUIMIENTOAndroid lo = JTEESEGUIMIENTOAndroid.getTabla(ls, bd());
            lo.getOBSERVACIONES().setValue("cambiado");
            assertTrue(lo.guardar().getBien());
        }
        JTEESEGUIMIENTO loB = JTEESEGUIMIENTO.getTabla(lsB, bd());
        // A TIPOMODIF of 3 marks B as deleted. update(true) writes this mark to the local database
        // only, so the delete reaches the server only on the next sync.
        loB.getTIPOMODIF().setValue(3);
        loB.update(true);
        // With BorrarImgSincro on, a sync must remove the photo files and the local document rows,
        // as the last three checks expect.
        datos().setPropiedad("BorrarImgSincro", "1");
        assertEquals("Sincronización terminada", sincronizar(loLista));
        assertEquals(List.of(lsA + "|cambiado", lsC + "|C"), servidor("SELECT CODIGOSEGUIMIENTOEXT, OBSERVACIONES FROM SEGUIMIENTO ORDER BY 1"));
        // Only A's document is left, so B's document went with B.
        assertEquals(List.of("1"), servidor("SELECT COUNT(*) FROM SEGUIMIENTODOCUMENTOS"));
        assertEquals(List.of(lsA, lsC), local("SELECT CODIGOSEGUIMIENTO FROM SEGUIMIENTO ORDER BY 1"));
        assertEquals(List.of("0"), local("SELECT COUNT(*) FROM SEGUIMIENTODOCUMENTOS"));
        assertFalse(loFotoA.exists() || loFotoB.exists());
    }

    /**
     * The triggers are created only after D has been uploaded, so D exists on the server. The next
     * upload then fails both D's delete and E's insert.
     */
    @Test
    public void unBorradoSeQuedaEnLocalSiElServidorNoLoBorraYUnFalloSubeElContador() throws Exception {
        arrancar();
        File loFoto = foto("d.jpg");
        String lsD = nuevoDato("D", loFoto);
        servicio().subir();
        servidor("CREATE TRIGGER NOBORRAR BEFORE DELETE ON SEGUIMIENTO BEGIN SELECT RAISE(ABORT, 'no'); END");
        servidor("CREATE TRIGGER NOALTA BEFORE INSERT ON SEGUIMIENTO BEGIN SELECT RAISE(ABORT, 'no'); END");
        JTEESEGUIMIENTO loD = JTEESEGUIMIENTO.getTabla(lsD, bd());
        loD.getTIPOMODIF().setValue(3);
        loD.update(true);
        String lsE = nuevoDato("E", null);
        servicio().subir();
        // Each failed row keeps its pending TIPOMODIF (3 for D, 2 for E), and its CONTADOR goes
        // from 0 to 1.
        assertEquals(List.of(lsD + "|3|1", lsE + "|2|1"), local("SELECT CODIGOSEGUIMIENTO, TIPOMODIF, CONTADOR FROM SEGUIMIENTO ORDER BY 1"));
        assertEquals(List.of(lsD), servidor("SELECT CODIGOSEGUIMIENTOEXT FROM SEGUIMIENTO"));
        // D's photo is not deleted while D's delete is still pending.
        assertTrue(loFoto.exists());
    }

    @Test
    public void unaFotoSinSubirDejaElDatoPendienteHastaQueSube() throws Exception {
        arrancar();
        File loFoto = foto("i.jpg");
        String lsI = nuevoDato("I", loFoto);
        byte[] labFoto = Files.readAllBytes(loFoto.toPath());
        // The bytes are kept so that the same photo can be written back later.
        assertTrue(loFoto.delete());
        servicio().subir();
        // "1|0" means the record was uploaded without its missing photo.
        assertEquals(List.of("1|0"), servidor("SELECT COUNT(*), (SELECT COUNT(*) FROM SEGUIMIENTODOCUMENTOS) FROM SEGUIMIENTO"));
        // The record stays marked as new (2), so the next upload retries it.
        assertEquals(List.of("2"), local("SELECT TIPOMODIF FROM SEGUIMIENTO WHERE CODIGOSEGUIMIENTO = ?", lsI));
        Files.write(loFoto.toPath(), labFoto);
        servicio().subir();
        assertEquals(List.of("1|1"), servidor("SELECT COUNT(*), (SELECT COUNT(*) FROM SEGUIMIENTODOCUMENTOS) FROM SEGUIMIENTO"));
        // The single local row has no pending change once the photo has been uploaded.
        assertEquals(List.of(""), local("SELECT IFNULL(TIPOMODIF, '') FROM SEGUIMIENTO"));
    }

    /**
     * Three ticks must upload nothing: on mobile data, with no network, and on Wi-Fi with
     * Servicio.Sincronizar off. Only a tick on Wi-Fi with sync on uploads.
     */
    @Test
    public void elServicioSubeConSincronizarConexionYWifiYAvisaDelError() throws Exception {
        arrancar("Servicio.ConfirmacionEnvio", "1");
        nuevoDato("F", null);
        red(ConnectivityManager.TYPE_MOBILE);
        moTarea.run();
        red(-1);
        moTarea.run();
        red(ConnectivityManager.TYPE_WIFI);
        datos().setPropiedad("Servicio.Sincronizar", "0");
        moTarea.run();
        assertEquals(List.of("0"), servidor("SELECT COUNT(*) FROM SEGUIMIENTO"));
        datos().setPropiedad("Servicio.Sincronizar", "1");
        moTarea.run();
        assertEquals(List.of("1"), servidor("SELECT COUNT(*) FROM SEGUIMIENTO"));

        // With the server stopped, the tick's upload fails, and that failure must show up as the
        // notification text.
        moServidor.stop();
        moServidor = null;
        moTarea.run();
        assertTrue(textoNotificacion().startsWith("Error en sincronización"));
    }

    @Test
    public void laVentanaHorariaDejaSubirDentroYNoFueraTambienCruzandoLaMedianoche() throws Exception {
        // SOLOWIFI is off, so only the time window decides.
        arrancar("SOLOWIFI", "0");
        // The window runs from 5 minutes ago to 5 minutes ahead, so now is inside it.
        assertTrue(subeEnVentana(-5, 5));
        // The window starts an hour ahead, so now is outside it.
        assertFalse(subeEnVentana(60, 120));
        // The start is later than the end, so the window crosses midnight: it covers from 5
        // minutes ago to 10 minutes ago through midnight, and now is inside it.
        assertTrue(subeEnVentana(-5, -10));
        // The window runs from 5 minutes ahead, through midnight, to 5 minutes ago, so it leaves
        // out only the 10 minutes around now.
        assertFalse(subeEnVentana(5, -5));
    }

    @Test
    public void cadaCodigoDeIntervaloSubeCuandoSuCuentaDaLaVuelta() throws Exception {
        arrancar("SOLOWIFI", "0");
        int[] lalTicks = {1, 3, 6, 12, 72, 144};
        for (int i = 0; i < lalTicks.length; i++) {
            datos().setPropiedad("Servicio.Intervalo", String.valueOf(i + 1));
            // A distinct NOMBRE for each code shows which upload reached the server.
            datos().setPropiedad("NOMBRE", "n" + i);
            for (int t = 1; t < lalTicks[i]; t++) {
                moTarea.run();
            }
            assertNotEquals(List.of("n" + i), nombreEnServidor());
            moTarea.run();
            assertEquals(List.of("n" + i), nombreEnServidor());
        }
    }

    @Test
    public void recuperarTraeLasFotosSubidasOAvisaSiNoHay() throws Exception {
        // With BorrarImgSincro on, the sync removes G's photo locally, so the only copy left is on
        // the server.
        JActivityFormPrinci loLista = arrancar("BorrarImgSincro", "1");
        File loFoto = foto("g.jpg");
        byte[] labFoto = Files.readAllBytes(loFoto.toPath());
        String lsG = nuevoDato("G", loFoto);
        nuevoDato("H", null);
        sincronizar(loLista);
        assertFalse(loFoto.exists());

        JActivityForm loForm = editar(loLista, "G");
        GridView loGaleria = loForm.findViewById(R.id.gallery1);
        View loRecuperar = loForm.findViewById(R.id.btnRecuperar);
        loRecuperar.performClick();
        // A disabled button is taken as the sign that the recovery has finished.
        esperar(() -> !loRecuperar.isEnabled());
        assertEquals(1, loGaleria.getAdapter().getCount());
        List<String> loRuta = local("SELECT RUTA FROM SEGUIMIENTODOCUMENTOS WHERE CODIGOSEGUIMIENTO = ?", lsG);
        // The recovered file must be written under the app's image folder, with the bytes G had
        // before the sync.
        assertTrue(loRuta.get(0).startsWith(JDatosGeneralesP.getDatosGenerales().getRutaImg()));
        assertArrayEquals(labFoto, Files.readAllBytes(new File(loRuta.get(0)).toPath()));

        loForm = editar(loLista, "H");
        // H was uploaded without a photo, so pressing Recuperar shows this message instead.
        assertEquals("No hay imagenes en el servidor", mensaje(loForm.findViewById(R.id.btnRecuperar)::performClick));
    }

    /** The app started as prueba/prueba; the upload service's timer task is kept to be run here. */
    private JActivityFormPrinci arrancar(String... pasAjustes) throws Exception {
        // The default settings go first, so settings a test passes in pasAjustes are applied after
        // them and can override them.
        ajustes("SERVIDOR", arrancarServidor(), "LOGIN", "prueba", "PASSWORD", "prueba");
        ajustes(pasAjustes);
        ServiceController<JServicioSubida> loServicio = Robolectric.buildService(JServicioSubida.class);
        // moTimer is private, so it is replaced by reflection on the service after it is built and
        // before create().
        Field loTimer = JServicioSubida.class.getDeclaredField("moTimer");
        loTimer.setAccessible(true);
        // The overridden scheduleAtFixedRate schedules nothing and only keeps the task, so no
        // background thread runs uploads during a test.
        loTimer.set(loServicio.get(), new Timer(true) {
            @Override
            public void scheduleAtFixedRate(TimerTask poTarea, long plRetardo, long plPeriodo) {
                moTarea = poTarea;
            }
        });
        loServicio.create();
        moInicio = Robolectric.buildActivity(JActivityInicio.class).setup().get();
        idle();
        // The main list is the form opened from JActivityInicio once the looper is idle.
        return abrir(JActivityFormPrinci.class, moInicio);
    }

    private static JTEEDATOSGENERALES2 datos() throws Exception {
        return JDatosGeneralesP.getDatosGenerales().getDatosGenerales();
    }

    private static IServerServidorDatos bd() {
        return JDatosGeneralesP.getDatosGenerales().getServer();
    }

    private static JServicioSubida servicio() {
        return JDatosGeneralesP.getDatosGenerales().getServicio();
    }

    /** A record saved as the edit form saves it (OBSERVACIONES = psTexto), with a photo if given; its code. */
    private static String nuevoDato(String psTexto, File poFoto) throws Exception {
        JTEESEGUIMIENTOAndroid lo = new JTEESEGUIMIENTOAndroid(bd());
        lo.addNew();
        // valoresDefecto fills the defaults first, and the fields set below then override them.
        lo.valoresDefecto();
        lo.getCODIGOESPECIE().setValue(1);
        lo.getXUTM().setValue(660000);
        lo.getYUTM().setValue(4200000);
        lo.getOBSERVACIONES().setValue(psTexto);
        if (poFoto != null) {
            // An in-memory list with no server, holding the fields id and ruta, the photo path
            // being field 1. update(false) only adds the row to memory.
            JListDatos loFotos = new JListDatos(null, "", new String[]{"id", "ruta"}, new int[]{0, 0}, new int[]{0, 1});
            loFotos.addNew();
            loFotos.getFields(1).setValue(poFoto.getPath());
            loFotos.update(false);
            lo.setDocumentosListPantalla(loFotos);
        }
        assertTrue(lo.guardar().getBien());
        // The code is read after guardar, because it is empty before the save.
        return lo.getCODIGOSEGUIMIENTO().getString();
    }

    private static File foto(String psNombre) throws Exception {
        File lo = new File(JDatosGeneralesP.getDatosGenerales().getRutaImg(), psNombre);
        // Each file's content includes its name, so a byte comparison tells which photo arrived
        // where.
        Files.write(lo.toPath(), ("foto " + psNombre).getBytes());
        return lo;
    }

    private static String sincronizar(JActivityFormPrinci poLista) {
        return mensaje(() -> pulsar(poLista, "Sincronizar ahora"));
    }

    /** Runs poAccion and waits for the message box it leads to; its text. */
    private static String mensaje(Runnable poAccion) {
        // The latest dialog is captured first, so the wait ends only once a newer dialog appears,
        // even if an older one is still shown.
        AlertDialog loAntes = ShadowAlertDialog.getLatestAlertDialog();
        poAccion.run();
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != loAntes);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Selects the row showing psTexto, presses Editar and opens the Foto tab. */
    private static JActivityForm editar(JActivityFormPrinci poLista, String psTexto) {
        // Every cell of every row is cast to TextView, and every row with a cell equal to psTexto
        // gets a click.
        ViewGroup loFilas = vista(poLista, "filas");
        for (int i = 0; i < loFilas.getChildCount(); i++) {
            ViewGroup loFila = (ViewGroup) loFilas.getChildAt(i);
            for (int j = 0; j < loFila.getChildCount(); j++) {
                if (((TextView) loFila.getChildAt(j)).getText().toString().equals(psTexto)) {
                    loFila.performClick();
                }
            }
        }
        pulsar(poLista, "Editar");
        JActivityForm loForm = abrir(JActivityForm.class, poLista);
        pulsar(loForm, "Foto");
        return loForm;
    }

    private static String textoNotificacion() {
        NotificationManager lo = (NotificationManager) contexto().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the text of the notification posted under the service's id, that is, the latest
        // one posted with that id.
        return shadowOf(lo).getNotification(JServicioSubida.APP_ID_NOTIFICATION).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** The active network: a ConnectivityManager type, or none with -1. */
    private static void red(int plTipo) {
        ConnectivityManager lo = (ConnectivityManager) contexto().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type clears the active network. Otherwise the network is CONNECTED and
        // available, with subtype 0.
        shadowOf(lo).setActiveNetworkInfo(plTipo < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, plTipo, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the timer task once with the window from now + plDesde to now + plHasta minutes; true if it reached the server. */
    private boolean subeEnVentana(int plDesde, int plHasta) throws Exception {
        // For example, at 10:00, (-5, 5) gives "09:55" and "10:05".
        String lsDesde = hora(plDesde), lsHasta = hora(plHasta);
        datos().setPropiedad("Servicio.HoraDesde", lsDesde);
        datos().setPropiedad("Servicio.HoraHasta", lsHasta);
        // NOMBRE records the window being tried, so an upload from an earlier window cannot
        // satisfy this one.
        datos().setPropiedad("NOMBRE", lsDesde + "-" + lsHasta);
        moTarea.run();
        return nombreEnServidor().equals(List.of(lsDesde + "-" + lsHasta));
    }

    private static String hora(int plMinutos) {
        // 60000L makes the product a long. The time is formatted in the default time zone.
        return new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + plMinutos * 60000L));
    }

    private List<String> nombreEnServidor() throws Exception {
        return servidor("SELECT NOMBRE FROM USUARIOS WHERE LOGIN = 'prueba'");
    }

    private List<String> servidor(String psSQL, String... pasValores) throws Exception {
        return filas(new File(moCarpetaServidor, "seguimiento.db"), psSQL, pasValores);
    }

    private static List<String> local(String psSQL, String... pasValores) throws Exception {
        return filas(contexto().getDatabasePath("BD.db"), psSQL, pasValores);
    }

    /** Rows of an SQLite file, columns joined by '|' (or runs a change); pasValores fill the "?" of psSQL. */
    private static List<String> filas(File poBD, String psSQL, String... pasValores) throws Exception {
        List<String> lo = new ArrayList<>();
        // Each call opens and closes its own connection, so every read sees whatever the app has
        // committed by then.
        try (Connection loCon = new org.sqlite.JDBC().connect("jdbc:sqlite:" + poBD, new Properties())) {
            PreparedStatement loSentencia = loCon.prepareStatement(psSQL);
            for (int i = 0; i < pasValores.length; i++) {
                loSentencia.setString(i + 1, pasValores[i]);
            }
            if (!psSQL.startsWith("SELECT")) {
                loSentencia.executeUpdate();
                return lo;
            }
            ResultSet loRs = loSentencia.executeQuery();
            while (loRs.next()) {
                StringBuilder ls = new StringBuilder();
                for (int i = 1; i <= loRs.getMetaData().getColumnCount(); i++) {
                    // A NULL becomes "", so NULL and an empty string read the same, as in the
                    // IFNULL checks above.
                    ls.append(i > 1 ? "|" : "").append(loRs.getString(i) == null ? "" : loRs.getString(i));
                }
                lo.add(ls.toString());
            }
        }
        return lo;
    }
}
