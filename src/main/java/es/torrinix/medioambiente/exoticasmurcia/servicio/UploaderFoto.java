/*
 * Uploads one image file in the background. A spinner dialog is shown, the file whose path is the
 * first parameter is posted as the multipart part fotoUp with type image/jpeg, and then the dialog
 * closes and any failure is shown.
 */
package es.torrinix.medioambiente.exoticasmurcia.servicio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.File;

import es.torrinix.medioambiente.exoticasmurcia.JDatosGeneralesP;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

public class UploaderFoto extends AsyncTask<Object, Void, Void>{
		/**
		 * Shown in onPreExecute and dismissed in onPostExecute, both on the UI thread.
		 */
		ProgressDialog pDialog;
		String miFoto = "";
		 private Activity moActividad;
		 /** Why the upload failed, or null */
		 private Exception moError;

		 UploaderFoto(Activity loActividad) 
		 {
		  moActividad = loActividad;
		 }
		 

		@Override
		protected Void doInBackground(Object... params) {

			// The first parameter must be the file path as a String.
			miFoto = (String) params[0];
			

				// Any failure, including a missing file, is kept for onPostExecute to show. The
				// dialog still closes.
				HttpClient client = new DefaultHttpClient();
				try {									
					
			        client.getParams().setParameter(
			        CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			        
			        // Posted to a fixed address; the response is not read.
			        HttpPost post = new HttpPost("http://uploads.example/upload.php");

			        File image = new File(miFoto);
			        
			        MultipartEntity entity = new MultipartEntity();
			        entity.addPart("fotoUp", new FileBody(image ,"image/jpeg"));
			        
			        post.setEntity(entity);
			        client.execute(post);
			 
				} catch (Exception e) {
					e.printStackTrace();
					moError = e;
				} finally {
			        // Shutting down in finally releases the client's connections on success and on
			        // failure.
			        client.getConnectionManager().shutdown();
				}

			return null;
		}
		

		 @Override
		 protected void onPreExecute() {
		  super.onPreExecute();
		  
		   pDialog = new ProgressDialog(moActividad);
		   pDialog.setMessage("Subiendo la imagen, espere.");
		   pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		   // The back key can close the dialog, but the upload goes on.
		   pDialog.setCancelable(true);
		   pDialog.show();
		  }



		 /**
		  * Runs on the UI thread after the upload, whether it succeeded or not; a failure is shown.
		  */
		 protected void onPostExecute(Void result) {
		  super.onPostExecute(result);
		   pDialog.dismiss();
		   if (moError != null) {
		    JDatosGeneralesP.getDatosGenerales().mensajeErrorYLog(moActividad, moError);
		   }
		 }
		}
