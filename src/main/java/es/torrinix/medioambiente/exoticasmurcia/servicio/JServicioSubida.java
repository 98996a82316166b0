/*
 * Runs as an Android service whose timer wakes every ten minutes and, when the shared settings
 * allow it, sends locally changed follow-up records and their photo documents to the remote
 * server. Each tick checks in turn that synchronisation is on, that enough ticks have passed, that
 * the time lies in the allowed hours, that there is a connection and, if required, Wi-Fi. Only
 * then does subir run. subir reads the pending local rows, creates, updates or deletes their
 * remote copies, sends their documents through subirImg, and then marks or removes the local rows.
 * Settings and both servers come from the shared JDatosGeneralesP object.
 */
package es.torrinix.medioambiente.exoticasmurcia.servicio;

import ListDatos.IResultado;
import ListDatos.IServerServidorDatos;
import ListDatos.JListDatosFiltroElem;
import ListDatos.JServerServidorDatosInternet;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import biodiversidad.seguimiento.tablasExtend.JActBorrarSeguimiento;
import biodiversidad.seguimiento.tablasExtend.JActEditNombre;
import biodiversidad.seguimiento.tablasExtend.JFOTODOCUMENTOSE;
import biodiversidad.seguimiento.tablasExtend.JListaElementosFotoSE;
import biodiversidad.seguimiento.tablasExtend.JTEESEGUIMIENTO;
import biodiversidad.seguimiento.tablasExtend.JTEESEGUIMIENTODOCUMENTOS;
import biodiversidad.seguimiento.tablasExtend.JTEEUSUARIOS;
import biodiversidad.seguimiento.tablasExtend.JTEEUSUARIOSLISTAPERMISOS;

import es.torrinix.medioambiente.exoticasmurcia.JDatosGeneralesP;
import es.torrinix.medioambiente.exoticasmurcia.R;
import es.torrinix.medioambiente.exoticasmurcia.tablasExtend.JActualizarEstruc2;
import es.torrinix.medioambiente.exoticasmurcia.tablasExtend.JTEESEGUIMIENTOAndroid;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import utiles.JDateEdu;
import utiles.JDepuracion;

import utilesAndroid.util.JUtilAndroid;

import utilesGUIx.JGUIxConfigGlobalModelo;

public class JServicioSubida extends Service {
	
	
	/**
	 * Every notification uses this id, so each one replaces the previous one still shown.
	 */
	public static final int APP_ID_NOTIFICATION = 0;
	
	//cada 10 minutos compruebo si estoy dentro del horario y me conecto a Wifi
	private final static int mclIntervalo = 600000; //1 minutos 60000 milisegundos = 1 min  600000 = 10 min 
	/**
	 * Codes for the upload interval read from the settings; isIntervalo turns each into a number
	 * of timer ticks.
	 */
	public final static int mclIntervalo10  = 1;
	public final static int mclIntervalo30  = 2;
	public final static int mclIntervalo1hora  = 3;
	public final static int mclIntervalo2horas  = 4;
	public final static int mclIntervalo12horas  = 5;
	public final static int mclIntervalo1Dia  = 6;
	
	/**
	 * Ticks counted since the last tick that isIntervalo let through; it starts at zero with each
	 * new service instance.
	 */
	private int mlContador;
	
	/**
	 * Created with the service, scheduled in onCreate and cancelled in onDestroy; a
	 * java.util.Timer runs its tasks on one thread, so ticks never overlap each other.
	 */
	private Timer moTimer=new Timer(); 
	
	private final IBinder moBinder = new MyBinder();
	
	public JServicioSubida()
	{
		mlContador = 0;	
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The first run comes one period (ten minutes) after creation, then one every period. The
		// checks are nested, so later ones run only when earlier ones pass. isIntervalo therefore
		// advances its counter on every tick with synchronisation on, even outside the allowed
		// hours. With the one-hour code the counter reaches 6 on the sixth tick; if that tick
		// falls outside the hours, that chance is lost and the next one comes six ticks later.
		moTimer.scheduleAtFixedRate(new TimerTask(){ 
	        public void run() { 
	        	try {
					if ( JDatosGeneralesP.getDatosGenerales().getDatosGenerales().isServicioSincronizar())
						if  (isIntervalo() )
							if  (isHorario() )
								if (JUtilAndroid.verificaConexion(JServicioSubida.this))
									if ( !JDatosGeneralesP.getDatosGenerales().getDatosGenerales().isServicioSoloWifi() || 
											JUtilAndroid.isConexionWIFI(JServicioSubida.this)
										)
									{
										subir();
									}
				} catch (Exception e) {
					// Any failure, in the checks or in subir, is logged and shown as a
					// notification when confirmation is enabled; if reading that setting fails
					// too, the notification is shown anyway.
					JDepuracion.anadirTexto(getClass().getName(), e);
					try {
						if ( JDatosGeneralesP.getDatosGenerales().getDatosGenerales().isServicioConfirmacionEnvio())
							notificar("Error sincronización", "Error en sincronización ( "+e.getMessage()+")" );
					} catch (Exception e1) {
						notificar("Error sincronización", "Error en sincronización ( "+e.getMessage()+")" );
					}
				} 
	        } 
		}, mclIntervalo, mclIntervalo);
			
		
		
		// Hands this instance to the shared data object once the timer is scheduled.
		JDatosGeneralesP.getDatosGenerales().setServicio(this);
	}
	/**
	 * Builds and shows a vibrating, lit notification with the app name as title; textoBarraTareas
	 * is the ticker text and texto the body.
	 */
	private void notificar(String textoBarraTareas, String texto)
	{
		Notification.Builder mibuilder = new Notification.Builder(this);
		mibuilder.setAutoCancel(true);
		mibuilder.setOnlyAlertOnce(true);
		mibuilder.setWhen(System.currentTimeMillis());
		mibuilder.setSmallIcon(R.drawable.icono);
		mibuilder.setTicker(textoBarraTareas);
		mibuilder.setContentTitle(getString(R.string.app_name));
		mibuilder.setContentText(texto);
		Notification notification = mibuilder.getNotification();
		
		notification.defaults |= Notification.DEFAULT_VIBRATE ; // Vibrate
		notification.defaults |= Notification.DEFAULT_LIGHTS; // Lights
		// Plain assignment drops any flags the builder set, leaving only auto-cancel, to which the
		// LED flag is added below.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		try{
			//Luz en colores opcional
	        notification.ledARGB = Color.GREEN;
	        notification.ledOnMS = 300;
	        notification.ledOffMS = 1000;
	        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		}catch(Exception e)
		{
			
		}
		
        // Posting with the fixed id replaces an earlier notification of this service.
        NotificationManager loManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        
        loManager.notify(APP_ID_NOTIFICATION , notification);
	}

	
	/**
	 * Tells whether the current hour and minute lie within the configured window, with both ends
	 * included to the minute. For 08:30 to 14:00, 14:00 passes and 14:01 fails. For 22:00 to 06:00
	 * the window crosses midnight: at 23:15 lb is true and lbAntesHasta false, and either is
	 * enough; at 12:00 both are false. Seconds are not compared.
	 */
	private boolean isHorario() throws Exception
	{
		JDateEdu loHora = new JDateEdu();
		JDateEdu loHoraDesde = JDatosGeneralesP.getDatosGenerales().getDatosGenerales().getServicioHoraDesde();
		JDateEdu loHoraHasta = JDatosGeneralesP.getDatosGenerales().getDatosGenerales().getServicioHoraHasta();
		boolean lb = false;
		if ( loHora.getHora() >= loHoraDesde.getHora() )
		{
			if (loHora.getHora() == loHoraDesde.getHora())
			{
				if ( loHora.getMinuto() >= loHoraDesde.getMinuto() )
					lb = true;
			}
			else
				lb = true;
		}
		// Stays true while the current time is not later than the end time.
		boolean lbAntesHasta = true;
		if (loHora.getHora() <= loHoraHasta.getHora())
		{
			if (loHora.getHora() == loHoraHasta.getHora())
			{
				if ( loHora.getMinuto() > loHoraHasta.getMinuto() )
					lbAntesHasta = false;
			}
		}
		else
			lbAntesHasta = false;
		//Si el horario cruza la medianoche basta con estar despues del inicio o antes del fin
		boolean lbCruzaMedianoche = loHoraDesde.getHora() > loHoraHasta.getHora()
				|| (loHoraDesde.getHora() == loHoraHasta.getHora() && loHoraDesde.getMinuto() > loHoraHasta.getMinuto());
		if (lbCruzaMedianoche)
			return lb || lbAntesHasta;
		return lb && lbAntesHasta;
	}
	
	/**
	 * Must run once per tick, as each call advances mlContador. At ten minutes a tick, 3 ticks
	 * make 30 minutes, 6*12 = 72 ticks make twelve hours and 6*24 = 144 ticks make a day.
	 */
	private boolean isIntervalo() throws Exception
	{
		int lvIntervalo = JDatosGeneralesP.getDatosGenerales().getDatosGenerales().getServicioTipoIntervalo();
		boolean lb = false;
		
		// Turns the configured code into a number of 10-minute ticks per upload. Unknown codes behave
		// like mclIntervalo10.
		switch (lvIntervalo)
		{
			case JServicioSubida.mclIntervalo10:
				lvIntervalo = 0;
				break;
				
			case JServicioSubida.mclIntervalo30:
				lvIntervalo = 3;
				break;
				
			case JServicioSubida.mclIntervalo1hora:
				lvIntervalo = 6;
				break;
				
			case JServicioSubida.mclIntervalo2horas:
				lvIntervalo = 12;
				break;
				
			case JServicioSubida.mclIntervalo12horas:
				lvIntervalo = 6*12;
				break;
				
			case JServicioSubida.mclIntervalo1Dia:
				lvIntervalo = 6*24;
				break;
				
				default:
					lvIntervalo = 0;
		}
		
		// Returns true on every lvIntervalo-th tick, then counts from zero again. A value of 0 lets
		// every tick through.
		mlContador++;
		if (mlContador >= lvIntervalo)
		{
			mlContador = 0;
			lb = true;
		}
		
		return lb;
	}
	
	
	/**
	 * Creates or updates the user's permission row for object ObjetoServidor and the given action,
	 * setting ACTIVOSN to valor. When the loaded table has a row, the first one is edited; else a
	 * new row is added. A failed save is only logged, not thrown.
	 */
	private void guardarParametro(IServerServidorDatos loServer, String codUsuario, String accion, boolean valor) throws Exception
	{
		JTEEUSUARIOSLISTAPERMISOS tabParam = JTEEUSUARIOSLISTAPERMISOS.getTabla(codUsuario, "ObjetoServidor", accion, loServer);
		if (tabParam.moveFirst() == false)
		{
			tabParam.moList.addNew();
		}
		tabParam.getCODIGOUSUARIO().setValue(codUsuario);
		tabParam.getACCION().setValue(accion);
		tabParam.getACTIVOSN().setValue(valor);
		tabParam.getOBJETO().setValue("ObjetoServidor");
		IResultado resultado = tabParam.moList.update(true);
		if (resultado.getBien() == false)
		{
			JDepuracion.anadirTexto(getClass().getName(), resultado.getMensaje());
		}
	}
	/**
	 * Stores the two notification choices from the local settings as permission rows on the
	 * server.
	 */
	private void guardarParametros(IServerServidorDatos loServer, String codUsuario) throws Exception
	{
		guardarParametro(loServer, codUsuario, "NotificarValidaciones", JDatosGeneralesP.getDatosGenerales().getDatosGenerales().isServidorMensajesValidacion());
		guardarParametro(loServer, codUsuario, "NotificarEnmiendas", JDatosGeneralesP.getDatosGenerales().getDatosGenerales().isServidorNotificacionEnmienda());
	}
	/**
	 * Sends the stored name to the server with the login and password; a failed or throwing call
	 * is only logged. It then loads the user row by login from the remote server, sets NOMBRE on
	 * it and returns the table, whose code, login and name subir copies into each record.
	 */
	private JTEEUSUARIOS editarNombre(JServerServidorDatosInternet loServer) throws Exception
	{
		try {
			IResultado res = loServer.ejecutarServer(new JActEditNombre(JDatosGeneralesP.getDatosGenerales().getDatosGenerales().getLOGIN(), JDatosGeneralesP.getDatosGenerales().getDatosGenerales().getPASSWORD(),  JDatosGeneralesP.getDatosGenerales().getDatosGenerales().getNOMBRE(), -623));
			if (res.getBien() == false)
			{
				JDepuracion.anadirTexto(getClass().getName(), "Error al editar nombre " + res.getMensaje());
				Log.w("nombre usuario","Error al editar nombre " + res.getMensaje()); 
			}
		} catch (Exception e) {
			JDepuracion.anadirTexto(getClass().getName(), e);
		}
		
		JTEEUSUARIOS tabUsuarios = JTEEUSUARIOS.getTablaLogin(JDatosGeneralesP.getDatosGenerales().getDatosGenerales().getLOGIN(), loServer);
		tabUsuarios.getNOMBRE().setValue(JDatosGeneralesP.getDatosGenerales().getDatosGenerales().getNOMBRE());
		tabUsuarios.update(false);
		return tabUsuarios;
	}
	
	/**
	 * Sends each pending local record in turn. A record that has a remote row whose CODIGOTIPO is
	 * not -624 is only acted on when marked deleted (TIPOMODIF 3), and then its documents and
	 * local row are removed. Otherwise a record not marked deleted is saved remotely with its
	 * photos, and a deleted one is removed remotely and then locally. Failures raise CONTADOR on
	 * the local row, which stays pending for the next run. Nothing past editarNombre runs when no
	 * row is pending.
	 */
	public synchronized void subir() throws Exception
	{
		int veces;
				
		JTEESEGUIMIENTO tabDestino = null;
		JTEESEGUIMIENTODOCUMENTOS tabImgAndroid = null;
		IResultado resultado;
		JActBorrarSeguimiento accion = null;
		JServerServidorDatosInternet loServer = JDatosGeneralesP.getDatosGenerales().getServerInternet(); 
		
		JTEESEGUIMIENTO tabOrigen = new JTEESEGUIMIENTO(JDatosGeneralesP.getDatosGenerales().getServer());
		
		// Only local rows whose TIPOMODIF is not empty are pending.
		tabOrigen.recuperarFiltradosNormal( new JListDatosFiltroElem(JListDatosFiltroElem.mclDistinto, JTEESEGUIMIENTO.lPosiTIPOMODIF,"") , false);
		
		// Runs on every call, even when no row is pending.
		JTEEUSUARIOS tabUsuario = editarNombre(loServer);
		
		boolean lbTodoBien;
		if (tabOrigen.moveFirst())
		{
			
			tabDestino = new JTEESEGUIMIENTO(loServer);
			tabDestino.getFields().remove(JTEESEGUIMIENTO.lPosiCONTADOR);
			// Local documents table that collects the sent documents for borrarImg after the loop.
			tabImgAndroid = new JTEESEGUIMIENTODOCUMENTOS(JDatosGeneralesP.getDatosGenerales().getServer());
			
			// Done once per run, and only when at least one row is pending.
			guardarParametros(loServer, tabUsuario.getCODIGOUSUARIO().getString());
			
			veces = 0;
			// veces counts records saved or deleted on the server. The loop stops when the local
			// list is empty, since rows may be deleted inside it, or when there is no next row.
			do {
				lbTodoBien = true;
				// With no external code no remote row can match, so moveFirst below fails and the
				// record is added as new.
				if (tabOrigen.getCODIGOSEGUIMIENTOEXT().isVacio())
					tabDestino = new JTEESEGUIMIENTO(loServer); //cojo uno en blanco para que me anada un seguimiento y una recepcion nuevo
				else
					tabDestino = JTEESEGUIMIENTOAndroid.getTablaExt(tabOrigen.getCODIGOSEGUIMIENTOEXT().getString(), tabUsuario.getCODIGOUSUARIO().getString(), loServer);
				
				
				
				if(tabDestino.moveFirst() && tabDestino.getCODIGOTIPO().getInteger() != -624)
				{
					//Si fue borrado, lo borro tambien
					if (tabOrigen.getTIPOMODIF().getInteger() == 3)
					{
						
						borrarDoc(tabOrigen);
						accion = new JActBorrarSeguimiento(tabOrigen.getCODIGOSEGUIMIENTO().getString(), JDatosGeneralesP.getDatosGenerales().getCodUsuario());
						resultado = tabOrigen.moList.moServidor.ejecutarServer(accion);
					}
				}
				else
				{
					// Reached when there is no remote row, or when the remote row has CODIGOTIPO
					// -624.
					if (tabOrigen.getTIPOMODIF().getInteger() != 3)
					{
						
						boolean lbNew = false;
						if (tabDestino.moveFirst() == false)
						{
							tabDestino.addNew();
							lbNew = true;
						}	
						// Read before pasarDatos copies the local values over the remote row, so
						// that an existing row keeps its own code.
						String cod = tabDestino.getCODIGOSEGUIMIENTO().getString();
						tabOrigen.pasarDatos(tabDestino);
						
						// The remote copy gets no master link and an empty TIPOMODIF, and its
						// owner fields point to the user returned by editarNombre.
						tabDestino.setMaestro(null);
						tabDestino.getTIPOMODIF().setValue("");
						
						tabDestino.getCODIGOSEGUIMIENTOEXT().setValue(tabOrigen.getCODIGOSEGUIMIENTOEXT().getString());
						tabDestino.getCODIGOUSUARIOEXT().setValue(tabUsuario.getCODIGOUSUARIO().getString());
						tabDestino.getCODIGOUSUARIO().setValue(tabUsuario.getCODIGOUSUARIO().getString());
						tabDestino.getOTROUSUARIOCONTACTO().setValue(tabUsuario.getLOGIN().getString());
						
						// The display name falls back to the login when the user has no name.
						if (tabUsuario.getNOMBRE().isVacio() == false)
						{
							tabDestino.getOTROUSUARIO().setValue(tabUsuario.getNOMBRE().getString());
						}else
						{
							tabDestino.getOTROUSUARIO().setValue(tabUsuario.getLOGIN().getString());
						}
						
						
						// A new row is saved with an empty code; an existing one keeps the code
						// read above.
						if (lbNew == true)
						{
							tabDestino.getCODIGOSEGUIMIENTO().setValue("");
						}else
						{
							tabDestino.getCODIGOSEGUIMIENTO().setValue(cod);
						}
						resultado = tabDestino.guardar();
						if (resultado.getBien() == true)
						{
							veces++;
							
							// An empty TIPOMODIF marks the local row as sent, once none of its
							// photos is left to send; else it is sent again on the next run. On
							// failure CONTADOR is incremented instead. Both are saved by the
							// update below.
							if (subirImg(tabOrigen, tabDestino, tabImgAndroid, loServer))
								tabOrigen.getTIPOMODIF().setValue("");
						}
						else
						{
							lbTodoBien = false;
							JDepuracion.anadirTexto(getClass().getName(), resultado.getMensaje());
							tabOrigen.getCONTADOR().setValue(tabOrigen.getCONTADOR().getInteger()+1);
						}
						// Saved in both outcomes, so either the cleared TIPOMODIF or the raised
						// CONTADOR is stored.
						tabOrigen.update(true);
								
					}
					else
					{
						// Deletion path: the remote row, if found, is deleted first, and the local
						// one only after that succeeds or when no remote row exists.
						lbTodoBien = true;
						if (tabDestino.moveFirst()) //cerciorarse de que lo han borrado
						{
							accion = new JActBorrarSeguimiento(tabDestino.getCODIGOSEGUIMIENTO().getString(), JDatosGeneralesP.getDatosGenerales().getCodUsuario());
							resultado = loServer.ejecutarServer(accion);
							if (resultado.getBien() == false)
							{
								lbTodoBien = false;
								JDepuracion.anadirTexto(getClass().getName(), resultado.getMensaje());
							}
							else
								veces++;
						}
						// When the remote deletion failed, the local row stays marked 3 with
						// CONTADOR raised, so it is tried again on the next run.
						if (lbTodoBien)
						{
							borrarDoc(tabOrigen);
							accion = new JActBorrarSeguimiento(tabOrigen.getCODIGOSEGUIMIENTO().getString(), JDatosGeneralesP.getDatosGenerales().getCodUsuario());
							resultado = tabOrigen.moList.moServidor.ejecutarServer(accion);
							
						}
						else
						{
							tabOrigen.getCONTADOR().setValue(tabOrigen.getCONTADOR().getInteger()+1);
							tabOrigen.update(true);
						}
							
					}
					
					
					
				}
				
			}while( tabOrigen.getList().size() > 0 && tabOrigen.moveNext());
			// When the setting is on, removes the files and rows of the documents collected in
			// tabImgAndroid.
			if (JDatosGeneralesP.getDatosGenerales().getDatosGenerales().isServicioBorrarImgSincro())
				borrarImg(tabImgAndroid);
			
			if (JDatosGeneralesP.getDatosGenerales().getDatosGenerales().isServicioConfirmacionEnvio())
			{
				// The confirmation notification is shown only when at least one record reached the
				// server.
				if (veces > 0)
					notificar("Confirmación envío", "Se han sincronizado " + String.valueOf(veces) + " datos con el servidpr");
			}

			// Runs JActualizarEstruc2's post-processing on the local server after every run that
			// had pending rows.
			JActualizarEstruc2 act = new JActualizarEstruc2();
			act.postProceso(JDatosGeneralesP.getDatosGenerales().getServer());
		}
	}
	
	
	/**
	 * Deletes every document of a record, both its file on the device and its row. It always reads
	 * the first row, because a deleted row is no longer in the list.
	 */
	private synchronized void borrarDoc(JTEESEGUIMIENTO loOrigen) throws Exception
	{
		JTEESEGUIMIENTODOCUMENTOS tabOrigenDoc = JTEESEGUIMIENTODOCUMENTOS.getTabla(loOrigen.getCODIGOSEGUIMIENTO().getString(), loOrigen.moList.moServidor);
		while(tabOrigenDoc.moveFirst())
		{
			File loFichero = new File(tabOrigenDoc.getRUTA().getString());
			loFichero.delete();
			tabOrigenDoc.moList.borrar(true);
		}
		
	}
	
	/**
	 * Sends each document in its own request: TIPOMODIF 2 uploads the photo, 3 sends a deletion.
	 * Then every document with an empty TIPOMODIF is copied into tabImgAndroid. Returns false when
	 * a document is left to send.
	 */
	private synchronized boolean subirImg(JTEESEGUIMIENTO tabOrigen, JTEESEGUIMIENTO tabDestinoR, JTEESEGUIMIENTODOCUMENTOS tabImgAndroid, JServerServidorDatosInternet loServer) throws Exception
	{
		// Documents of this record, read from the same local server as the record.
		JTEESEGUIMIENTODOCUMENTOS tabOrigenDoc = JTEESEGUIMIENTODOCUMENTOS.getTabla(tabOrigen.getCODIGOSEGUIMIENTO().getString(), tabOrigen.moList.moServidor);
		boolean lbTodoEnviado = true;
		
		if (tabOrigenDoc.moveFirst())
		{
			//tras borrar un documento la fila actual ya es la siguiente, por lo que no se avanza
			boolean lbRepetir;
			do {
				lbRepetir = false;
				JListaElementosFotoSE lista = new JListaElementosFotoSE();
				
				boolean lbPonerFoto = false;
				try {
					
					// A new or changed photo (TIPOMODIF 2) is sent only if its file still exists;
					// otherwise the record stays pending.
					if ((tabOrigenDoc.getTIPOMODIF().getInteger() == 2) && (tabOrigenDoc.getRUTA().isVacio() == false))
					{
						File loFic = new File(tabOrigenDoc.getRUTA().getString());
						if (loFic.exists())
						{
							JFOTODOCUMENTOSE loFoto = new JFOTODOCUMENTOSE();
							
							loFoto.rellenar(tabDestinoR, tabOrigenDoc, null, false);
							lista.add(loFoto);
							lbPonerFoto = true;
						}
						else
							lbTodoEnviado = false;
					}
					
			
					// A deleted document (TIPOMODIF 3) sends a deletion that carries its document
					// code.
					if (tabOrigenDoc.getTIPOMODIF().getInteger() == 3)
					{
						JFOTODOCUMENTOSE loFoto = new JFOTODOCUMENTOSE();
						loFoto.rellenar(tabDestinoR, tabOrigenDoc, tabOrigenDoc.getCODIGODOCUMENTO().getString(),true);
						lista.add(loFoto);
						lbPonerFoto = true;				
					}
				
				} 
				catch (Exception e) {
					// A document that fails to prepare is reported and left pending, and the loop
					// goes on with the next one.
					JGUIxConfigGlobalModelo.getInstancia().getMostrarPantalla().mensajeErrorYLog(null, e, null);
					lbTodoEnviado = false;
				}
		
				if (lbPonerFoto)
				{
					// One request per document; the reply is read back as an IResultado.
					Object loRespuesta = loServer.enviarObjeto("upload.ctrl", lista);
					IResultado resultado = (IResultado) loServer.recibirObjeto(loRespuesta);
					if (resultado.getBien() == true)
					{
						// On success, a deleted document's row is removed, and a sent photo gets
						// an empty TIPOMODIF so it is not sent again.
						if(tabOrigenDoc.getTIPOMODIF().getInteger() == 3)
						{
							tabOrigenDoc.moList.borrar(true);
							lbRepetir = true;
						}else
						{
							tabOrigenDoc.getTIPOMODIF().setValue("");	
							tabOrigenDoc.update(true);
						}
					}
					else
					{
						JDepuracion.anadirTexto(getClass().getName(), resultado.getMensaje());
						lbTodoEnviado = false;
					}
				}
			}while (lbRepetir || tabOrigenDoc.moveNext());
			
			// Second pass: every document with an empty TIPOMODIF, including any sent in earlier
			// runs, is copied as a new row into tabImgAndroid.
			if (tabOrigenDoc.moveFirst())
			{
				do
				{
					if (tabOrigenDoc.getTIPOMODIF().isVacio())
					{
						tabImgAndroid.moList.addNew();
						tabImgAndroid.moList.getFields().cargar(tabOrigenDoc.moList.moFila());
						tabImgAndroid.update(false);
					}
				}while (tabOrigenDoc.moveNext());
			}
			
		}
		return lbTodoEnviado;
	}
	
	
	/**
	 * Deletes file and row starting from the first row, and stops at the first row whose TIPOMODIF
	 * is set or when none is left; rows copied by subirImg all have it empty.
	 */
	private void borrarImg(JTEESEGUIMIENTODOCUMENTOS tabOrigen) 
	{
		while (tabOrigen.moveFirst() && tabOrigen.getTIPOMODIF().isVacio())
		{
			File loFic = new File(tabOrigen.getRUTA().getString());
			loFic.delete();				
			tabOrigen.moList.borrar(true);
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Stops the timer so no more ticks run after the service ends.
		if(moTimer!=null){moTimer.cancel();}
	}
	
	
	/**
	 * Lets a client bound to the service reach this instance, for example to call subir directly.
	 */
	public class MyBinder extends Binder {
		/**
		 * Devuelve la instancia del servicio para que el cliente pueda llamar a
		 * métodos publicos
		 */
		JServicioSubida getService() {
			return JServicioSubida.this;
		}
	}

	/**
	 * Each bind returns the same binder.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return moBinder;
	}

}
