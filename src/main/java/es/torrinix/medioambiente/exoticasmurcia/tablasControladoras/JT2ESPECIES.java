package es.torrinix.medioambiente.exoticasmurcia.tablasControladoras;

import ListDatos.IFilaDatos;
import ListDatos.IResultado;
import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JListDatosFiltroConj;
import ListDatos.JListDatosFiltroElem;
import ListDatos.JSTabla;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import biodiversidad.seguimiento.tablas.JTESPECIES;
import biodiversidad.seguimiento.tablasExtend.JTEEESPECIES;

import es.torrinix.medioambiente.exoticasmurcia.JDatosGenerales;
import es.torrinix.medioambiente.exoticasmurcia.JDatosGeneralesP;
import es.torrinix.medioambiente.exoticasmurcia.consultas.JTFORMESPECIESPDA;

import utilesGUIx.ActionEventCZ;
import utilesGUIx.ColorCZ;
import utilesGUIx.formsGenericos.CallBack;
import utilesGUIx.formsGenericos.IMostrarPantalla;
import utilesGUIx.formsGenericos.JPanelGeneralBotones;
import utilesGUIx.formsGenericos.JT2GENERALBASE2;
import utilesGUIx.formsGenericos.busqueda.IConsulta;

public class JT2ESPECIES extends JT2GENERALBASE2{
    private final JTFORMESPECIESPDA moConsulta;
    private final IServerServidorDatos moServer;
    private String msNomTabRelac = "";
    private IFilaDatos moFilaDatosRelac = null;

    public JT2ESPECIES(IServerServidorDatos server, IMostrarPantalla mostrarFormularios) {
        super();
        moServer = server;
        moConsulta = new JTFORMESPECIESPDA(server);
        // The simple select is built first because the colour condition at the end is initialized
        // on this query's list.
        moConsulta.crearSelectSimple();
        // The form starts with the new, delete and edit buttons inactive.
        addBotones();//añadimos los botones que creemos necesarios
        //añadimos la linea de longitudes de la vista para que se visualice correctamente en el dispositivo
        moParametros.setLongitudCampos(getLongitudCampos());
        moParametros.setNombre(JDatosGeneralesP.getDatosGenerales().getTextosForms().getTexto("ESPECIES"));
        //pasamos la informacion del mostrar pantalla para que pueda llegar hasta TabGeneralBase2 y podamos hacer todo esto
        getParametros().setMostrarPantalla(mostrarFormularios);
        //añadir plugIn
        inicializarPlugIn(JDatosGeneralesP.getDatosGeneralesPlugIn().getPlugInContexto(), JDatosGeneralesP.getDatosGeneralesPlugIn().getPlugInManager());

        //coloreado de campos en base a condiciones
        JListDatosFiltroConj lFiltrado = new JListDatosFiltroConj();
        // Rows are coloured by a condition on the species code compared against "0".
        lFiltrado.addCondicion(JListDatosFiltroConj.mclAND, JListDatosFiltroElem.mclMayorIgual, JTFORMESPECIESPDA.lPosiCODIGOESPECIE, "0");
        lFiltrado.inicializar(moConsulta.getList());
        getParametros().getColoresTabla().addCondicion(lFiltrado,new ColorCZ(JDatosGenerales.mclTablaFondo), new ColorCZ(JDatosGenerales.mclTablaLetra));
    }

    /**
     * The application select is built after the base constructor, replacing the simple select on
     * the same query.
     */
    public JT2ESPECIES(IServerServidorDatos server, IMostrarPantalla mostrarFormularios, int selectApl) {
        this(server, mostrarFormularios);
        moConsulta.crearSelectApl(selectApl);
    }

    /**
     * The relation select is built after the base constructor, and it also stores the name and
     * origin row used by valoresDefecto.
     */
    public JT2ESPECIES(IServerServidorDatos server, IMostrarPantalla mostrarFormularios, String nomTab, IFilaDatos filaOrigenRelacion) {
        this(server, mostrarFormularios);
        setTablaRelacionada(nomTab, filaOrigenRelacion);
    }

    public void setTablaRelacionada(String nomTab, IFilaDatos filaOrigenRelacion) {
        msNomTabRelac = nomTab;
        moFilaDatosRelac = filaOrigenRelacion;
        moConsulta.crearSelect(nomTab, filaOrigenRelacion);        
    }

    @Override
    public IConsulta getConsulta() {
        return moConsulta;
    }

    @Override
    public void mostrarFormPrinci() throws Exception {
        getParametros().getMostrarPantalla().mostrarFormPrinci(this, 530, 300);
    }

    /**
     * @param ventanaLlamada al poner como parámetro CallBack podrá devolver el registro seleccionado
     * mediante la función callBack en la clase que hayamos incluido
     * @throws Exception
     */
    public void mostrarBusqueda(CallBack ventanaLlamada) throws Exception {
        // The callback is stored before the form is shown, so the selected record can be passed
        // back to it.
        getParametros().setCallBack(ventanaLlamada);
        getParametros().getBotonesGenerales().setVisibleModoBusqueda();//indicamos que estamos en modo busqueda
        getParametros().getMostrarPantalla().mostrarFormPrinci(this);

    }

    //==========================================
    //=A partir de aquí se deben implementar las funciones para que funcione correctamente
    //=el panel de mantenimiento lo siguiente es para tabla de una sola clave
    //==========================================
    /**
     * Se esta añadiendo una nueva fila
     *
     * @throws Exception si hay algún error
     */
    @Override
    public void anadir() throws Exception {
        JSTabla tablaModif = new JTEEESPECIES(moServer);
        tablaModif.moList.addNew();
        valoresDefecto(tablaModif);
    }

    /**
     * Función de ayuda se envia la nueva el registro añadir para que se le añadan los valores por defecto
     * para ello se ha creado este método, en el que dependiendo del tipo de tabla
     * pondremos los valores por defecto, por si se desean definir
     *
     * @param tabla
     */
    @Override
    public void valoresDefecto(JSTabla tabla) throws Exception {
        // si modo tabla es 2 y hay tabla relacionada
        // hay que copiar la clave volcandola en la tabla que estamos definiendo como nueva
        if ((tabla.moList.getModoTabla() == JListDatos.mclNuevo) && msNomTabRelac != null && !msNomTabRelac.equals("")) {
            // For AUXILIARES, column 0 of the origin row is copied into every one of these
            // classification fields.
            if (msNomTabRelac.equals("AUXILIARES")) {
                tabla.moList.getFields(JTESPECIES.lPosiLRMUNDIAL).setValue(moFilaDatosRelac.msCampo(0));
            }
            if (msNomTabRelac.equals("AUXILIARES")) {
                tabla.moList.getFields(JTESPECIES.lPosiLRNACIONAL).setValue(moFilaDatosRelac.msCampo(0));
            }
            if (msNomTabRelac.equals("AUXILIARES")) {
                tabla.moList.getFields(JTESPECIES.lPosiLRREGIONAL).setValue(moFilaDatosRelac.msCampo(0));
            }
            if (msNomTabRelac.equals("AUXILIARES")) {
                tabla.moList.getFields(JTESPECIES.lPosiNINTERNACIONAL).setValue(moFilaDatosRelac.msCampo(0));
            }
            if (msNomTabRelac.equals("AUXILIARES")) {
                tabla.moList.getFields(JTESPECIES.lPosiNORMEUROPEA).setValue(moFilaDatosRelac.msCampo(0));
            }
            if (msNomTabRelac.equals("AUXILIARES")) {
                tabla.moList.getFields(JTESPECIES.lPosiNORMNACIONAL).setValue(moFilaDatosRelac.msCampo(0));
            }
            if (msNomTabRelac.equals("AUXILIARES")) {
                tabla.moList.getFields(JTESPECIES.lPosiNORMREGIONAL).setValue(moFilaDatosRelac.msCampo(0));
            }
            if (msNomTabRelac.equals("AUXILIARES")) {
                tabla.moList.getFields(JTESPECIES.lPosiOMBROTIPO1).setValue(moFilaDatosRelac.msCampo(0));
            }
            if (msNomTabRelac.equals("AUXILIARES")) {
                tabla.moList.getFields(JTESPECIES.lPosiOMBROTIPO2).setValue(moFilaDatosRelac.msCampo(0));
            }
            if (msNomTabRelac.equals("AUXILIARES")) {
                tabla.moList.getFields(JTESPECIES.lPosiOMBROTIPO3).setValue(moFilaDatosRelac.msCampo(0));
            }
            if (msNomTabRelac.equals("AUXILIARES")) {
                tabla.moList.getFields(JTESPECIES.lPosiOMBROTIPO4).setValue(moFilaDatosRelac.msCampo(0));
            }
            if (msNomTabRelac.equals("AUXILIARES")) {
                tabla.moList.getFields(JTESPECIES.lPosiTERMOTIPO1).setValue(moFilaDatosRelac.msCampo(0));
            }
            if (msNomTabRelac.equals("AUXILIARES")) {
                tabla.moList.getFields(JTESPECIES.lPosiTERMOTIPO2).setValue(moFilaDatosRelac.msCampo(0));
            }
            if (msNomTabRelac.equals("AUXILIARES")) {
                tabla.moList.getFields(JTESPECIES.lPosiTERMOTIPO3).setValue(moFilaDatosRelac.msCampo(0));
            }
            if (msNomTabRelac.equals("AUXILIARES")) {
                tabla.moList.getFields(JTESPECIES.lPosiTERMOTIPO4).setValue(moFilaDatosRelac.msCampo(0));
            }
            // For ESPECIESGENEROS, the origin row gives family in column 0 and genus in column 1.
            if (msNomTabRelac.equals("ESPECIESGENEROS")) {
                tabla.moList.getFields(JTESPECIES.lPosiFAMILIA).setValue(moFilaDatosRelac.msCampo(0));
                tabla.moList.getFields(JTESPECIES.lPosiGENERO).setValue(moFilaDatosRelac.msCampo(1));
            }
        }
    }

    /**
     * @param posicion Borraremos el registro del modelo en la posición que viene como parámetro
     * @throws Exception si no puede devolverá el error
     */
    @Override
    public void borrar(int posicion) throws Exception {
        //Tabla sola
        moConsulta.moList.setIndex(posicion);
        // The delete goes through a separate species table holding only the key, not through the
        // row in the query list.
        JTEEESPECIES tablaModif = new JTEEESPECIES(moServer);
        //creamos un nuevo registro
        tablaModif.moList.addNew();
        //ponemos el valor en el campo marcado como clave de la tabla
        tablaModif.getCODIGOESPECIE().setValue(moConsulta.moList.getFields(JTEEESPECIES.lPosiCODIGOESPECIE).getValue());
        //lo indicamos en tipo modificación "0"
        tablaModif.moList.update(false);
        // Type 0 marks the key-only row as unmodified before borrar(true) runs on it.
        tablaModif.moList.moFila().setTipoModif(0);
        // The full row is cloned before deleting so that other open forms still get all its
        // columns afterwards.
        IFilaDatos filaAuxiliar = (IFilaDatos) moConsulta.moList.moFila().clone();
        //borramos de la base de datos
        IResultado res = tablaModif.moList.borrar(true);
        // If the delete fails, its message is thrown, and other forms are not notified.
        if (res.getBien() == false) {
            throw new Exception(res.getMensaje());
        }

        // The copy is marked with modification type 3 before it is passed to the other loaded
        // forms.
        filaAuxiliar.setTipoModif(3);
        datosactualizados(filaAuxiliar);//actualiza otros formularios que estan cargados
    }

    /**
     * @param posicion Editaremos el registro del modelo en la posición que viene como parámetro
     * @throws Exception si no puede devolverá el error
     */
    @Override
    public void editar(int posicion) throws Exception {
        //tabla sola
        moConsulta.moList.setIndex(posicion);
        //actualizamos el registro de forma que nos aseguramos de estar modificando la deseada
        //y no una tabla que no coincida
        JTEEESPECIES tablaModif = new JTEEESPECIES(moServer);
        // The record is looked up again by its key alone, so the stored row matches the one
        // selected at this position.
        JListDatosFiltroConj conFiltro = new JListDatosFiltroConj();
        conFiltro.addCondicion(
                JListDatosFiltroConj.mclAND, JListDatosFiltroElem.mclIgual, //chequeamos la clave
                new int[]{JTEEESPECIES.lPosiCODIGOESPECIE},
                new String[]{moConsulta.moList.getFields(JTEEESPECIES.lPosiCODIGOESPECIE).getString()});
        tablaModif.recuperarFiltrados(conFiltro, false, false);
    }

    /**
     * This form handles no extra actions.
     */
    @Override
    public void actionPerformed(ActionEventCZ ae, int select[]) throws Exception {
    }

    //======================================

    /**
     * @return Debe devolver el nombre del formulario visible en el listado del formulario principal
     */
    public String getNombre() {
        //devolveremos un String con el nombre de la tabla para usar en encabezado formulario
        //para eso podemos usar los datos generales y aprovechar que ya los hemos traducido desde el archivo de textos
        return JDatosGeneralesP.getDatosGenerales().getTextosForms().getTexto("ESPECIES");//devolver titulo
    }

    /**
     * @return la longitud a usar en la tabla visualmente
     */
    public int[] getLongitudCampos() {
        int num = JTFORMESPECIESPDA.mclNumeroCampos;//numero de campos a generar
        int[] campos = new int[num];//creamos la matriz de campos
        // This is reached from the constructor, so the general data service and its application
        // context must already exist before this form is built.
        WindowManager ventana = (WindowManager) JDatosGeneralesP.getDatosGenerales().getServicio().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = ventana.getDefaultDisplay();

        Point tamaño = new Point();//una variable auxiliar de tipo punto
        display.getSize(tamaño);//le damos el tamaño


        int ancho = tamaño.x;//en x se guarda el ancho

        for (int i = 0; i < num; i++) {
            campos[i] = 80;//pixeles aprox por cada uno         
        }
        // The three visible columns split the screen width 20/30/50, which adds up to the full
        // width. On a 720 px screen that gives 144, 216 and 360 px. The code column gets 0 so it
        // is hidden, and any other column keeps the 80 px set above.
        campos[JTFORMESPECIESPDA.lPosiCODIGOESPECIE] = 0;//ocultamos el campo código
        campos[JTFORMESPECIESPDA.lPosiGENERO] = (int) (ancho * 0.2);
        campos[JTFORMESPECIESPDA.lPosiESPECIE] = (int) (ancho * 0.3);
        campos[JTFORMESPECIESPDA.lPosiNOMBRECOMUN] = (int) (ancho * 0.5);


        return campos;

    }

    /**
     * añadir los botones necesarios
     */
    public void addBotones() {
        //desactivamos los que no queremos que se usen
        JPanelGeneralBotones botones = getParametros().getBotonesGenerales();
        botones.getBorrar().setActivo(false);
        botones.getNuevo().setActivo(false);
        botones.getEditar().setActivo(false);
    }

}
