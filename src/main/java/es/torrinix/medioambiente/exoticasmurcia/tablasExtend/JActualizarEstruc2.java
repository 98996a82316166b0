/*
 * Refreshes the local reference tables (families, genera, species, synonyms, attribute definitions
 * and auxiliaries) from one of two sources: an anonymous internet server, or tab-separated
 * resources bundled on the classpath. In each case a table bound to the main local server is
 * paired with a twin bound to the source, the twin is loaded, and both go to the inherited
 * actualizarDatosTabla. The internet path runs after the base post-processing and loads only
 * species with EXOTICASN equal to "1". It then calls borrarSobrantes for species. The file path
 * runs in its own order, starting with attributes and auxiliaries, and applies no species filter.
 */
package es.torrinix.medioambiente.exoticasmurcia.tablasExtend;

import ListDatos.IServerServidorDatos;
import ListDatos.JListDatosFiltroConj;
import ListDatos.JListDatosFiltroElem;
import ListDatos.JSTabla;
import ListDatos.JServerServidorDatosFichero;
import ListDatos.JServerServidorDatosInternet;

import biodiversidad.seguimiento.tablasExtend.JActualizarEstruc;
import biodiversidad.seguimiento.tablasExtend.JTEEATRIBUTOSDEFS;
import biodiversidad.seguimiento.tablasExtend.JTEEAUXILIARES;
import biodiversidad.seguimiento.tablasExtend.JTEEESPECIES;
import biodiversidad.seguimiento.tablasExtend.JTEEESPECIESFAMILIAS;
import biodiversidad.seguimiento.tablasExtend.JTEEESPECIESGENEROS;
import biodiversidad.seguimiento.tablasExtend.JTEEESPECIESSINONIMOS;

import es.torrinix.medioambiente.exoticasmurcia.JDatosGeneralesP;

public class JActualizarEstruc2 extends JActualizarEstruc {

	/**
	 * The inherited post-processing runs first; if it throws, the internet refresh is never
	 * attempted.
	 */
	@Override
	public void postProceso(IServerServidorDatos pDatos) throws Exception {
		super.postProceso(pDatos);
		actualizarDatosInternet();
	}

	/**
	 * Each block builds a local table on the main server and a twin on the anonymous internet
	 * server, then merges the twin into the local table. An exception in any block stops the
	 * method, and the tables merged before it stay updated.
	 */
	public void actualizarDatosInternet() throws Exception {
		JServerServidorDatosInternet loServerInternet = JDatosGeneralesP.getDatosGenerales().getServerInternetAnonimo();
		
		//Actualizar desde la web
		JTEEESPECIESFAMILIAS loFamilias = new JTEEESPECIESFAMILIAS(JDatosGeneralesP.getDatosGenerales().getServer());
		JTEEESPECIESFAMILIAS loFamiliasInternet = new JTEEESPECIESFAMILIAS(loServerInternet);
		// The remote twin is read in full without the cache, so the merge sees the server's
		// current rows.
		loFamiliasInternet.recuperarTodosNormalSinCache();
		actualizarDatosTabla(loFamiliasInternet,loFamilias);
		
		JTEEESPECIESGENEROS loGeneros = new JTEEESPECIESGENEROS(JDatosGeneralesP.getDatosGenerales().getServer());
		JTEEESPECIESGENEROS loGenerosInternet = new JTEEESPECIESGENEROS(loServerInternet);
		loGenerosInternet.recuperarTodosNormalSinCache();
		actualizarDatosTabla(loGenerosInternet,loGeneros);

		
		JTEEESPECIES loEspecies = new JTEEESPECIES(JDatosGeneralesP.getDatosGenerales().getServer());
		JTEEESPECIES loEspeciesInternet = new JTEEESPECIES(loServerInternet);
		// Only remote species whose EXOTICASN column equals "1" are fetched, so the merge and the
		// following borrarSobrantes call both work on that subset.
		loEspeciesInternet.recuperarFiltradosNormal(new JListDatosFiltroElem(JListDatosFiltroElem.mclIgual, JTEEESPECIES.lPosiEXOTICASN,"1"),false);
		actualizarDatosTabla(loEspeciesInternet,loEspecies);
		
		// borrarSobrantes receives the filtered remote species and a newly created local species
		// table, not the loEspecies instance used in the merge above.
		borrarSobrantes(loEspeciesInternet,new JTEEESPECIES(JDatosGeneralesP.getDatosGenerales().getServer()));
		
		JTEEESPECIESSINONIMOS loSinonimos = new JTEEESPECIESSINONIMOS(JDatosGeneralesP.getDatosGenerales().getServer());
		JTEEESPECIESSINONIMOS loSinonimosInternet = new JTEEESPECIESSINONIMOS(loServerInternet);
		loSinonimosInternet.recuperarTodosNormalSinCache();
		actualizarDatosTabla(loSinonimosInternet,loSinonimos);
		
		JTEEATRIBUTOSDEFS loAtributos = new JTEEATRIBUTOSDEFS(JDatosGeneralesP.getDatosGenerales().getServer());
		JTEEATRIBUTOSDEFS loAtributosInternet = new JTEEATRIBUTOSDEFS(loServerInternet);
		loAtributosInternet.recuperarTodosNormalSinCache();
		actualizarDatosTabla(loAtributosInternet,loAtributos);
		
		JTEEAUXILIARES loAuxiliares = new JTEEAUXILIARES(JDatosGeneralesP.getDatosGenerales().getServer());
		JTEEAUXILIARES loAuxiliaresInternet = new JTEEAUXILIARES(loServerInternet);
		loAuxiliaresInternet.recuperarTodosNormalSinCache();
		actualizarDatosTabla(loAuxiliaresInternet,loAuxiliares);
		
	}
	/**
	 * Loads the same kinds of tables from bundled tab-separated resources through one shared file
	 * server, then merges each into its local table. Unlike the internet path, it applies no
	 * species filter and does not call borrarSobrantes.
	 */
	public void actualizarPorFicheros() throws Exception {
		JServerServidorDatosFichero loServerFichero = new JServerServidorDatosFichero("",'\t',true);

		JTEEATRIBUTOSDEFS loAtributos = new JTEEATRIBUTOSDEFS(JDatosGeneralesP.getDatosGenerales().getServer());
		JTEEATRIBUTOSDEFS loAtributosFichero = new JTEEATRIBUTOSDEFS(loServerFichero);
		recuperarFichero(loServerFichero,loAtributosFichero);
		actualizarDatosTabla(loAtributosFichero,loAtributos);

		JTEEAUXILIARES loAuxiliares = new JTEEAUXILIARES(JDatosGeneralesP.getDatosGenerales().getServer());
		JTEEAUXILIARES loAuxiliaresFichero = new JTEEAUXILIARES(loServerFichero);
		recuperarFichero(loServerFichero,loAuxiliaresFichero);
		actualizarDatosTabla(loAuxiliaresFichero,loAuxiliares);
		
		JTEEESPECIESFAMILIAS loFamilias = new JTEEESPECIESFAMILIAS(JDatosGeneralesP.getDatosGenerales().getServer());
		JTEEESPECIESFAMILIAS loFamiliasFichero = new JTEEESPECIESFAMILIAS(loServerFichero);
		recuperarFichero(loServerFichero,loFamiliasFichero);
		actualizarDatosTabla(loFamiliasFichero,loFamilias);

		JTEEESPECIESGENEROS loGeneros = new JTEEESPECIESGENEROS(JDatosGeneralesP.getDatosGenerales().getServer());
		JTEEESPECIESGENEROS loGenerosFichero = new JTEEESPECIESGENEROS(loServerFichero);
		recuperarFichero(loServerFichero,loGenerosFichero);
		actualizarDatosTabla(loGenerosFichero,loGeneros);

		JTEEESPECIES loEspecies = new JTEEESPECIES(JDatosGeneralesP.getDatosGenerales().getServer());
		JTEEESPECIES loEspeciesFichero = new JTEEESPECIES(loServerFichero);
		recuperarFichero(loServerFichero,loEspeciesFichero);
		actualizarDatosTabla(loEspeciesFichero,loEspecies);
		
		JTEEESPECIESSINONIMOS loSinonimos = new JTEEESPECIESSINONIMOS(JDatosGeneralesP.getDatosGenerales().getServer());
		JTEEESPECIESSINONIMOS loSinonimosFichero = new JTEEESPECIESSINONIMOS(loServerFichero);
		recuperarFichero(loServerFichero,loSinonimosFichero);
		actualizarDatosTabla(loSinonimosFichero,loSinonimos);
		
	}

	/**
	 * Reads the resource at the fixed importar folder plus the table's msTabla name into the
	 * table's list. For example, a table named ESPECIES is read from that folder's ESPECIES entry.
	 * An empty JListDatosFiltroConj is passed, so it carries no conditions.
	 */
	private void recuperarFichero(JServerServidorDatosFichero loServerFichero,
			JSTabla loTabla) throws Exception {
		loServerFichero.recuperarDatosFichero(loTabla.getList(), this.getClass().getResourceAsStream("/es/torrinix/medioambiente/biodiversidad/importar/"+loTabla.getList().msTabla), new JListDatosFiltroConj(),loTabla.getList().msTabla);
	}
}
