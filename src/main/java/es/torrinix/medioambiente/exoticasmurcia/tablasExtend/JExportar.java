/*
 * Runs as a background process action that exports the current tracking query to a spreadsheet and
 * shares it. The spreadsheet is a timestamped .xls in an exportacion folder under the application
 * base path. When images are requested, the method walks every row of the query, loads that
 * record's documents and adds each document path to the attachment list. All paths are then handed
 * to an Android ACTION_SEND_MULTIPLE chooser. The Context for both the spreadsheet and the share
 * intent comes from getParametros().getTag().
 */
package es.torrinix.medioambiente.exoticasmurcia.tablasExtend;

import ListDatos.JListDatosFiltroConj;
import ListDatos.JListDatosFiltroElem;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import biodiversidad.seguimiento.tablasExtend.JTEESEGUIMIENTO;
import biodiversidad.seguimiento.tablasExtend.JTEESEGUIMIENTODOCUMENTOS;

import es.torrinix.medioambiente.exoticasmurcia.JDatosGeneralesP;
import es.torrinix.medioambiente.exoticasmurcia.consultas.JTFORMSEGUIMIENTOPDA;

import impresionXML.impresion.excel.JExcelListado;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utiles.JDateEdu;
import utiles.JDepuracion;

import utilesGUIx.controlProcesos.JProcesoAccionAbstracX;

public class JExportar extends JProcesoAccionAbstracX {
	
	/**
	 * When true, the document files attached to each exported record are shared along with the
	 * spreadsheet.
	 */
	private boolean mbImagenes;
	private JTFORMSEGUIMIENTOPDA moConsulta;

	public JExportar(Context pContext, boolean pbImagenes,JTFORMSEGUIMIENTOPDA poConsulta) {
		super(pContext);
		mbImagenes = pbImagenes;
		moConsulta = poConsulta;
	}

	@Override
	public void procesar() throws Throwable {
		// mkdirs' result is not checked, so an existing folder is accepted as is.
		File loOut = new File(JDatosGeneralesP.getDatosGenerales().getParametrosAplicacion().getRutaBase(),"exportacion");
		loOut.mkdirs();
		// The name is "seguimiento" followed by a 14-digit yyyyMMddHHmmss stamp and ".xls".
		File loArchivo = new File(loOut,"seguimiento"+ new JDateEdu().msFormatear("yyyyMMddHHmmss") + ".xls");
		JExcelListado loListado = new JExcelListado((Context)getParametros().getTag(),true);
		loListado.setList(moConsulta.getList());
		loListado.setFile(loArchivo.getAbsolutePath());
		loListado.procesar();
		// A failure while showing the spreadsheet's message is only logged, so the export still
		// goes on to the share step.
		try {
			loListado.mostrarMensaje("");
		} catch (Throwable e) {
			JDepuracion.anadirTexto(getClass().getName(), e);
		}
		ArrayList<String> loArchivos = new ArrayList<String>();
		loArchivos.add(loArchivo.getAbsolutePath());
		if (mbImagenes) {
			// This loop leaves the query cursor past its last row. For each row, a fresh tracking
			// table is filtered on that row's CODIGOSEGUIMIENTO, and the RUTA of every related
			// document is appended.
			if (moConsulta.moveFirst()) {
				do {
					JTEESEGUIMIENTOAndroid loTabla = new JTEESEGUIMIENTOAndroid(moConsulta.moList.moServidor);
					JListDatosFiltroConj loFiltro = new JListDatosFiltroConj();
					loFiltro.addCondicion(JListDatosFiltroConj.mclAND, JListDatosFiltroElem.mclIgual, new int[]{JTEESEGUIMIENTO.lPosiCODIGOSEGUIMIENTO}, new String[]{moConsulta.getField(JTFORMSEGUIMIENTOPDA.lPosiCODIGOSEGUIMIENTO).getString()});
					loTabla.recuperarFiltrados(loFiltro,false,false);
					JTEESEGUIMIENTODOCUMENTOS loDocumentos = loTabla.getSEGUIMIENTODOCUMENTOS();
					if (loDocumentos.moveFirst()) {
						do {
							loArchivos.add(loDocumentos.getRUTA().getString());
						} while (loDocumentos.moveNext());
					}
						
				} while (moConsulta.moveNext());
			}
		
		}
		email((Context)getParametros().getTag(),"Exóticas Murcia",loArchivos);
	}

	/**
	 * Converts each path to a file Uri and sends them all in one ACTION_SEND_MULTIPLE intent typed
	 * text/plain. The asunto string travels as EXTRA_TEXT, and the activity is started through a
	 * chooser from the given context.
	 */
	public static void email(Context context, String asunto,
			List<String> poArchivos) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_TEXT, asunto);
		ArrayList< Uri> uris = new ArrayList<Uri>();
		for (String lsRuta:poArchivos) {
			uris.add(Uri.fromFile(new File(lsRuta)));
		}
		emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
	    context.startActivity(Intent.createChooser(emailIntent, "Compartiendo..."));
	}


	@Override
	public int getNumeroRegistros() {
		// Reports zero records.
		return 0;
	}

	@Override
	public String getTitulo() {
		return "Compartiendo";
	}

	@Override
	public void mostrarMensaje(String pcMensaje) {
	}

}
