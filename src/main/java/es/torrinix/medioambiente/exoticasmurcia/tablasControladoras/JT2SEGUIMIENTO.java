/*
 * Drives an Android list of monitoring records. It builds the query, colours rows by modification
 * type, stretches column widths to the screen and routes add, edit, delete and three extra
 * buttons. The constructor builds a query without deleted rows. setTablaRelacionada can later
 * narrow that query to one row of another table, and valoresDefecto reads that same name and row
 * to prefill new records. nuevo and editar each load a JTEESEGUIMIENTOAndroid and pass it to
 * mostrarForm, which applies defaults through the controller and opens a data panel and a photo
 * panel on the same record. borrar marks the record with modification type 3 and saves it, and
 * actionPerformed dispatches button commands by their text.
 */
package es.torrinix.medioambiente.exoticasmurcia.tablasControladoras;

import ListDatos.IFilaDatos;
import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JListDatosFiltroConj;
import ListDatos.JListDatosFiltroElem;
import ListDatos.JSTabla;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.view.Display;
import android.view.WindowManager;

import biodiversidad.seguimiento.tablas.JTESPECIES;
import biodiversidad.seguimiento.tablasExtend.JTEESEGUIMIENTO;

import es.torrinix.medioambiente.exoticasmurcia.JDatosGenerales;
import es.torrinix.medioambiente.exoticasmurcia.JDatosGeneralesP;
import es.torrinix.medioambiente.exoticasmurcia.consultas.JTFORMSEGUIMIENTOPDA;
import es.torrinix.medioambiente.exoticasmurcia.forms.JPanelSEGUIMIENTO;
import es.torrinix.medioambiente.exoticasmurcia.forms.JPanelSEGUIMIENTOFoto;
import es.torrinix.medioambiente.exoticasmurcia.forms.MapaActivity;
import es.torrinix.medioambiente.exoticasmurcia.tablasExtend.JExportar;
import es.torrinix.medioambiente.exoticasmurcia.tablasExtend.JTEESEGUIMIENTOAndroid;

import utiles.IListaElementos;
import utiles.JDepuracion;
import utiles.JListaElementos;

import utilesGUIx.ActionEventCZ;
import utilesGUIx.ColorCZ;
import utilesGUIx.controlProcesos.JProcesoAccionAbstracX;
import utilesGUIx.formsGenericos.CallBack;
import utilesGUIx.formsGenericos.IMostrarPantalla;
import utilesGUIx.formsGenericos.IMostrarPantallaCrear;
import utilesGUIx.formsGenericos.IPanelControlador;
import utilesGUIx.formsGenericos.JMostrarPantallaParam;
import utilesGUIx.formsGenericos.JPanelGeneralBotones;
import utilesGUIx.formsGenericos.JT2GENERALBASE2;
import utilesGUIx.formsGenericos.boton.JBotonRelacionado;
import utilesGUIx.formsGenericos.busqueda.IConsulta;
import utilesGUIx.formsGenericos.colores.JPanelGenericoColores;
import utilesGUIx.msgbox.JMsgBox;

public class JT2SEGUIMIENTO extends JT2GENERALBASE2 {

    /**
     * Nombre de tabla relacionada en caso de que el select de datos se haga de datos de una tabla.
     */
    private String msNomTabRelac = "";
    /**
     * Fila de datos relacionada con los datos de la tabla.
     */
    private IFilaDatos moFilaDatosRelac = null;
    /**
     * Servidor que tiene los datos.
     */
    private final IServerServidorDatos moServer;
    /**
     * JList con los datos que se mostraran.
     */
    private final JTFORMSEGUIMIENTOPDA moConsulta;
    public static final String mcsGRUPOACCIONES = "GRUPOACCIONES";
    /**
     * Each button constant is passed as the first two arguments of its JBotonRelacionado in
     * addBotones, and actionPerformed compares commands against the same string ignoring case, so
     * renaming one changes both the button and its handling.
     */
    public static final String mcsExportar = "Exportar";
    public static final String mcsSincronizarAhora = "Sincronizar ahora";
    public static final String mcsVerEnMapa = "Ver en mapa";

    /**
     * Constructor de la clase.
     * @param poBD
     * @param poPantalla
     */
    public JT2SEGUIMIENTO(IServerServidorDatos poBD, IMostrarPantalla poPantalla) {
        moServer = poBD;
        // The query starts from a select that leaves out deleted rows; setTablaRelacionada or
        // selectPorClave replace it later.
        moConsulta = new JTFORMSEGUIMIENTOPDA(poBD);
        moConsulta.crearSelectSinBorrados();
        addBotones();
        // getLongitudCampos reads the display size through the general data service, so that
        // service must be ready before this controller is built.
        moParametros.setLongitudCampos(getLongitudCampos());
        moParametros.setNombre(JDatosGeneralesP.getDatosGenerales().getTextosForms().getTexto("SEGUIMIENTO"));
        getParametros().setMostrarPantalla(poPantalla);
        inicializarPlugIn(JDatosGeneralesP.getDatosGeneralesPlugIn().getPlugInContexto(),
                JDatosGeneralesP.getDatosGeneralesPlugIn().getPlugInManager());
        
        // Poner colores
        JPanelGenericoColores loColoresTabla = getParametros().getColoresTabla();
        // Three shades of red for the three modification types, from bright to darkest.
        final int cRojoClaro = Color.argb(255, 255, 0, 0);
        final int cRojoOscuro = Color.argb(255, 180, 0, 0);
        final int cRojoOscuro2 = Color.argb(255, 100, 0, 0);
        // Colores segun el tipo de modificacion del registro
        JListDatosFiltroElem loFiltroBorradoForm = new JListDatosFiltroElem(JListDatosFiltroElem.mclIgual, JTFORMSEGUIMIENTOPDA.lPosiTIPOMODIF, String.valueOf(3));
        loFiltroBorradoForm.inicializar(moConsulta.moList);
        loColoresTabla.addCondicion(loFiltroBorradoForm, new ColorCZ(cRojoClaro), new ColorCZ(JDatosGenerales.mclTablaLetra));

        // TIPOMODIF 1 gets the dark red background.
        loFiltroBorradoForm = new JListDatosFiltroElem(JListDatosFiltroElem.mclIgual, JTFORMSEGUIMIENTOPDA.lPosiTIPOMODIF, String.valueOf(1));
        loFiltroBorradoForm.inicializar(moConsulta.moList);
        loColoresTabla.addCondicion(loFiltroBorradoForm, new ColorCZ(cRojoOscuro), new ColorCZ(JDatosGenerales.mclTablaLetra));
        // TIPOMODIF 2 gets the darkest red background.
        loFiltroBorradoForm = new JListDatosFiltroElem(JListDatosFiltroElem.mclIgual, JTFORMSEGUIMIENTOPDA.lPosiTIPOMODIF, String.valueOf(2));
        loFiltroBorradoForm.inicializar(moConsulta.moList);
        loColoresTabla.addCondicion(loFiltroBorradoForm, new ColorCZ(cRojoOscuro2), new ColorCZ(JDatosGenerales.mclTablaLetra));

        // Registered after the three modification-type conditions, this one matches code values of
        // at least "0" and gives those rows the normal table background and text colours.
        JListDatosFiltroConj loFiltroFinal2 = new JListDatosFiltroConj();
        loFiltroFinal2.addCondicion(JListDatosFiltroConj.mclAND, JListDatosFiltroElem.mclMayorIgual, JTFORMSEGUIMIENTOPDA.lPosiCODIGOSEGUIMIENTO, "0");
        loFiltroFinal2.inicializar(moConsulta.getList());
        loColoresTabla.addCondicion(loFiltroFinal2, new ColorCZ(JDatosGenerales.mclTablaFondo), new ColorCZ(JDatosGenerales.mclTablaLetra));
    }

    public JT2SEGUIMIENTO(IServerServidorDatos poBD, IMostrarPantalla poPantalla, String psNomTab, IFilaDatos poFila) {
        // Builds the full controller first, then narrows the query to the related table row.
        this(poBD, poPantalla);
        setTablaRelacionada(psNomTab, poFila);
    }

    /**
     * Stores the related table name and row, which valoresDefecto reads later, and rebuilds the
     * query select from them.
     */
    public void setTablaRelacionada(String psNomTab, IFilaDatos poFila) {
        msNomTabRelac = psNomTab;
        moFilaDatosRelac = poFila;
        moConsulta.crearSelect(msNomTabRelac, moFilaDatosRelac);
    }

    public void selectPorClave(String psCodigoSEGUIMIENTO) {
        moConsulta.crearSelectPorClave(psCodigoSEGUIMIENTO);
    }

    public void setRefrescarConsulta(boolean pbRefrescar) {
        moConsulta.setRefrescar(pbRefrescar);
    }

    @Override
    public IConsulta getConsulta() {
        return moConsulta;
    }
    
    public JTFORMSEGUIMIENTOPDA getConsultaSEGUIMIENTO() {
        return moConsulta;
    }

    /**
     * Muestra el formulario principal.
     * @throws Exception
     */
    @Override
    public void mostrarFormPrinci() throws Exception {
        JDatosGeneralesP.getDatosGenerales().getMostrarPantalla().mostrarFormPrinci(this);
    }

    /**
     * Muestra un formulario de busqueda.
     * @param poCallBack Funcion que se llamara al escoger un registro.
     * @throws Exception
     */
    public void mostrarBusqueda(CallBack<IPanelControlador> poCallBack) throws Exception {
        // Search mode stores the callback to run on the chosen record and switches the buttons
        // before showing. It uses the screen held in the parameters, while mostrarFormPrinci uses
        // the global one.
        getParametros().setCallBack(poCallBack);
        getParametros().getBotonesGenerales().setVisibleModoBusqueda();
        getParametros().getMostrarPantalla().mostrarFormPrinci(this);
    }

    /**
     * Añade un registro.
     * @throws Exception
     */
    @Override
    public void anadir() throws Exception {
        nuevo(moServer, this);
    }

    @Override
    public void valoresDefecto(JSTabla poTabla) throws Exception {
        // Solo para filas nuevas
        if (poTabla.moList.getModoTabla() == JListDatos.mclNuevo) {
            ((JTEESEGUIMIENTOAndroid) poTabla).valoresDefecto();
            if (msNomTabRelac != null && !msNomTabRelac.equals("")) {
                if (msNomTabRelac.equals("ESPECIES")) {
                    // For ESPECIES the species code is copied from the related row.
                    poTabla.moList.getFields(JTEESEGUIMIENTO.lPosiCODIGOESPECIE).setValue(moFilaDatosRelac.msCampo(JTESPECIES.lPosiCODIGOESPECIE));
                }
                if (msNomTabRelac.equals("USUARIOS")) {
                    // For USUARIOS the user code is taken from field 0 of the related row.
                    poTabla.moList.getFields(JTEESEGUIMIENTO.lPosiCODIGOUSUARIO).setValue(moFilaDatosRelac.msCampo(0));
                }
            }
        }
    }

    /**
     * Borra el registro.
     * @param index indice del registro que se borrara.
     * @throws Exception
     */
    @Override
    public void borrar(int index) throws Exception {
        // Moving the query list to the row makes the code read next belong to that row; the full
        // record is then loaded by that code.
        moConsulta.moList.setIndex(index);
        JTEESEGUIMIENTO loTabla = JTEESEGUIMIENTO.getTabla(
                moConsulta.moList.getFields(JTFORMSEGUIMIENTOPDA.lPosiCODIGOSEGUIMIENTO).getString(),
                moServer);
        // The record is not removed here: its modification type is set to 3 and saved.
        loTabla.getTIPOMODIF().setValue(3);
        IFilaDatos loFila;
        loTabla.update(true);
        // The current row of the saved table also gets type 3, the value the bright red colour
        // condition matches, and datosactualizados receives it.
        loFila = loTabla.moList.moFila();
        loFila.setTipoModif(3);
        datosactualizados(loFila);
    }

    /**
     * Cambiar los datos de un registro.
     * @param index indice del registro.
     * @throws Exception
     */
    @Override
    public void editar(int index) throws Exception {
        // Positions the list so the record code is read from the chosen row, then delegates to the
        // static editar.
        moConsulta.moList.setIndex(index);
        editar(moServer, moConsulta.getField(JTFORMSEGUIMIENTOPDA.lPosiCODIGOSEGUIMIENTO).getString(), this);
    }

    /**
     * Crea un registro.
     * @param poBD Servidor donde guardar el registro.
     * @param poControladorPanel Controlador del formulario.
     * @throws Exception
     */
    public static void nuevo(IServerServidorDatos poBD, JT2SEGUIMIENTO poControladorPanel) throws Exception {
        // addNew puts the list in new-record mode, which valoresDefecto and the form title in
        // mostrarForm both check.
        JTEESEGUIMIENTOAndroid loSEGUIMIENTO = new JTEESEGUIMIENTOAndroid(poBD);
        loSEGUIMIENTO.moList.addNew();
        loSEGUIMIENTO.valoresDefecto();
        mostrarForm(poBD, loSEGUIMIENTO, poControladorPanel);
    }

    /**
     * Edita los datos de un formulario.
     * @param poBD servidor de datos con los registros.
     * @param psCodigoSEGUIMIENTO clave del registro.
     * @param poControladorPanel controlador del formulario.
     * @throws Exception
     */
    public static void editar(IServerServidorDatos poBD, String psCodigoSEGUIMIENTO, JT2SEGUIMIENTO poControladorPanel) throws Exception {
        JTEESEGUIMIENTOAndroid loSEGUIMIENTO = new JTEESEGUIMIENTOAndroid(poBD);
        // One AND equality condition on the record code, built from one-element field and value
        // arrays, so at most the record with that key is loaded.
        JListDatosFiltroConj loFiltro = new JListDatosFiltroConj();
        int[] larCampos = new int[1];
        larCampos[0] = JTEESEGUIMIENTO.lPosiCODIGOSEGUIMIENTO;
        String[]larValores = new String[1];
        larValores[0] = psCodigoSEGUIMIENTO;
        loFiltro.addCondicion(JListDatosFiltroConj.mclAND, JListDatosFiltroElem.mclIgual, larCampos, larValores);
        loSEGUIMIENTO.recuperarFiltrados(loFiltro, false, false);
        mostrarForm(poBD, loSEGUIMIENTO, poControladorPanel);
    }

    /**
     * Muestra el formulario.
     * @param poBD
     * @param poSEGUIMIENTO
     * @param poControladorPanel
     * @throws Exception
     */
    public static void mostrarForm(IServerServidorDatos poBD, JTEESEGUIMIENTOAndroid poSEGUIMIENTO, JT2SEGUIMIENTO poControladorPanel) throws Exception {
        // A null controller is allowed and skips the related-table defaults, leaving whatever the
        // record already holds.
        if (poControladorPanel != null) {
            poControladorPanel.valoresDefecto(poSEGUIMIENTO);
        }

        // The factory receives the context when the screen is built. It creates a data panel and a
        // photo panel on the same record and controller and returns both in a list, while getClase
        // reports only JPanelSEGUIMIENTO.
        JMostrarPantallaParam loElem = new JMostrarPantallaParam(new IMostrarPantallaCrear() {

            @Override
            public Object getPanel(Object poContexto, JMostrarPantallaParam poMostrarPantallaParam) throws Throwable {
                Context loContext = (Context) poContexto;
                JPanelSEGUIMIENTO loPanel = new JPanelSEGUIMIENTO(loContext);
                loPanel.setDatos(poSEGUIMIENTO, poControladorPanel);
                JPanelSEGUIMIENTOFoto loPanelFoto = new JPanelSEGUIMIENTOFoto(loContext);
                loPanelFoto.setDatos(poSEGUIMIENTO, poControladorPanel);
                IListaElementos loPaneles = new JListaElementos<>();
                loPaneles.add(loPanel);
                loPaneles.add(loPanelFoto);
                return loPaneles;
            }

            @Override
            public Class getClase() {
                return JPanelSEGUIMIENTO.class;
            }
        });
        // New records are titled "Nuevo dato"; existing ones show their code, for example "Dato
        // 15".
        loElem.setTitulo((poSEGUIMIENTO.getList().getModoTabla() == JListDatos.mclNuevo ? "Nuevo dato" : "Dato " + poSEGUIMIENTO.getCODIGOSEGUIMIENTO().getString()));

        JDatosGeneralesP.getDatosGenerales().getMostrarPantalla().mostrarForm(loElem);

    }

    public String getNombre() {
        return JDatosGeneralesP.getDatosGenerales().getTextosForms().getTexto("SEGUIMIENTO");
    }

    /**
     * Obtiene la longitud de los campos para mostrarse en la tabla.
     * @return array de valores con la longitud de los campos.
     */
    public int[] getLongitudCampos() {
        // One width per static field of the query, all starting at 0. Columns not set below stay
        // 0, and ajustarAncho keeps them 0 because 0 grown by 1% is still 0.
        int liTamColumnas[] = new int[JTFORMSEGUIMIENTOPDA.getFieldsEstaticos().size()];
        for (int i = 0; i < liTamColumnas.length; i++) {
            liTamColumnas[i] = 0;
        }
        // The listed widths add up to 1820, since TAMANYOPOBLACION is counted once:
        // 260+400+160+200+200+400+200.
        liTamColumnas[JTFORMSEGUIMIENTOPDA.lPosiFECHA] = 260;
        liTamColumnas[JTFORMSEGUIMIENTOPDA.lPosiNOMBRECOMUN] = 400;
        liTamColumnas[JTFORMSEGUIMIENTOPDA.lPosiGENERO] = 160;
        liTamColumnas[JTFORMSEGUIMIENTOPDA.lPosiESPECIE] = 200;

        liTamColumnas[JTFORMSEGUIMIENTOPDA.lPosiTAMANYOPOBLACION] = 200;
        liTamColumnas[JTFORMSEGUIMIENTOPDA.lPosiOBSERVACIONES] = 400;
        liTamColumnas[JTFORMSEGUIMIENTOPDA.lPosiSUPERFICIEM2] = 200;
        liTamColumnas[JTFORMSEGUIMIENTOPDA.lPosiTAMANYOPOBLACION] = 200;
        // ajustarAncho changes the array in place, so the returned widths are already fitted to
        // the screen.
        ajustarAncho(liTamColumnas);
        return liTamColumnas;
    }

    /**
     * Ajusta el ancho de las columnas.
     * @param larTamColumnas Ancho de las columnas.
     */
    private void ajustarAncho(int[] larTamColumnas) {
        // The screen width in pixels is read from the default display of the application context
        // of the general service.
        WindowManager wm = (WindowManager) JDatosGeneralesP.getDatosGenerales().getServicio().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        Point size = new Point();
        disp.getSize(size);
        int liAnchoPantalla = size.x;
        int liTamColumnas = getSuma(larTamColumnas);
        // Se amplian las columnas un 1% hasta ocupar el ancho de la pantalla
        while (liTamColumnas < liAnchoPantalla) {
            for (int i = 0; i < larTamColumnas.length; i++) {
                larTamColumnas[i] = (int) (larTamColumnas[i] + larTamColumnas[i] * 0.01);
            }
            liTamColumnas = getSuma(larTamColumnas);
        }
    }

    /**
     * Suma los elementos de un array de números enteros.
     * @param larTamColumnas Array con los valores que se sumaran.
     * @return retorn la suma de los elementos.
     */
    private int getSuma(int larTamColumnas[]) {
        // Plain sum of all widths, zeros included.
        int liSuma = 0;
        for (int k = 0; k < larTamColumnas.length; k++) {
            liSuma += larTamColumnas[k];
        }
        return liSuma;
    }

    @Override
    public void actionPerformed(ActionEventCZ e, int[] arrIndicesSel) throws Exception {
        if (e.getActionCommand().equalsIgnoreCase(mcsExportar)) {
            // The first Runnable exports with the flag true and the second with false. Both queue
            // a JExportar over the current query on the general thread group, so the export runs
            // on the rows the list currently holds.
            JDatosGenerales.mostrarOpcion(getContext(), "¿Deseas exportar las imagenes?",
                    new Runnable() {

                        @Override
                        public void run() {

                            JDatosGeneralesP.getDatosGenerales().getThreadGroup().addProcesoYEjecutar(
                                    new JExportar(getContext(), true, moConsulta));

                        }
                    },
                    new Runnable() {

                        @Override
                        public void run() {

                            JDatosGeneralesP.getDatosGenerales().getThreadGroup().addProcesoYEjecutar(
                                    new JExportar(getContext(), false, moConsulta));

                        }
                    });

        }
        if (e.getActionCommand().equalsIgnoreCase(mcsSincronizarAhora)) {
            // The upload runs as a background process through the general service.
            JDatosGeneralesP.getDatosGenerales().getThreadGroup().addProcesoYEjecutar(
                    new JProcesoAccionAbstracX(getContext()) {

                        @Override
                        public void procesar() throws Throwable {
                            JDatosGeneralesP.getDatosGenerales().getServicio().subir();
                        }

                        @Override
                        public void mostrarMensaje(String psMensajeMostrar) {
                            // The list is refreshed once the process reports its message. A
                            // refresh failure is only logged, so the completion message is still
                            // shown.
                            try {
                                JT2SEGUIMIENTO.this.refrescar();
                            } catch (Exception ex) {
                                JDepuracion.anadirTexto(getClass().getName(), ex);
                            }
                            JMsgBox.mensajeInformacion(JT2SEGUIMIENTO.this.getContext(), "Sincronización terminada");
                        }

                        @Override
                        public int getNumeroRegistros() {
                            // Reports 0 records for this process.
                            return 0;
                        }

                        @Override
                        public String getTitulo() {
                            return "Actualizando datos en servidor";
                        }
                    });
        }
        if (e.getActionCommand().equalsIgnoreCase(mcsVerEnMapa)) {
            // Explicit intent for MapaActivity, with the class name as action and an empty Uri.
            Intent loIntent = new Intent(MapaActivity.class.getName(), Uri.EMPTY, getContext(), MapaActivity.class);
            // Only the first selected index is used, so at least one row must be selected. Its
            // record code is sent to the map under MapaActivity.mcsCodSegui.
            moConsulta.moList.setIndex(arrIndicesSel[0]);
            loIntent.putExtra(MapaActivity.mcsCodSegui,moConsulta.getField(JTFORMSEGUIMIENTOPDA.lPosiCODIGOSEGUIMIENTO).getString());
            getContext().startActivity(loIntent);
            
        }
    }

    public void addBotones() {
        // Adds export, sync and map buttons to the general button panel in that order, each linked
        // to this controller, which receives its command in actionPerformed.
        JPanelGeneralBotones loPanelBotones = getParametros().getBotonesGenerales();
        JBotonRelacionado loBoton = new JBotonRelacionado(mcsExportar, mcsExportar, "", this);
        loPanelBotones.addBoton(loBoton);
        loBoton = new JBotonRelacionado(mcsSincronizarAhora, mcsSincronizarAhora, "", this);
        loPanelBotones.addBoton(loBoton);
        loBoton = new JBotonRelacionado(mcsVerEnMapa, mcsVerEnMapa, "", this);
        loPanelBotones.addBoton(loBoton);
    }
}
