/*
 * Extends the tracking table for the Android app with lookup factories, defaults for a new record,
 * lazy loading of the documents relation, coordinate validation and a save that also syncs related
 * documents. guardar saves the record first. After a successful save, if no screen list was set,
 * it rewrites every loaded document with the record's code and commits them in a batch. If a
 * screen list was set through setDocumentosListPantalla, it deletes the stored documents missing
 * from that list, together with their files, and inserts the list's new entries. It then drops the
 * list.
 */
package es.torrinix.medioambiente.exoticasmurcia.tablasExtend;

import ListDatos.IResultado;
import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JListDatosFiltroConj;
import ListDatos.JListDatosFiltroElem;

import android.content.Context;

import biodiversidad.seguimiento.pocket.JDatosGeneralesPocket;
import biodiversidad.seguimiento.tablasExtend.JTEESEGUIMIENTO;
import biodiversidad.seguimiento.tablasExtend.JTEESEGUIMIENTODOCUMENTOS;

import es.torrinix.medioambiente.exoticasmurcia.JDatosGeneralesP;

import java.io.File;
import java.util.Calendar;

import utiles.JCadenas;
import utiles.JDateEdu;

import utilesGUIx.formsGenericos.IMostrarPantalla;

public class JTEESEGUIMIENTOAndroid extends JTEESEGUIMIENTO {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Screen-side document list: column 0 holds the document code, which is empty for newly added
	 * entries, and column 1 holds the file path. It is set by setDocumentosListPantalla and
	 * cleared after a successful guardar.
	 */
	private JListDatos moDocumentosListPantalla;

	public JTEESEGUIMIENTOAndroid(IServerServidorDatos poServer) {
		super(poServer);
	}
	
	/**
	 * When the external code is empty, the new table is returned without any query being run.
	 */
	public static JTEESEGUIMIENTOAndroid getTablaExt(String lcCODIGOEXT,
			String lcCODIGOUSUARIOEXT, IServerServidorDatos poServer) throws Exception {
		JTEESEGUIMIENTOAndroid loT = new JTEESEGUIMIENTOAndroid(poServer);
		if (!JCadenas.isVacio(lcCODIGOEXT)) {
			loT.recuperarFiltradosNormal(new JListDatosFiltroElem(JListDatosFiltroElem.mclIgual, new int[] {lPosiCODIGOSEGUIMIENTOEXT, lPosiCODIGOUSUARIOEXT},new String[]{lcCODIGOEXT,lcCODIGOUSUARIOEXT}),false);
		}
		return loT;
	}

	/**
	 * With the cache enabled, all cached rows are loaded and then filtered in memory on the main
	 * key; otherwise the server is queried with that key.
	 */
	public static JTEESEGUIMIENTOAndroid getTabla(String lcCODIGOSEGUIMIENTO,
			IServerServidorDatos poServer) throws Exception {
		JTEESEGUIMIENTOAndroid loT = new JTEESEGUIMIENTOAndroid(poServer);
		if (getPasarCache()) {
			loT.recuperarTodosNormalCache();
			loT.moList.getFiltro().addCondicion(JListDatosFiltroConj.mclAND, JListDatosFiltroElem.mclIgual,JTEESEGUIMIENTO.malCamposPrincipales,new String[]{lcCODIGOSEGUIMIENTO});
			loT.moList.filtrar();
		} else {
			loT.recuperarFiltradosNormal(new JListDatosFiltroElem(JListDatosFiltroElem.mclIgual, JTEESEGUIMIENTO.malCamposPrincipales,new String[]{lcCODIGOSEGUIMIENTO}),false);
		}
		return loT;
	}

	public void valoresDefecto(Context context) throws Exception {
		valoresDefecto();
	}
	
	@Override
	public void valoresDefecto() throws Exception {
		super.valoresDefecto();
		getCODIGOUSUARIO().setValue(JDatosGeneralesPocket.getContexto().getPARAMETROS().getUsuario());
		getFECHA().setValue(new JDateEdu());
		getSISTCOOR().setValue("ETRS89");
		getCODIGOTIPO().setValue(-624);
		
		
		String lsOtroUsuario = JDatosGeneralesP.getDatosGenerales().getDatosGenerales().getNOMBRE();
		if (JCadenas.isVacio(lsOtroUsuario)) {
			lsOtroUsuario = JDatosGeneralesP.getDatosGenerales().getDatosGenerales().getLOGIN();	
		}
		getOTROUSUARIO().setValue(lsOtroUsuario);
		getCODIGOUSUARIOEXT().setValue(getCODIGOUSUARIO().getString());
		getAPLICACIONORIGEN().setValue(-623);
	}
	
	@Override
	protected void cargar(String pcTabla,IMostrarPantalla pVentana) throws Exception {
		// The documents relation is loaded once and kept in moListaRelaciones. Later calls reuse
		// it even if CODIGOSEGUIMIENTO has changed since, until addNew starts another row.
		if (pcTabla.equalsIgnoreCase("SEGUIMIENTODOCUMENTOS")) {
			if (moListaRelaciones.get(pcTabla)==null) {
				// The relation is fetched using the record's current CODIGOSEGUIMIENTO; any other
				// relation name is left to the parent class.
				JTEESEGUIMIENTODOCUMENTOS loT = JTEESEGUIMIENTODOCUMENTOS.getTabla(getCODIGOSEGUIMIENTO().getString(), moList.moServidor);
				moListaRelaciones.put(pcTabla, loT);
			}
		} else {
			super.cargar(pcTabla,pVentana);
		}		
	}

	public JTEESEGUIMIENTODOCUMENTOS getSEGUIMIENTODOCUMENTOS() throws Exception {
		cargar("SEGUIMIENTODOCUMENTOS",null);
		return (JTEESEGUIMIENTODOCUMENTOS) moListaRelaciones.get("SEGUIMIENTODOCUMENTOS");
	}

	public void setDocumentosListPantalla(JListDatos poDocumentosListPantalla) {
		moDocumentosListPantalla = poDocumentosListPantalla;
	}
	
	@Override
	public void validarCampos() throws Exception {
		// Both coordinates must be strictly positive, so 0 is rejected. A TIPOMODIF other than 2
		// is forced to 1 before the base validation runs; for example, 0 becomes 1 and 2 stays 2.
		if (getXUTM().getDouble()<=0) {
			throw new Exception("X incorrecta");
		}
		if (getYUTM().getDouble()<=0) {
			throw new Exception("Y incorrecta");
		}
		if (getTIPOMODIF().getInteger()!=2) getTIPOMODIF().setValue(1);
		super.validarCampos();
	}
	@Override
	public IResultado guardar() throws Exception {
		// The documents are loaded before the save, so the relation is bound to the code the
		// record held at that moment.
		JTEESEGUIMIENTODOCUMENTOS loDocumentos = getSEGUIMIENTODOCUMENTOS();
		IResultado loRes = super.guardar();
		if (loRes.getBien()) {
			// With no screen list, every loaded document is given the saved CODIGOSEGUIMIENTO and
			// queued with update(false), and updateBatch commits them together.
			if (moDocumentosListPantalla==null) {// Aún no hay pantalla
				if (loDocumentos.moveFirst()) {
					do {
						loDocumentos.getCODIGOSEGUIMIENTO().setValue(getCODIGOSEGUIMIENTO().getString());
						loDocumentos.update(false);
					} while (loDocumentos.moveNext());
					loDocumentos.moList.updateBatch();
				}
			} else {
				if (loDocumentos.moveFirst()) {
					boolean lbSeguir;
					do {
						lbSeguir = false;
						// A stored document whose code is not found in column 0 of the screen list
						// is deleted and its file removed. lbSeguir then makes the loop test
						// short-circuit, so moveNext is skipped and the row at the current
						// position is checked next.
						if (!loDocumentos.getCODIGODOCUMENTO().isVacio()) {
							if (!moDocumentosListPantalla.buscar(JListDatosFiltroElem.mclIgual, 0, loDocumentos.getCODIGODOCUMENTO().getString())) {
								File loFile = new File(loDocumentos.getRUTA().getString());
								loDocumentos.moList.borrar(true);
								loFile.delete();
								lbSeguir=true;
							}
						}
						
					} while (lbSeguir || loDocumentos.moveNext());
				}
				if (moDocumentosListPantalla.moveFirst()) {
					do {
						// A screen row with an empty column 0 is a new document. It is added with
						// defaults, this record's code, the column 1 path, TIPOMODIF 2 and
						// document type 246, then validated and committed.
						if (moDocumentosListPantalla.getFields(0).isVacio()) {
							loDocumentos.addNew();
							loDocumentos.valoresDefecto();
							loDocumentos.getCODIGOSEGUIMIENTO().setValue(getCODIGOSEGUIMIENTO().getString());
							loDocumentos.getRUTA().setValue(moDocumentosListPantalla.getFields(1).getString());
							loDocumentos.getTIPOMODIF().setValue(2);
							loDocumentos.getCODIGOTIPODOCUMENTO().setValue(246);
							File loFile = new File(loDocumentos.getRUTA().getString());
							// Fecha de modificación del fichero a partir del origen de tiempos
							JDateEdu loFecha = new JDateEdu("1/1/70 1:0:0");
							loFecha.add(Calendar.SECOND, (int)(loFile.lastModified()/1000));
							loDocumentos.getFECHA().setValue(loFecha.toString());
							loDocumentos.validarCampos();
							loDocumentos.update(true);
						}
					} while (moDocumentosListPantalla.moveNext());
				}
				// The list is dropped, so the next save takes the no-screen branch unless a new
				// list is set first.
				moDocumentosListPantalla = null;
			}
		}
		return loRes;
	}
	
}
