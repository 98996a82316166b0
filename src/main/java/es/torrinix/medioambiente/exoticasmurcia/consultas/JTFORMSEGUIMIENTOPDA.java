/*
 * Builds and runs queries over monitoring records for a list view, and keeps that list in step
 * with single-row changes. A static block defines a shared template once: a select joining
 * species, families and applications, and a fifteen-column list whose positions the lPosi
 * constants record. Each instance clones that list, and a crearSelect method clones the template
 * select into moSelect and adds filters. refrescar then loads the rows and their attributes into
 * moAtributos, and hands the rows to JTFORMSEGUIMIENTOPDACarga, which calls rellenarFila for each
 * row. addFilaPorClave reloads a single row by key, going through cargar, which runs this same
 * path on a temporary instance.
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

import biodiversidad.seguimiento.pocket.JDatosGeneralesPocket;
import biodiversidad.seguimiento.tablas.JTESPECIES;
import biodiversidad.seguimiento.tablas.JTSEGUIMIENTO;
import biodiversidad.seguimiento.tablasExtend.JTEEAPLICACIONES;
import biodiversidad.seguimiento.tablasExtend.JTEEAUXILIARES;
import biodiversidad.seguimiento.tablasExtend.JTEEESPECIES;
import biodiversidad.seguimiento.tablasExtend.JTEEESPECIESFAMILIAS;
import biodiversidad.seguimiento.tablasExtend.JTEESEGUIMIENTO;
import biodiversidad.seguimiento.tablasExtend.JTEESEGUIMIENTOATRIBUTOS;
import biodiversidad.seguimiento.tablasExtend.JTEESEGUIMIENTOAUORESCITAS;
import biodiversidad.seguimiento.tablasExtend.JUTMCuadrante;

import utiles.JDepuracion;

import utilesGUIx.formsGenericos.busqueda.IConsulta;

public class JTFORMSEGUIMIENTOPDA extends JSTabla implements IConsulta {
	private static final long serialVersionUID = 1L;
	/**
	 * Shared column template that every instance clones in its constructor; it is only written
	 * while the static block runs.
	 */
	private static JListDatos moListDatosEstatico = new JListDatos();
	/**
	 * Shared select template; the crearSelect methods clone it rather than add conditions to it,
	 * so filters never leak between instances.
	 */
	private static final JSelect moSelectEstatica = new JSelect("SEGUIMIENTO");

	/**
	 * Each position equals the order of the addCampo calls in the static block, so inserting or
	 * moving a call shifts every later position.
	 */
	public static final int lPosiCODIGOSEGUIMIENTO;// guardamos la posicion del CodigoSeguimiento en JListDatos
	public static final int lPosiFECHA;
	public static final int lPosiNOMBRECOMUN;
	public static final int lPosiGENERO;
	public static final int lPosiESPECIE;
	public static final int lPosiTAMANYOPOBLACION;
	public static final int lPosiSUPERFICIEM2;
	public static final int lPosiOBSERVACIONES;
	public static final int lPosiXUTM;
	public static final int lPosiYUTM;
	public static final int lPosiUTMLAT;
	public static final int lPosiUTMLONG;
	public static final int lPosiTIPOMODIF;
	public static final int lPosiCODIGOTIPO;
	public static final int lPosiAPLICACIONORIGEN;
	/**
	 * Equals the number of addCampo calls in the static block and sets mlNumeroCampos for each new
	 * instance.
	 */
	private static final int mclNumeroCamposFijos;
	/**
	 * Attribute rows of the records last loaded; only refrescar replaces it, and rellenarFila
	 * reads it.
	 */
	private JTEESEGUIMIENTOATRIBUTOS moAtributos;
	private JTFORMSEGUIMIENTOPDACarga moCarga;

	/**
	 * Null until one of the crearSelect methods runs; refrescar and getSelect both depend on it.
	 */
	private JSelect moSelect;
	private JSelect moSelectAtrib;
	/**
	 * True makes refrescar fill rows in the calling thread, false makes it run the fill in the
	 * background; only crearSelectTodos changes it.
	 */
	private boolean mbEsperar = true;
	/**
	 * When false, refrescar returns without loading anything.
	 */
	private boolean mbRefrescar = true;

	private JUTMCuadrante moCalculoCuadrante = new JUTMCuadrante();
	public int mlNumeroCampos;
	

	static {
		// Left joins keep a record even when it has no matching species, family or application
		// row; the columns from the joined tables are then empty.
		moSelectEstatica.getFrom().addTabla(
				new JSelectUnionTablas(JSelectUnionTablas.mclLeft,
				"SEGUIMIENTO", "ESPECIES",
				new String[] { JTEESEGUIMIENTO.getCODIGOESPECIENombre() },
				new String[] { JTEEESPECIES.getCODIGOESPECIENombre() }));
		moSelectEstatica.getFrom().addTabla(
				new JSelectUnionTablas(JSelectUnionTablas.mclLeft,
				"ESPECIES", "ESPECIESFAMILIAS",
				new String[] { JTEEESPECIES.getFAMILIANombre() },
				new String[] { JTEEESPECIESFAMILIAS.getFAMILIANombre() }));
		moSelectEstatica.getFrom().addTabla(
				new JSelectUnionTablas(JSelectUnionTablas.mclLeft,
				"ESPECIESFAMILIAS", "APLICACIONES",
				new String[] { JTEEESPECIESFAMILIAS.getAPLICACIONNombre() },
				new String[] { JTEEAPLICACIONES.getCODIGOAPLICACIONNombre() }));
		// Restricts the template to records whose parent code equals the empty value;
		// crearSelectTodos clears this condition so child records are included.
		moSelectEstatica.getWhere().addCondicion(
			JListDatosFiltroConj.mclAND, JListDatosFiltroElem.mclIgual, JTEESEGUIMIENTO.lPosiCODIGOSEGUIMIENTOPADRE, "");
		
		moSelectEstatica.getWhere().inicializar("SEGUIMIENTO",
			JTSEGUIMIENTO.malTipos, JTSEGUIMIENTO.masNombres);
		
		JTEESEGUIMIENTO moTESEGUIMIENTO = new JTEESEGUIMIENTO(null);

		moListDatosEstatico.msTabla = "SEGUIMIENTO";

		// Each addCampo call appends one column to both the template select and the template list,
		// and the constant set right after it records that column's index.
		addCampo("SEGUIMIENTO", moTESEGUIMIENTO.moList.getFields(JTEESEGUIMIENTO.lPosiCODIGOSEGUIMIENTO));
		lPosiCODIGOSEGUIMIENTO = 0;
		addCampo("SEGUIMIENTO", moTESEGUIMIENTO.moList.getFields(JTEESEGUIMIENTO.lPosiFECHA));
		lPosiFECHA = 1;
		JTEEESPECIES moTEESPECIES = new JTEEESPECIES(null);
		addCampo("ESPECIES", moTEESPECIES.moList.getFields(JTEEESPECIES.lPosiNOMBRECOMUN));
		lPosiNOMBRECOMUN = 2;
		addCampo("ESPECIES", moTEESPECIES.moList.getFields(JTEEESPECIES.lPosiGENERO));
		lPosiGENERO = 3;
		addCampo("ESPECIES", moTEESPECIES.moList.getFields(JTEEESPECIES.lPosiESPECIE));
		lPosiESPECIE = 4;
		
		
		addCampo("SEGUIMIENTO", moTESEGUIMIENTO.moList.getFields(JTEESEGUIMIENTO.lPosiTAMANYOPOBLACION));
		lPosiTAMANYOPOBLACION= 5;
		// This reads the same source field as the population column. The name, caption and type
		// set below are what make it the surface column; rellenarFila empties it and fills it
		// from attribute 203.
		addCampo("SEGUIMIENTO", moTESEGUIMIENTO.moList.getFields(JTEESEGUIMIENTO.lPosiTAMANYOPOBLACION));
		lPosiSUPERFICIEM2= 6;
		addCampo("SEGUIMIENTO", moTESEGUIMIENTO.moList.getFields(JTEESEGUIMIENTO.lPosiOBSERVACIONES));
		lPosiOBSERVACIONES = 7;
		addCampo("SEGUIMIENTO", moTESEGUIMIENTO.moList.getFields(JTEESEGUIMIENTO.lPosiXUTM));
		lPosiXUTM= 8;
		addCampo("SEGUIMIENTO", moTESEGUIMIENTO.moList.getFields(JTEESEGUIMIENTO.lPosiYUTM));
		lPosiYUTM= 9;				
		addCampo("SEGUIMIENTO", moTESEGUIMIENTO.moList.getFields(JTEESEGUIMIENTO.lPosiUTMLAT));
		lPosiUTMLAT= 10;
		addCampo("SEGUIMIENTO", moTESEGUIMIENTO.moList.getFields(JTEESEGUIMIENTO.lPosiUTMLONG));
		lPosiUTMLONG= 11;
		addCampo("SEGUIMIENTO", moTESEGUIMIENTO.moList.getFields(JTEESEGUIMIENTO.lPosiTIPOMODIF));
		lPosiTIPOMODIF= 12;
		addCampo("SEGUIMIENTO", moTESEGUIMIENTO.moList.getFields(JTEESEGUIMIENTO.lPosiCODIGOTIPO));
		lPosiCODIGOTIPO= 13;
		addCampo("SEGUIMIENTO", moTESEGUIMIENTO.moList.getFields(JTEESEGUIMIENTO.lPosiAPLICACIONORIGEN));
		lPosiAPLICACIONORIGEN= 14;
		
		// The population column is made text because rellenarFila can write an auxiliary
		// description into it.
		getFieldEstatico(lPosiTAMANYOPOBLACION).setTipo(JFieldDef.mclTipoCadena);
		
		getFieldEstatico(lPosiSUPERFICIEM2).setNombre("Superficie (m2)");
		getFieldEstatico(lPosiSUPERFICIEM2).setCaption("Superficie (m2)");
		getFieldEstatico(lPosiSUPERFICIEM2).setTipo(JFieldDef.mclTipoNumeroDoble);
		
	
		
		mclNumeroCamposFijos = 15;
	}

	public JTFORMSEGUIMIENTOPDA(IServerServidorDatos loServidor) {

		try {
			// Cloning gives this instance its own rows and fields, so setting values here never
			// changes the shared template.
			moList = JUtilTabla.clonarFilasListDatos(moListDatosEstatico, true);
		} catch (Exception e) {
			JDepuracion.anadirTexto(getClass().getName(), e);
		}
		mlNumeroCampos = mclNumeroCamposFijos;
		moList.moServidor = loServidor;
		// Registers this table as a listener on its own list.
		moList.addListener(this);
	}

	private static JFieldDef addCampo(String asTablaTmp, JFieldDef aoTmp) {
		// Passes on the field's own principal flag as the key flag, with no function and no select
		// flag.
		return addCampo(asTablaTmp, aoTmp, aoTmp.getPrincipalSN());
	}

	private static JFieldDef addCampo(String asTablaTmp, JFieldDef aoTmp,
			boolean alClave) {
		return addCampo(asTablaTmp, aoTmp, alClave, -1, false);
	}

	private static JFieldDef addCampo(String asTablaTmp, JFieldDef aoTmp,
			boolean alClave, int alFuncion, boolean alSelect) {
		return JUtilTabla.addCampo(moSelectEstatica, moListDatosEstatico,
			asTablaTmp, aoTmp, alClave, alFuncion, alSelect);
	}

	private static JFieldDef addCampoFuncion(String asTablaTmp,
			JFieldDef aoTmp, int alFuncion) {
		return addCampo(asTablaTmp, aoTmp, false, alFuncion, false);
	}

	private static JFieldDef addCampoYGrupo(String asTablaTmp, JFieldDef aoTmp) {
		return addCampo(asTablaTmp, aoTmp, false, -1, true);
	}

	/**
	 * Reads the shared template's definitions, while getField reads this instance's cloned list.
	 */
	public static JFieldDef getFieldEstatico(int alCampo) {
		return moListDatosEstatico.getFields(alCampo);
	}

	public static JFieldDefs getFieldsEstaticos() {
		return moListDatosEstatico.getFields();
	}

	public static String getNombreTabla() {
		return moListDatosEstatico.msTabla;
	}

	@Override
	public JFieldDef getField(int alCampo) {
		return moList.getFields(alCampo);
	}

	@Override
	public JSelect getSelect() {
		return moSelect;
	}
	public JFieldDef getUTMLAT() {
		return moList.getFields().get(lPosiUTMLAT);
	}

	public JFieldDef getUTMLONG() {
		return moList.getFields().get(lPosiUTMLONG);
	}
	public JFieldDef getXUTM() {
		return moList.getFields().get(lPosiXUTM);
	}
	
	public JFieldDef getYUTM() {
		return moList.getFields().get(lPosiYUTM);
	}
	/**
	 * Precondition: moList is already on the row to overwrite, as addFilaPorClave arranges with
	 * buscar or addNew. The key values of aoDatos become an equality filter on the principal
	 * fields. A temporary instance with the all-records select and synchronous fill then loads
	 * that one record, so rellenarFila has already run on it. Its first row is copied into the
	 * current row; when no row matches, it throws.
	 */
	private void cargar(IFilaDatos aoDatos) throws Exception {
		String[] lasCampos = new String[JTEESEGUIMIENTO.malCamposPrincipales.length];

		for (int i = 0; i < JTEESEGUIMIENTO.malCamposPrincipales.length; i++) {
			lasCampos[i] = aoDatos
				.msCampo(JTEESEGUIMIENTO.malCamposPrincipales[i]);
		}
		JListDatosFiltroElem loFiltro = new JListDatosFiltroElem(
			JListDatosFiltroElem.mclIgual, JTEESEGUIMIENTO.malCamposPrincipales,
			lasCampos);

		loFiltro.inicializar("SEGUIMIENTO", JTEESEGUIMIENTO.malTipos,
			JTEESEGUIMIENTO.masNombres);
		// cargamos los datos de BBDD
		JTFORMSEGUIMIENTOPDA loTmp = new JTFORMSEGUIMIENTOPDA(moList.moServidor);
		// With true, the fill runs in this thread, so the temporary rows are complete by the time
		// refrescar returns.
		loTmp.crearSelectTodos(true);
		loTmp.moSelect.getWhere().addCondicion(JListDatosFiltroConj.mclAND,
			loFiltro);
		loTmp.refrescar(false, false);
		// cargamos los datos en la existente
		if (loTmp.moList.moveFirst() == true) {
			// Copies field values only; the caller's update then stores them in the list.
			moList.getFields().cargar(loTmp.moList.moFila());
		} else {
			throw new Exception(JTFORMSEGUIMIENTOPDA.class.getName()
					+ "->cargar = No existe el registro de la tabla SEGUIMIENTO");
		}
	}

	@Override
	public void addFilaPorClave(IFilaDatos aoDatos) throws Exception {
		// Case 1 reloads the row of the key in aoDatos, case 2 appends a row and loads it, and
		// case 3 deletes the row of the key. Any other code throws.
		switch (aoDatos.getTipoModif()) {
		case 1:
			// When the key is not in the list, nothing is reloaded.
			if (moList.buscar(JListDatosFiltroElem.mclIgual, lPosiCODIGOSEGUIMIENTO, aoDatos.msCampo(JTEESEGUIMIENTO.lPosiCODIGOSEGUIMIENTO))) {
				cargar(aoDatos);
				moList.update(false);
			}
			break;
		case 2:
			// The new row must be the current row before cargar copies the loaded values into it.
			moList.addNew();
			cargar(aoDatos);
			moList.update(false);
			break;
		case 3:
			if (moList.buscar(JListDatosFiltroElem.mclIgual, lPosiCODIGOSEGUIMIENTO, aoDatos.msCampo(JTEESEGUIMIENTO.lPosiCODIGOSEGUIMIENTO))) {
				moList.borrar(false);
			}
			break;
		default:
			throw new Exception("Tipo modificacion incorrecto");
		}
	}
	/**
	 * Population is filled only when empty, using the description of the auxiliary entry stored in
	 * attribute 187. Surface is emptied, then filled when attribute 203 has a value. This requires
	 * moAtributos, which only refrescar creates.
	 */
	void rellenarFila(JFieldDefs aoFields) throws Exception {
		
		// A population value that is already present is kept; only an empty one is replaced.
		if(aoFields.get(JTFORMSEGUIMIENTOPDA.lPosiTAMANYOPOBLACION).isVacio()){
			// Looks up the attribute row whose record code matches this row and whose definition
			// code is 187.
			if (moAtributos.moList .buscar(JListDatosFiltroElem.mclIgual,
					new int[]{JTEESEGUIMIENTOATRIBUTOS.lPosiCODIGOSEGUIMIENTO, JTEESEGUIMIENTOATRIBUTOS.lPosiCODIGOATRIBUTODEF},
					new String[]{aoFields.get(JTFORMSEGUIMIENTOPDA.lPosiCODIGOSEGUIMIENTO).getString(),
					String.valueOf(187)})) {
				if(!moAtributos.getVALOR().isVacio()){
					// The attribute value is used as the key of an auxiliary entry, and that
					// entry's description becomes the population text.
					JTEEAUXILIARES moTEAuxiliar =  JTEEAUXILIARES.getTabla(moAtributos.getVALOR().getString(), moList.moServidor);
					aoFields.get(JTFORMSEGUIMIENTOPDA.lPosiTAMANYOPOBLACION).setValue(moTEAuxiliar.getDESCRIPCION().getString());}
			}
		
		}
		// The surface column was filled from the same source field as population, so it is cleared
		// first; rows without a non-empty 203 attribute therefore end up with an empty surface.
		aoFields.get(JTFORMSEGUIMIENTOPDA.lPosiSUPERFICIEM2).setValue("");
		if (moAtributos.moList.buscar(JListDatosFiltroElem.mclIgual,
				new int[]{JTEESEGUIMIENTOATRIBUTOS.lPosiCODIGOSEGUIMIENTO, JTEESEGUIMIENTOATRIBUTOS.lPosiCODIGOATRIBUTODEF},
				new String[]{aoFields.get(JTFORMSEGUIMIENTOPDA.lPosiCODIGOSEGUIMIENTO).getString(),
				String.valueOf(203)})) {
			if(!moAtributos.getVALOR().isVacio()){
				aoFields.get(JTFORMSEGUIMIENTOPDA.lPosiSUPERFICIEM2).setValue(moAtributos.getVALOR().getString());
			}
		}
		
	}
	@Override
	public void refrescar(boolean ignorarCache, boolean abNuevoCodigo)
		throws Exception {
		
		if (mbRefrescar) {
		// A previous load still running is told to stop before the list and the attributes it
		// reads are replaced. It only checks the flag between rows.
		if (moCarga != null) {
			moCarga.setCancelado(true);
		}
			
		// getPasarCache is always false here, so the rows come from moSelect without the cache.
		moList.recuperarDatos(moSelect, getPasarCache(),
				0, abNuevoCodigo);
		
		
		moList.ordenar(new int[] { lPosiFECHA }, false);

		// Cloning moSelect keeps its joins and filters, so the attribute query covers the same
		// records that were just loaded.
		moSelectAtrib = (JSelect) moSelect.clone();
		
		// An inner join drops records that have no attributes from the attribute result.
		moSelectAtrib.getFrom().addTabla(
			new JSelectUnionTablas(JSelectUnionTablas.mclInner,
				"SEGUIMIENTO", "SEGUIMIENTOATRIBUTOS",
				new String[] { JTEESEGUIMIENTO.getCODIGOSEGUIMIENTONombre() },
				new String[] { JTEESEGUIMIENTOATRIBUTOS.getCODIGOSEGUIMIENTONombre() }));
		
		moSelectAtrib.getCampos().clear();
		//Solo los tres primeros campos de SEGUIMIENTOATRIBUTOS
		for (int i = 0; i < 3; i++)	moSelectAtrib.addCampo("SEGUIMIENTOATRIBUTOS", JTEESEGUIMIENTOATRIBUTOS.masNombres[i]);
		
		// Ordering by record code and then by definition code groups each record's attributes
		// together.
		moSelectAtrib.getCamposOrder().clear();
		moSelectAtrib.addCampoOrder("SEGUIMIENTOATRIBUTOS", JTEESEGUIMIENTOATRIBUTOS.getCODIGOSEGUIMIENTONombre());
		moSelectAtrib.addCampoOrder("SEGUIMIENTOATRIBUTOS", JTEESEGUIMIENTOATRIBUTOS.getCODIGOATRIBUTODEFNombre());
		
		//atributos de los seguimientos seleccionados
		moAtributos = new JTEESEGUIMIENTOATRIBUTOS(moList.moServidor);
		
		moAtributos.moList.recuperarDatosNoCacheNormal(moSelectAtrib);
		
		// Replaces the previous loader, which may already have been told to cancel above.
		moCarga = new JTFORMSEGUIMIENTOPDACarga(this, mbEsperar);
		if (mbEsperar) {
			try {
				moCarga.procesar();
			} catch (Throwable e) {
				// Any Throwable from the fill is wrapped so callers only need to handle Exception.
				throw new Exception(e);
			}
		} else {
			// In background mode this method returns before rellenarFila has run on the rows.
			JDatosGeneralesPocket
					.getContexto()
					.getThreadGroup()
					.addProcesoYEjecutar(moCarga, false);
				}
		}
	}

	@Override
	public JListDatos getList() {
		return moList;
	}

	// ----------------------------------------
	// Otras selecttttttttttttt!!
	public void crearSelect(int alCampoFinca, int alCampoParcela) {
		crearSelectSimple();
		JListDatosFiltroConj loWhere = new JListDatosFiltroConj();
		loWhere.addCondicion(JListDatosFiltroConj.mclAND,
				JListDatosFiltroElem.mclIgual, JTEESEGUIMIENTO.lPosiCODIGOTIPO,
			String.valueOf(alCampoFinca));
		loWhere.addCondicion(JListDatosFiltroConj.mclOR,
				JListDatosFiltroElem.mclIgual, JTEESEGUIMIENTO.lPosiCODIGOTIPO,
			String.valueOf(alCampoParcela));
		loWhere.inicializar("SEGUIMIENTO", JTSEGUIMIENTO.malTipos,
			JTSEGUIMIENTO.masNombres);
		moSelect.getWhere().addCondicion(JListDatosFiltroConj.mclAND, loWhere);
	}

	/**
	 * Adds an inner join to the citation table and keeps records linked to the given citation
	 * code; the argument is compared with CODIGOAUORCITA.
	 */
	public void crearSelectAUORESCITAS(String asCodigoSeguimiento) {
		crearSelectSimple();
		moSelect.getFrom().addTabla(
			new JSelectUnionTablas(JSelectUnionTablas.mclInner,
				"SEGUIMIENTO", "SEGUIMIENTOAUORESCITAS",
				new String[] { JTEESEGUIMIENTO.getCODIGOSEGUIMIENTONombre() },
				new String[] { JTEESEGUIMIENTOAUORESCITAS
					.getCODIGOSEGUIMIENTONombre() }));
		JListDatosFiltroConj loWhere = new JListDatosFiltroConj();
		loWhere.addCondicion(JListDatosFiltroConj.mclAND,
				JListDatosFiltroElem.mclIgual, JTEESEGUIMIENTOAUORESCITAS.lPosiCODIGOAUORCITA, asCodigoSeguimiento);
		loWhere.inicializar("SEGUIMIENTOAUORESCITAS",
			JTEESEGUIMIENTOAUORESCITAS.malTipos,
			JTEESEGUIMIENTOAUORESCITAS.masNombres);
		moSelect.getWhere().addCondicionAND(loWhere);
	}

	/**
	 * Keeps records whose type code equals the argument.
	 */
	public void crearSelectAUXILIARES(String alTipo) {
		crearSelectSimple();
		moSelect.getWhere().addCondicion(JListDatosFiltroConj.mclAND,
				JListDatosFiltroElem.mclIgual, JTEESEGUIMIENTO.lPosiCODIGOTIPO, alTipo);
		moSelect.getWhere().inicializar("SEGUIMIENTO", JTSEGUIMIENTO.malTipos,
			JTSEGUIMIENTO.masNombres);
	}

	/**
	 * Keeps records of the given species code.
	 */
	public void crearSelectESPECIES(String alCodigoEspecie) {
		crearSelectSimple();
		moSelect.getWhere().addCondicion(JListDatosFiltroConj.mclAND,
			JListDatosFiltroElem.mclIgual, JTEESEGUIMIENTO.lPosiCODIGOESPECIE, alCodigoEspecie);
		moSelect.getWhere().inicializar("SEGUIMIENTO", JTSEGUIMIENTO.malTipos,
			JTSEGUIMIENTO.masNombres);
	}

	/**
	 * Keeps records of the given user code.
	 */
	public void crearSelectUSUARIOS(String alCodigoUsuario) {
		crearSelectSimple();
		moSelect.getWhere().addCondicion(JListDatosFiltroConj.mclAND,
				JListDatosFiltroElem.mclIgual, JTEESEGUIMIENTO.lPosiCODIGOUSUARIO, alCodigoUsuario);
		moSelect.getWhere().inicializar("SEGUIMIENTO", JTSEGUIMIENTO.malTipos,
			JTSEGUIMIENTO.masNombres);
	}

	public void setRefrescar(boolean alVal) {
		mbRefrescar = alVal;
	}

	/**
	 * Fabrica una select de todos los elementos de SEGUIMIENTO
	 */
	public void crearSelectTodos(boolean alConHijos) {
		// Also switches refrescar to synchronous filling when alConHijos is true, and to
		// background filling otherwise.
		mbEsperar = alConHijos;
		crearSelectSimple();
		// Clearing the where removes the template's parent condition, so child records are
		// returned as well.
		moSelect.getWhere().Clear();
	}

	/**
	 * Includes child records and keeps those whose accompanying record code equals the argument.
	 */
	public void crearSelectSeguimientoAcomp(String alCodigoSeguimiento) {
		crearSelectTodos(true);
		moSelect.getWhere().addCondicion(JListDatosFiltroConj.mclAND,
				JListDatosFiltroElem.mclIgual,
			JTEESEGUIMIENTO.lPosiCODIGOSEGUIMIENTOACOMP, alCodigoSeguimiento);
		moSelect.getWhere().inicializar("SEGUIMIENTO", JTSEGUIMIENTO.malTipos,
			JTSEGUIMIENTO.masNombres);
	}

	/**
	 * Includes child records and keeps those whose parent code equals the argument.
	 */
	public void crearSelectSeguimientoDep(String alCodigoSeguimiento) {
		crearSelectTodos(true);
		moSelect.getWhere().addCondicion(JListDatosFiltroConj.mclAND,
				JListDatosFiltroElem.mclIgual, JTEESEGUIMIENTO.lPosiCODIGOSEGUIMIENTOPADRE, alCodigoSeguimiento);
		moSelect.getWhere().inicializar("SEGUIMIENTO", JTSEGUIMIENTO.malTipos,
			JTSEGUIMIENTO.masNombres);
	}

	/**
	 * Fabrica una select estaica
	 */
	public void crearSelectSimple() {
		try {
			// If cloning fails, the trace is printed and moSelect stays as it was.
			moSelect = (JSelect) moSelectEstatica.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Includes child records and keeps the single record with the given code.
	 */
	public void crearSelectPorClave(String asCodigo) {
		crearSelectTodos(true);
		moSelect.getWhere().addCondicion(JListDatosFiltroConj.mclAND,
				JListDatosFiltroElem.mclIgual, JTEESEGUIMIENTO.lPosiCODIGOSEGUIMIENTO, asCodigo);
		moSelect.getWhere().inicializar("SEGUIMIENTO", JTSEGUIMIENTO.malTipos,
			JTSEGUIMIENTO.masNombres);
	}

	/**
	 * Keeps records whose characteristic code equals the argument, ANDed onto the template's
	 * parent condition.
	 */
	public void crearSelectPoblacion(String arCodigoCaract) {
		crearSelectSimple();
		JListDatosFiltroConj loWhere = new JListDatosFiltroConj();
		loWhere.addCondicion(JListDatosFiltroConj.mclAND,
				JListDatosFiltroElem.mclIgual,
			JTEESEGUIMIENTO.lPosiCODIGOCARACTERISTICA, arCodigoCaract);
		loWhere.inicializar("SEGUIMIENTO", JTSEGUIMIENTO.malTipos,
			JTSEGUIMIENTO.masNombres);
		moSelect.getWhere().addCondicion(JListDatosFiltroConj.mclAND, loWhere);
	}

	/**
	 * Keeps records whose modification type differs from 3 or is empty, grouped so the OR stays
	 * inside the group.
	 */
	public void crearSelectSinBorrados() {
		crearSelectSimple();

		JListDatosFiltroConj loWhere = new JListDatosFiltroConj();
		loWhere.addCondicion(JListDatosFiltroConj.mclAND,
				JListDatosFiltroElem.mclDistinto, JTEESEGUIMIENTO.lPosiTIPOMODIF, String.valueOf(3));
		loWhere.addCondicion(JListDatosFiltroConj.mclOR,
			JListDatosFiltroElem.mclIgual, JTEESEGUIMIENTO.lPosiTIPOMODIF, "");
		loWhere.inicializar("SEGUIMIENTO", JTSEGUIMIENTO.malTipos,
			JTSEGUIMIENTO.masNombres);

		moSelect.getWhere().addCondicion(JListDatosFiltroConj.mclAND, loWhere);
	}

	/**
	 * The argument is passed on as the characteristic code; this adds a condition that the
	 * accompanying record code is empty.
	 */
	public void crearSelectPoblacionSinAcomp(String alCodigoEspecie) {
		crearSelectPoblacion(alCodigoEspecie);
		JListDatosFiltroConj loWhere = new JListDatosFiltroConj();
		loWhere.addCondicion(JListDatosFiltroConj.mclAND,
				JListDatosFiltroElem.mclIgual,
			JTEESEGUIMIENTO.lPosiCODIGOSEGUIMIENTOACOMP, "");
		loWhere.inicializar("SEGUIMIENTO", JTSEGUIMIENTO.malTipos,
			JTSEGUIMIENTO.masNombres);
		moSelect.getWhere().addCondicion(JListDatosFiltroConj.mclAND, loWhere);
	}

	public void crearSelectZONASSECTORES(String lCodigoZona,
			String lCodigoSector) {
		crearSelectSimple();
		JListDatosFiltroConj loWhere = new JListDatosFiltroConj();
		loWhere.addCondicion(JListDatosFiltroConj.mclAND,
				JListDatosFiltroElem.mclIgual,
				JTEESEGUIMIENTO.lPosiCODIGOZONA, lCodigoZona);
		loWhere.addCondicion(JListDatosFiltroConj.mclAND,
				JListDatosFiltroElem.mclIgual,
			JTEESEGUIMIENTO.lPosiCODIGOSECTOR, lCodigoSector);
		loWhere.inicializar("SEGUIMIENTO", JTSEGUIMIENTO.malTipos,
			JTSEGUIMIENTO.masNombres);
		moSelect.getWhere().addCondicion(JListDatosFiltroConj.mclAND, loWhere);
	}

	/**
	 * Keeps records whose origin application is -623 and whose type code is not -594.
	 */
	public void crearSelectExoticas() {
		crearSelectSimple();
		JListDatosFiltroConj loWhere = new JListDatosFiltroConj();
		loWhere.addCondicion(JListDatosFiltroConj.mclAND,
				JListDatosFiltroElem.mclIgual, JTEESEGUIMIENTO.lPosiAPLICACIONORIGEN, String.valueOf(-623));
		loWhere.addCondicion(JListDatosFiltroConj.mclAND,
				JListDatosFiltroElem.mclDistinto, JTEESEGUIMIENTO.lPosiCODIGOTIPO, String.valueOf(-594));
		loWhere.inicializar("SEGUIMIENTO", JTSEGUIMIENTO.malTipos,
			JTSEGUIMIENTO.masNombres);
		moSelect.getWhere().addCondicion(JListDatosFiltroConj.mclAND, loWhere);
	}

	/**
	 * Selects the filter by a case-insensitive table name. Each matching branch rebuilds the
	 * select from the template again. A null or unknown name leaves the plain template select.
	 * Most branches read column 0 of aoFil, ESPECIES reads its species code column, and
	 * ZONASSECTORES reads columns 0 and 1 as zone and sector.
	 */
	public void crearSelect(String asTipoTabla, IFilaDatos aoFil) {
		crearSelectSimple();
		if (asTipoTabla != null) {
			if (asTipoTabla.equalsIgnoreCase("AUORESCITAS"))
				crearSelectAUORESCITAS(aoFil.msCampo(0));
			if (asTipoTabla.equalsIgnoreCase("AUXILIARES"))
				crearSelectAUXILIARES(aoFil.msCampo(0));
			if (asTipoTabla.equalsIgnoreCase("ESPECIES"))
				crearSelectESPECIES(aoFil.msCampo(JTESPECIES.lPosiCODIGOESPECIE));
			if (asTipoTabla.equalsIgnoreCase("USUARIOS"))
				crearSelectUSUARIOS(aoFil.msCampo(0));
			if (asTipoTabla.equalsIgnoreCase("ZONASSECTORES")) {
				crearSelectZONASSECTORES(
					aoFil.msCampo(0),
					aoFil.msCampo(1));
			}
		}
	}

	@Override
	public boolean getPasarCache() {
		return false;
	}

}
