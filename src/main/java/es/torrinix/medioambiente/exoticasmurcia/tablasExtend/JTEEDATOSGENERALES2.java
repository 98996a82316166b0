/*
 * Stores general settings as a key-value table: each setting is one row whose ATRIBUTO column
 * holds the key and whose VALOR column holds the text value. cargar loads every row once through
 * the cache, and lookups then call moList.buscar, which leaves the cursor on the matching row so
 * that getVALOR and the setters act on it. setValor overwrites the matching row or appends one,
 * commits at once and throws with the result message on failure. The typed getters supply a
 * default when the value is missing or empty, and they read only the exact text "1" as true.
 */
package es.torrinix.medioambiente.exoticasmurcia.tablasExtend;

import ListDatos.IResultado;
import ListDatos.IServerServidorDatos;
import ListDatos.JListDatosFiltroElem;

import biodiversidad.seguimiento.tablas.JTDATOSGENERALES2;

import utiles.JDateEdu;

public class JTEEDATOSGENERALES2 extends JTDATOSGENERALES2 {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Keys stored in the ATRIBUTO column.
	 */
	public static final String mcsLOGIN="LOGIN";
	public static final String mcsPASSWORD="PASSWORD";
	public static final String mcsWEBEXOTICAS="WEBEXOTICAS";
	
	public static final String mcsNOMBRE="NOMBRE";
	public static final String mcsSERVIDOR="SERVIDOR";
	public static final String mcsServicioSOLOWIFI="SOLOWIFI";
	public static final String mcsServicioBorrarImgSincro="BorrarImgSincro";
	public static final String mcsServicioIntervalo = "Servicio.Intervalo";
	public static final String mcsServicioHoraDesde = "Servicio.HoraDesde";
	public static final String mcsServicioHoraHasta = "Servicio.HoraHasta";
	public static final String mcsServicioConfirmacionEnvio ="Servicio.ConfirmacionEnvio";
	public static final String mcsServicioSincronizar = "Servicio.Sincronizar";
	public static final String mcsServidorNotificacionEnmienda = "Servidor.NotificacionEnmienda";
	public static final String mcsServidorMensajesValidacion = "Servidor.MensajesValidacion";

	public JTEEDATOSGENERALES2(IServerServidorDatos poDatos) {
		super(poDatos);
	}
	/**
	 * With no server the list is marked as loaded, so lookups search only what is already in
	 * memory. Being synchronized, concurrent calls to cargar on the same instance load the rows at
	 * most once.
	 */
	protected synchronized void cargar() throws Exception {
		if (moList.moServidor==null) moList.mbCargado=true;
		if (!moList.mbCargado) {
			recuperarTodosNormalCache();
		}
	}
	
	/**
	 * Writes one setting. For example, setValor("SOLOWIFI","0") overwrites an existing SOLOWIFI
	 * row, or appends a new row when none exists, and then commits with update(true). It returns
	 * "" whenever it does not throw.
	 */
	public String setValor(String pcAtributo,String pcValor) throws Exception {
		cargar();
		if (!moList.buscar(JListDatosFiltroElem.mclIgual, lPosiATRIBUTO, pcAtributo)) {
			moList.addNew();
		}
		getATRIBUTO().setValue(pcAtributo);
		getVALOR().setValue(pcValor);
		IResultado loResul = moList.update(true);
		if (!loResul.getBien()) throw new Exception(loResul.getMensaje());
		return "";
	}
	public String setPropiedad(String pcPropiedad,String pcValor) throws Exception {
		return setValor(pcPropiedad,pcValor);
	}
	
	public String getPropiedad(String pcPropiedad) throws Exception {
		return recuperarValor(pcPropiedad);
	}
	public String getPropiedad(String pcPropiedad,String pcDefecto) throws Exception {
		return recuperarValor(pcPropiedad,pcDefecto);
	}

	/**
	 * Returns VALOR of the row whose ATRIBUTO equals the key, or "" when no row matches.
	 */
	public String recuperarValor(String pcAtributo) throws Exception {
		cargar();
		boolean lbBien=moList.buscar(JListDatosFiltroElem.mclIgual, lPosiATRIBUTO, pcAtributo);
		return lbBien?getVALOR().getString():"";
	}

	/**
	 * Falls back to pcDefecto when the value is null or empty, so a stored empty string cannot
	 * override a default. For example, SOLOWIFI stored as "" yields "1".
	 */
	protected String recuperarValor(String pcAtributo, String pcDefecto) throws Exception {
		String lcValor = recuperarValor(pcAtributo);
		return lcValor==null || lcValor.equals("")?pcDefecto:lcValor;
	}

	/**
	 * Maps a null or empty login to "", whereas getLOGINoVacio returns the raw lookup.
	 */
	public String getLOGIN() throws Exception {
		return recuperarValor(mcsLOGIN,"");
	}
	public String getLOGINoVacio() throws Exception {
		return recuperarValor(mcsLOGIN);
	}
	
	public String getPASSWORD() throws Exception {
		return recuperarValor(mcsPASSWORD);
	}
	public String getNOMBRE() throws Exception {
		return recuperarValor(mcsNOMBRE);
	}
	public String getWEBEXOTICAS() throws Exception {
		return recuperarValor(mcsWEBEXOTICAS,"https://mapa.example/mapa/-/entidad/observacion/map");
	}
	public String getSERVIDOR() throws Exception {
		return recuperarValor(mcsSERVIDOR,"http://servidor.example/servidorSeguimiento/");
	}
	/**
	 * Defaults to true when unset. Only exactly "1" counts as true, so a stored "true" reads as
	 * false.
	 */
	public boolean isServicioSoloWifi() throws Exception {
		return recuperarValor(mcsServicioSOLOWIFI,"1").equals("1");
	}
	
	public boolean isServicioBorrarImgSincro() throws Exception {
		return recuperarValor(mcsServicioBorrarImgSincro,"0").equals("1");
	}
	
	/**
	 * Any failure while reading or parsing is swallowed, and the result stays 1. For example, a
	 * stored "abc" gives 1, and a stored "3" gives 3.
	 */
	public int getServicioTipoIntervalo() {
		int liTipoIntervalo = 1; 
		try {
			liTipoIntervalo = Integer.valueOf(recuperarValor(mcsServicioIntervalo,String.valueOf(1)));
		} catch (Exception e) {
			
		}
		return liTipoIntervalo;
	}
	public JDateEdu getServicioHoraDesde() throws Exception {
		// Defaults to "00:01"; the text is parsed by JDateEdu.
		return new JDateEdu(recuperarValor(mcsServicioHoraDesde,"00:01"));
	}

	public JDateEdu getServicioHoraHasta() throws Exception {
		// Defaults to "23:59".
		return new JDateEdu(recuperarValor(mcsServicioHoraHasta,"23:59"));
	}

	public boolean isServicioConfirmacionEnvio() throws Exception {
		return recuperarValor(mcsServicioConfirmacionEnvio,"0").equals("1");
	}

	public boolean isServidorNotificacionEnmienda() throws Exception {
		return recuperarValor(mcsServidorNotificacionEnmienda,"1").equals("1");
	}

	public boolean isServidorMensajesValidacion() throws Exception {
		return recuperarValor(mcsServidorMensajesValidacion,"1").equals("1");
	}

	public boolean isServicioSincronizar() throws Exception {
		return recuperarValor(mcsServicioSincronizar,"1").equals("1");
	}



}
