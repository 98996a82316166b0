/*
 * Read-only query over ESPECIES left-joined to ESPECIESFAMILIAS on FAMILIA, returning
 * CODIGOESPECIE, NOMBRECOMUN, GENERO and ESPECIE ordered by NOMBRECOMUN. A static block builds a
 * template list definition and select once; each instance copies the field list, and one of the
 * crearSelect methods copies the select, optionally adding an AND filter on the family's
 * APLICACION. A crearSelect method must run before refrescar, because refrescar uses the
 * instance's own select, which is null until then. addFilaPorClave keeps the loaded rows in step
 * with a single changed ESPECIES row by re-reading that row through a key-filtered query.
 */
package es.torrinix.medioambiente.exoticasmurcia.consultas;

import ListDatos.IFilaDatos;
import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JListDatosFiltroConj;
import ListDatos.JListDatosFiltroElem;
import ListDatos.JSTabla;
import ListDatos.JSelect;
import ListDatos.JSelectUnionTablas;
import ListDatos.JUtilTabla;
import ListDatos.estructuraBD.JFieldDef;
import ListDatos.estructuraBD.JFieldDefs;

import biodiversidad.seguimiento.tablasExtend.JTEEESPECIES;
import biodiversidad.seguimiento.tablasExtend.JTEEESPECIESFAMILIAS;

import utiles.JDepuracion;

import utilesGUIx.formsGenericos.busqueda.IConsulta;

/**
 * Tabla ESPECIES
 **/
public class JTFORMESPECIESPDA extends JSTabla implements IConsulta {
	private static final long serialVersionUID = 1L;
  /**
   * Principal fields of this table keep their principal flag in the select; joined fields never
   * do.
   */
  private static final String msTablaPrincipal="ESPECIES";


	private JSelect moSelect;

    // Instanciar objetos estaticos
	private static final JListDatos moListDatosEstatico;
	/**
	 * Template shared by all instances; crearSelectSimple clones it so per-instance conditions
	 * never change it.
	 */
	private static final JSelect moSelectEstatica;
	static {
	    moListDatosEstatico=new JListDatos();
	    moListDatosEstatico.msTabla=msTablaPrincipal;
	    moSelectEstatica=new JSelect(msTablaPrincipal);

	    //Crear los Joins y otros
	    JSelectUnionTablas jUnion;
	    // Left join, so species with no matching family are still returned.
	    jUnion= new JSelectUnionTablas(JSelectUnionTablas.mclLeft, "ESPECIES","ESPECIESFAMILIAS", new String[]{JTEEESPECIES.getFAMILIANombre()}, new String[]{JTEEESPECIESFAMILIAS.getFAMILIANombre()});
	    	moSelectEstatica.getFrom().addTabla(jUnion);
	    	// A table with no server is used only to read the field definitions of ESPECIES.
	    	JTEEESPECIES table=new JTEEESPECIES(null); //Para rellenar los select, joins y order

	    	//PRINCIPALES

            addCampo(msTablaPrincipal,table.moList.getFields(JTEEESPECIES.lPosiCODIGOESPECIE));lPosiCODIGOESPECIE=0; //Campo Principal
		    // Each addCampo appends a field, so the position constants must follow the call order:
		    // CODIGOESPECIE is 0, NOMBRECOMUN 1, GENERO 2 and ESPECIE 3.
		    addCampo(msTablaPrincipal,table.moList.getFields(JTEEESPECIES.lPosiNOMBRECOMUN));lPosiNOMBRECOMUN=1; //Campo VISIBLE
		    addCampo(msTablaPrincipal,table.moList.getFields(JTEEESPECIES.lPosiGENERO));lPosiGENERO=2; //Campo VISIBLE
		    addCampo(msTablaPrincipal,table.moList.getFields(JTEEESPECIES.lPosiESPECIE));lPosiESPECIE=3; //Campo VISIBLE

//	    	ORDEN
				moSelectEstatica.addCampoOrder(msTablaPrincipal, JTEEESPECIES.getNOMBRECOMUNNombre());			    
	}

    // Campos que visualiza la tabla
    /** CODIGOESPECIE **/
    public static final int lPosiCODIGOESPECIE;//=0;

    /** NOMBRECOMUN **/
    public static final int lPosiNOMBRECOMUN;//=1;

    /** GENERO **/
    public static final int lPosiGENERO;//=2;

    /** ESPECIE **/
    public static final int lPosiESPECIE;//=3;



    /**
     * NUmero de campos
     **/
    public static final int mclNumeroCampos;
	static {
	    // Equals the number of addCampo calls in the static block above and has to change with
	    // them.
	    mclNumeroCampos=4;
	}




	/**
	 * Añade campo de BD.
	 */
	private static JFieldDef addCampo(String pTabla,JFieldDef pDef) {
	    // A field of the main table uses its own principal flag; a field of a joined table is
	    // never principal.
	    if (pDef.getTabla().equals(msTablaPrincipal))
			return addCampo(pTabla,pDef,pDef.getPrincipalSN());
		else
			return addCampo(pTabla,pDef,false);
	}

	/**
	 * Añade campo de BD.
	 */

	private static JFieldDef addCampo(String pTabla,JFieldDef pDef,boolean pbPrinc) {
		return addCampo(pTabla,pDef,pbPrinc,-1, false);
	}

    /**
     * Lo añade a la select y lo devuelve
     * @param pTabla table
     * @param pDef def
     * @param pbPrinc clave secundaria
     * @param plFuncion fncion a usar
     * @param pbVisibleEnVentanaTabla visible tabla
     */
    private static JFieldDef addCampo(String pTabla,JFieldDef pDef,boolean pbPrinc, int plFuncion, boolean pbVisibleEnVentanaTabla) {
    	// All overloads end here; the field is added both to the template select and to the
    	// template field list.
    	return JUtilTabla.addCampo(moSelectEstatica, moListDatosEstatico, pTabla, pDef, pbPrinc, plFuncion, pbVisibleEnVentanaTabla); 
    }

    /**
     * Añade campo de BD.
     */

    @SuppressWarnings("unused")
	private static JFieldDef addCampoFuncion(String pTabla,JFieldDef pDef, int plFuncion) {
    	return addCampo(pTabla,pDef,false,plFuncion, false);
    }
    
 
	/**
     * Añade campo de BD.
     */
    @SuppressWarnings("unused")
	private static JFieldDef addCampoYGrupo(String pTabla,JFieldDef pDef) {
    	return addCampo(pTabla,pDef,false,-1, true);
    }
    
	
	/**
	 * Añade campo de BD.
	 */
	@SuppressWarnings("unused")
	private static JFieldDef addCampoLibre(String pcNombre,int plTipo) {
	    // Adds a field only to the template list, not to the select.
	    JFieldDef campo=new JFieldDef(pcNombre);
	    campo.setTipo(plTipo);
	    campo.setPrincipalSN(false);
	    moListDatosEstatico.getFields().addField(campo);
	    return campo;
	}


    /**
     * Positions follow this table's order, not the order of JTEEESPECIES.
     */
    public static JFieldDef getFieldEstatico(int i) {
	    return moListDatosEstatico.getFields(i);
	}

    public static JFieldDefs getFieldsEstaticos() {
	    return moListDatosEstatico.getFields();
	}

    public static String getNombreTabla() {
		return msTablaPrincipal;
	}


    /**
     * @param oServidor Servidor de datos
     */
	public JTFORMESPECIESPDA(IServerServidorDatos oServidor) {
        try {
            // Each instance gets its own copy of the template list, so row data and the server are
            // not shared between instances.
            moList=JUtilTabla.clonarFilasListDatos(moListDatosEstatico,true);
	    } catch (Exception e) {
            JDepuracion.anadirTexto(getClass().getName(), e);
	    }
		// The server is set even if the copy fails and the error is only logged.
		moList.moServidor=oServidor;
		moList.addListener(this);
	}

    @Override
    public JFieldDef getField(int pos) {
	    return moList.getFields(pos);
	}

    /**
     * @return JSelect
     */
    @Override
	public JSelect getSelect() {
	    // Null until a crearSelect method has been called.
	    return moSelect;
	}		
	
	private void cargar(IFilaDatos pFiCompleta) throws Exception {
        // The key values are read from the full row using the positions of JTEEESPECIES, then
        // turned into an equality filter on the same key fields of ESPECIES.
        String[] vValores=new String[JTEEESPECIES.malCamposPrincipales.length];
        for (int i=0;i<vValores.length;i++) {
        	vValores[i]=pFiCompleta.msCampo(JTEEESPECIES.malCamposPrincipales[i]);
        }
		JListDatosFiltroElem filtroPrinci=new JListDatosFiltroElem(JListDatosFiltroElem.mclIgual, JTEEESPECIES.malCamposPrincipales, vValores);
		filtroPrinci.inicializar(msTablaPrincipal,JTEEESPECIES.malTipos,JTEEESPECIES.masNombres);

		// A separate instance runs the key query, so this instance's select and rows are not
		// replaced.
		JTFORMESPECIESPDA table=new JTFORMESPECIESPDA(moList.moServidor);
		table.crearSelectSimple();
		table.moSelect.getWhere().addCondicion(JListDatosFiltroConj.mclAND, filtroPrinci);
		table.refrescar(false, false);
        // Only the first row found is loaded into the current row's fields; no row raises an
        // exception.
        if (table.moList.moveFirst()) {
        	moList.getFields().cargar(table.moList.moFila());
        } else {
            throw new Exception(JTFORMESPECIESPDA.class.getName()+"->cargar = No existe el registro de la tabla "+msTablaPrincipal);
        }
		
	}
	
    @Override
    public void addFilaPorClave(IFilaDatos pFiCompleta) throws Exception {

    	// The change type comes from the changed row; the values other than 2, 1 and 3 are
    	// rejected.
    	int iTipoModif=pFiCompleta.getTipoModif();
        switch (iTipoModif) {
        // A new row is added and filled with the re-read values before being saved to the list.
        case 2: // alta
            moList.addNew();
            cargar(pFiCompleta);
            moList.update(false);
            break;

        case 1: // modificaciOn
            // The row of the key in pFiCompleta is located first, wherever the cursor was.
            if (moList.buscar(JListDatosFiltroElem.mclIgual, lPosiCODIGOESPECIE, pFiCompleta.msCampo(JTEEESPECIES.lPosiCODIGOESPECIE))) {
                cargar(pFiCompleta);
                moList.update(false);
            }
        	break;

        // Lookups use position 0 of this table, while the value is read from the changed row at
        // the key position of JTEEESPECIES. A key that is not found makes cases 1 and 3 do
        // nothing.
        case 3: // baja
            // Deletes the row of the key in pFiCompleta.
            if (moList.buscar(JListDatosFiltroElem.mclIgual, lPosiCODIGOESPECIE, pFiCompleta.msCampo(JTEEESPECIES.lPosiCODIGOESPECIE))) {
                moList.borrar(false);
            }
            break;


        // An unknown change type fails instead of being ignored.
        default:
        	throw new Exception("Tipo modificaciOn incorrecto");
        }
        
    }

    /**
     * Refresca la tabla puede usar cache dependiendo del modelo.
     * @param bCache si pide o no cache
     * @param bDetalle Detalle
     * @throws Exception Error.
     */
    @Override
    public void refrescar(boolean bCache, boolean bDetalle) throws Exception {
        // bCache is not used: the cache setting comes from getPasarCache, which here is always
        // false.
        moList.recuperarDatos(moSelect, getPasarCache(), 0, bDetalle);
    }
    
    /*
     * Crea el select simple (mismas condiciones select sIn cache)
     * */
	public void crearSelectSimple() {
		try {
			// On a clone failure the trace is printed and moSelect keeps its previous value.
			moSelect=(JSelect) moSelectEstatica.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	
	public void crearSelectFauna() {
		crearSelectSimple();
		JListDatosFiltroConj cFiltroPrinci=new JListDatosFiltroConj();
		// AND condition on APLICACION of ESPECIESFAMILIAS equal to "2". crearSelectFlora uses "1",
		// and crearSelectApl takes the value from its caller.
		cFiltroPrinci.addCondicionAND(JListDatosFiltroElem.mclIgual, JTEEESPECIESFAMILIAS.lPosiAPLICACION, String.valueOf(2));
		JTEEESPECIESFAMILIAS familias=new JTEEESPECIESFAMILIAS(null);
		cFiltroPrinci.inicializar(familias.getList());
		moSelect.getWhere().addCondicionAND(cFiltroPrinci);
	}

	public void crearSelectFlora() {
		crearSelectSimple();
		JListDatosFiltroConj cFiltroPrinci=new JListDatosFiltroConj();
		cFiltroPrinci.addCondicionAND(JListDatosFiltroElem.mclIgual, JTEEESPECIESFAMILIAS.lPosiAPLICACION, String.valueOf(1));
		JTEEESPECIESFAMILIAS familias=new JTEEESPECIESFAMILIAS(null);
		cFiltroPrinci.inicializar(familias.getList());
		moSelect.getWhere().addCondicionAND(cFiltroPrinci);
	}

	/**
	 * Both parameters are ignored; the select is the template without extra conditions.
	 */
	public void crearSelect(String pcClave, IFilaDatos pFiCompleta) {
		crearSelectSimple();
	}

    /**
     * @param pAplicacion Aplicacion
     */
	public void crearSelectApl(int pAplicacion) {
		crearSelectSimple();
		JListDatosFiltroConj cFiltroPrinci=new JListDatosFiltroConj();
		// For example, crearSelectApl(2) builds the same select as crearSelectFauna. The filter is
		// initialized against the ESPECIESFAMILIAS field list so that APLICACION resolves to the
		// joined table's column.
		cFiltroPrinci.addCondicionAND(JListDatosFiltroElem.mclIgual, JTEEESPECIESFAMILIAS.lPosiAPLICACION, String.valueOf(pAplicacion));
		JTEEESPECIESFAMILIAS familias=new JTEEESPECIESFAMILIAS(null);
		cFiltroPrinci.inicializar(familias.getList());
		moSelect.getWhere().addCondicionAND(cFiltroPrinci);
	}

    @Override
    public boolean getPasarCache() {
        // Makes every refresh query the data server directly.
        return false;
    }

}
