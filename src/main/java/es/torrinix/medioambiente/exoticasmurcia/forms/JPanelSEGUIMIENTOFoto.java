package es.torrinix.medioambiente.exoticasmurcia.forms;

import ListDatos.IResultado;
import ListDatos.JListDatos;
import ListDatos.JSTabla;
import ListDatos.JServerServidorDatosInternet;
import ListDatos.JUtilTabla;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import biodiversidad.seguimiento.tablasExtend.JTEESEGUIMIENTO;
import biodiversidad.seguimiento.tablasExtend.JTEESEGUIMIENTODOCUMENTOS;
import biodiversidad.seguimiento.tablasExtend.JTEEUSUARIOS;

import es.torrinix.medioambiente.exoticasmurcia.JDatosGeneralesP;
import es.torrinix.medioambiente.exoticasmurcia.R;
import es.torrinix.medioambiente.exoticasmurcia.tablasExtend.JTEESEGUIMIENTOAndroid;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.HashMap;

import utiles.JArchivo;
import utiles.JDateEdu;
import utiles.JDepuracion;

import utilesAndroid.util.JGUIAndroid;

import utilesGUIx.controlProcesos.JProcesoAccionAbstracX;
import utilesGUIx.formsGenericos.IPanelControlador;
import utilesGUIx.formsGenericos.edicion.JPanelGENERALBASE;

import utilesx.JEjecutar;

public class JPanelSEGUIMIENTOFoto extends JPanelGENERALBASE {

	private static final int REQUEST_WRITE_STORAGE_REQUEST_CODE = 1; // Identificador unico de permiso de lectura y
															// escritura en la memoria externa
	private static final int TAKE_PICTURE = 1;
	/**
	 * onActivityResult tells the camera from the gallery by request code, so this must differ from
	 * TAKE_PICTURE.
	 */
	private static int SELECT_PICTURE = 2;

	private Button btnNuevaFoto;
	private Button btnGaleria;
	// Botón para recuperar las fotos del servidor
	private Button btnRecuperar;

	private GridView galeria1;

	private JTEESEGUIMIENTODOCUMENTOS moDoc;
	private JTEESEGUIMIENTOAndroid moSEGUIMIENTO;

	// Número de imágenes por fila
	private int mclImagenesPorFila = 2;

	// Archivo donde la cámara guarda la foto nueva
	private File moFileFotoNueva;

	// Adaptador de imagenes
	private ImageAdapter moImageAdapter;

	/**
	 * Panel that lists the photos of a tracking record in a two-column grid. Photos come from the
	 * camera, the gallery or the server, and each is copied to a fresh local file first.
	 */
	public JPanelSEGUIMIENTOFoto(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout must be inflated before initComponents, because findViewById only finds views
		// in it.
		inflater.inflate(R.layout.seguimientofotos, this);

		try {
			initComponents();
		} catch (Throwable th) {
			JDatosGeneralesP.getDatosGenerales().mensajeError(context, th);
		}

	}


	/**
	 * Must be called before mostrarDatos, recuperarFotosServidor or getTabla, which all read
	 * moSEGUIMIENTO.
	 */
	public void setDatos(JTEESEGUIMIENTOAndroid poSEGUIMIENTO, IPanelControlador poPadre) {
		this.moSEGUIMIENTO = poSEGUIMIENTO;
		this.moPadre = poPadre;

	}

	//Metodo para solicitar los permisos de lectura y escritura
	private void requestAppPermissions() {
		final String[] requireGaleriaPermissions = new String[]{
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA
		};
//Verifica que tiene permisos
		if ((ContextCompat.checkSelfPermission(this.getContext(),
				Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
				&& (ContextCompat.checkSelfPermission(this.getContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
				&& (ActivityCompat.checkSelfPermission(this.getContext(),
				Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED))
			return;
//Si no tiene permisos se enviará esta petición a la activity principal
		ActivityCompat.requestPermissions(getActivity(), requireGaleriaPermissions,
				REQUEST_WRITE_STORAGE_REQUEST_CODE);

	}

	private void initComponents() {

		btnNuevaFoto = findViewById(R.id.btnNuevaFoto);
		btnGaleria = findViewById(R.id.btnGaleria);
		btnRecuperar = findViewById(R.id.btnRecuperar);

		galeria1 = findViewById(R.id.gallery1);


		btnNuevaFoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				try {
					// Política de VM sin restricciones, para poder pasar una ruta file:// a la cámara
					StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
//Permisos
					requestAppPermissions();
//Ruta donde guardar la foto con el nombre que instanciará el metodo get Foto
					moFileFotoNueva = new File(getFotoNueva());
//Crear el intent que invocará a la camara
					Intent invokeCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					invokeCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(moFileFotoNueva));
					startActivityForResult(invokeCameraIntent, TAKE_PICTURE);
				} catch (Exception ex) {
					JDepuracion.anadirTexto(getClass().getName(), ex);
					JDatosGeneralesP.getDatosGenerales().mensajeFlotante(getContext(), ex.getMessage());
				}

			}
		});

		btnGaleria.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent sacarFoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(sacarFoto, SELECT_PICTURE);
				} catch (Exception ex) {
					JDepuracion.anadirTexto(getClass().getName(), ex);
					JDatosGeneralesP.getDatosGenerales().mensajeFlotante(getContext(), ex.getMessage());
				}
			}
		});

		// Recupera las fotos del servidor
		btnRecuperar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					// The download runs as a process of the shared thread group. The grid is only
					// reattached in mostrarMensaje, after all rows are added.
					JDatosGeneralesP.getDatosGenerales().getThreadGroup().addProcesoYEjecutar(
							new JProcesoAccionAbstracX(getContext()) {

								@Override
								public void procesar() throws Throwable {

									recuperarFotosServidor();

								}

								@Override
								public void mostrarMensaje(String psMensaje) {
									galeria1.setAdapter(moImageAdapter);
									// Each press adds every server document again as a new row, so
									// the button is disabled after one download.
									btnRecuperar.setEnabled(false);
								}

								@Override
								public int getNumeroRegistros() {
									return 0;
								}

								@Override
								public String getTitulo() {
									return "Recuperado imagenes del servidor";
								}
							});

				} catch (Exception ex) {
					JDepuracion.anadirTexto(getClass().getName(), ex);
					JDatosGeneralesP.getDatosGenerales().mensajeFlotante(getContext(), ex.getMessage());
				}
			}
		});

		btnRecuperar.setEnabled(true);

		// The click listeners read moImageAdapter when clicked, so creating it after them is
		// enough.
		moImageAdapter = new ImageAdapter(getContext());

	}

	// Elimina la foto
	private void eliminarFoto(int position) throws Throwable {
		moImageAdapter.getListDatos().setIndex(position);
		// The path is read before borrar removes the row it lives in.
		String lsRutaFotoLocal = moImageAdapter.getListDatos().getFields(1).getString();
		// Only a photo not saved yet (no CODIGODOCUMENTO) loses its file now; a saved one's file is
		// deleted by guardar on Aceptar, so Cancelar keeps it.
		boolean lbNoGuardada = moImageAdapter.getListDatos().getFields(0).isVacio();
		moImageAdapter.getListDatos().borrar(false);

		if (lbNoGuardada && !lsRutaFotoLocal.equals("")) {
			File loFileFoto = new File(lsRutaFotoLocal);
			loFileFoto.delete();
		}
		// Reattaching the adapter makes the grid redraw without the removed row.
		galeria1.setAdapter(moImageAdapter);
	}

	/**
	 * Ver la foto
	 */
	private void verFoto(int position) throws Throwable {
			// Moves the shared list cursor, so the path below belongs to the tapped cell.
			moImageAdapter.getListDatos().setIndex(position);
			JEjecutar.abrirDocumento(getContext(),
					moImageAdapter.getListDatos().getFields(1).getString());
	}

	// Recupera las fotos en el servidor
	private void recuperarFotosServidor() throws Throwable {
		JServerServidorDatosInternet loServer = JDatosGeneralesP.getDatosGenerales().getServerInternet();

		// Obtiene el código de usuario
		JTEEUSUARIOS loUsu = JTEEUSUARIOS.getTablaLogin(
				JDatosGeneralesP.getDatosGenerales().getDatosGenerales().getLOGIN(), loServer);

		JTEESEGUIMIENTO loSeguim = JTEESEGUIMIENTOAndroid.getTablaExt(
				moSEGUIMIENTO.getCODIGOSEGUIMIENTOEXT().getString(), loUsu.getCODIGOUSUARIO().getString(),
				loServer);

		// Obtenemos la lista de las fotos asociadas
		if (!loSeguim.moveFirst())
			throw new Exception("No hay imagenes en el servidor");

		JTEESEGUIMIENTODOCUMENTOS loDocs = JTEESEGUIMIENTODOCUMENTOS.getTabla(
				loSeguim.getCODIGOSEGUIMIENTO().getString(), loServer);

		if (!loDocs.moveFirst())
			throw new Exception("No hay imagenes en el servidor");

		// The loop only runs when there is at least one document, because moveFirst was checked
		// above.
		do { // Para cada documento recupera el archivo

			// 1 --- Obtener ruta nueva local de la imagen

			String lsRutaFotoLocal = getFotoNueva();
			//2 --- Descarga el archivo del servidor
			JArchivo.guardarArchivo(
					new URL(loServer.getURLBase1() + loDocs.getCaminoFotoRelativo()),
					new File(lsRutaFotoLocal));

			//3 --Guarda la ruta donde tenemos el archivo (localmente) en la tabla de la BD local
			JTEESEGUIMIENTODOCUMENTOS loDoc = moSEGUIMIENTO.getSEGUIMIENTODOCUMENTOS();
			loDoc.addNew();
			// Copies every field of the server row, then overwrites the keys. The row is tied to
			// the local tracking code, CODIGODOCUMENTO is cleared and RUTA points at the
			// downloaded file.
			loDoc.moList.getFields().cargar(loDocs.moList.moFila());
			loDoc.getCODIGOSEGUIMIENTO().setValue(moSEGUIMIENTO.getCODIGOSEGUIMIENTO().getString());
			loDoc.getCODIGODOCUMENTO().setValue("");
			loDoc.getRUTA().setValue(lsRutaFotoLocal);
			loDoc.getTIPOMODIF().setValue(""); // En consecuencia del servidor, no hay modificación
			// A failed insert stops the loop. Rows already inserted and files already downloaded
			// stay.
			IResultado loResultado = loDoc.update(true);
			if (!loResultado.getBien())
				throw new Exception(loResultado.getMensaje());
			moImageAdapter.addFoto(loDoc);

		} while (loDocs.moveNext());

	}

	/**
	 * Builds a name "imagen" + 14-digit timestamp + random 0..999 + ".jpg" in the image folder. On
	 * a clash it retries with random 0..99999. Only existence is checked and nothing is created,
	 * so the name is reserved only once a file is written there.
	 */
	private String getFotoNueva() {

		// Generar ruta local para guardar
		//Instanciamos el fichero con el nombre de la imagen y la cadena de fecha
		File loFileLocal = new File(JDatosGeneralesP.getDatosGenerales().getRutaImg(),
				"imagen" + (new JDateEdu()).msFormatear("yyyyMMddHHmmss") + (int) (Math.random() * 1000)+".jpg");
        //Con el bucle comprobamos que al crear el archivo no se repita el nombre o la foto se solapará
		while (loFileLocal.exists()) {
			loFileLocal = new File(JDatosGeneralesP.getDatosGenerales().getRutaImg(),
					"imagen" + (new JDateEdu()).msFormatear("yyyyMMddHHmmss")
							+ (int) (Math.random() * 100000)+".jpg");
		}
		//Retornamos el archivo generado.
		return  loFileLocal.getAbsolutePath();

	}

	// Recibe el resultado de la cámara o de la galería
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == TAKE_PICTURE) { // Has retornado de la camara

			if (moFileFotoNueva.exists()) {
				try {
					//1	-- obtener ruta nueva loFileLocal
					String lsRutaFotoLocal = this.getFotoNueva();
					//2 -- copiar el archivo "moFile" desde la camara a loFileLocal
					JArchivo.guardarArchivo(new FileInputStream(moFileFotoNueva), new FileOutputStream(lsRutaFotoLocal));
					//3 -- Guarda la ruta donde tenemos el archivo (localmente) en la tabla de la BD local
					JTEESEGUIMIENTODOCUMENTOS loDocs = new JTEESEGUIMIENTODOCUMENTOS(null);
					loDocs.addNew();
					loDocs.getRUTA().setValue(lsRutaFotoLocal);
					loDocs.update(false);
					//4 -- Guarda la nueva imagen en el objeto pantale del documento
					this.addFoto(loDocs);

				} catch (Exception ex) {
					JDepuracion.anadirTexto(getClass().getName(), ex);
					JDatosGeneralesP.getDatosGenerales().mensajeFlotante(getContext(), ex.getMessage());
				}

			} else {
				JDatosGeneralesP.getDatosGenerales().mensajeFlotante(getContext(), "No se ha realizado la foto");
			}

		} else if (requestCode == SELECT_PICTURE) {
			try {
				String lsRutaFotoLocal = getFotoNueva();
				//Se copia para que no la cargué por ruta absoluta
				Uri uri = data.getData();
				JArchivo.guardarArchivo(getContext().getContentResolver().openInputStream(uri),
						new FileOutputStream(lsRutaFotoLocal));
				JTEESEGUIMIENTODOCUMENTOS loDocs = new JTEESEGUIMIENTODOCUMENTOS(null);
				loDocs.addNew();
				loDocs.getRUTA().setValue(lsRutaFotoLocal);
				loDocs.update(false);
				this.addFoto(loDocs);

			} catch (Throwable th) {
				JDepuracion.anadirTexto(getClass().getName(), th);
				JDatosGeneralesP.getDatosGenerales().mensajeFlotante(getContext(), th.getMessage());
			}


		}
	}

	// Añade un nuevo documento y gráfico
	private void addFoto(JTEESEGUIMIENTODOCUMENTOS poDoc) throws Exception {

		File loFile = new File(poDoc.getRUTA().getString());
		if (loFile.exists()) {
			moImageAdapter.addFoto(poDoc);
			galeria1.setAdapter(moImageAdapter);
		} else { // Si el archivo no existe, se añade y se elimina de la lista
			moImageAdapter.addFoto(poDoc);
			moImageAdapter.getListDatos().moveLast();
			moImageAdapter.getListDatos().borrar(false);
		}
	}

	@Override
	public JSTabla getTabla() {
		return this.moSEGUIMIENTO;
	}

	@Override
	public void mostrarDatos() throws Exception {
		// Rebuilds the grid from the master table each time, so repeated calls do not duplicate
		// photos.
		moImageAdapter.getListDatos().clear();
		galeria1.setAdapter(moImageAdapter);

		// Es el maestro
		moDoc = this.moSEGUIMIENTO.getSEGUIMIENTODOCUMENTOS();
		if (moDoc.moveFirst()) {
			do {
				// Rows with TIPOMODIF 3 are not shown, so they are not cloned back in
				// establecerDatos.
				if (moDoc.getTIPOMODIF().getInteger() != 3)
					this.addFoto(moDoc);
			} while (moDoc.moveNext());
		}

		int lModo = moSEGUIMIENTO.getList().getModoTabla();
		boolean lEliminar = (lModo == JListDatos.mclNuevo)
				|| (moSEGUIMIENTO.getTIPOMODIF().getInteger() == 2);
		// Si hay algún documento no se recupera
		if (!lEliminar && moImageAdapter.getListDatos().moveFirst())
			lEliminar = true;
		btnRecuperar.setVisibility(lEliminar ? View.GONE : View.VISIBLE);

	}

	@Override
	public void establecerDatos() throws Exception {
		// volcar cambios en tabla hijo
		moSEGUIMIENTO.setDocumentosListPantalla(JUtilTabla.clonarFilasListDatos(
				moImageAdapter.getListDatos(), true));
	}

	@Override
	public void aceptar() throws Exception {
	}

	@Override
	public void habilitarSegunEdicion() throws Exception {

	}

	@Override
	public void rellenarPantalla() throws Exception {

	}

	/**
	 * The Class ImageAdapter.
	 */
	public class ImageAdapter extends BaseAdapter {

		// Lista de datos de los documentos
		private JListDatos moList = new JListDatos(null, "",
				new String[] { "id", "ruta" }, new int[] { 0, 0 }, new int[] { 0, 1 });

		/**
		 * Bitmap cache keyed by path. It is never emptied, so it lives as long as the adapter.
		 */
		private HashMap<String, Bitmap> moBitmaps = new HashMap<String, Bitmap>();

		/** The context. */
		private Context context;

		/** The item background. */
		private int itemBackground;

		/**
		 * Instantiates a new image adapter.
		 * 
		 * @param c
		 *           the context
		 */
		public ImageAdapter(Context c) {
			context = c;
			// ---setting the style---
			TypedArray a = c.obtainStyledAttributes(R.styleable.MyGallery);
			itemBackground = a.getResourceId(0, 0);
			a.recycle();
		}

		public int getCount() {
			return moList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		// Añade una foto
		public void addFoto(JTEESEGUIMIENTODOCUMENTOS poDoc) throws Exception {
			moList.addNew();
			moList.getFields(0).setValue(poDoc.getCODIGODOCUMENTO().getString());
			moList.getFields(1).setValue(poDoc.getRUTA().getString());
			moList.update(false);
		}

		public JListDatos getListDatos() {
			return moList;
		}

		// Obtiene la imagen actual
		private Bitmap getBitmap(String psRuta) {
			Bitmap loImage = moBitmaps.get(psRuta);
			// Thumbnails are decoded at the full display width and scaled down in getView. Nothing
			// is cached when null is returned, so a later call tries again.
			if (loImage == null) {
				int lImageWidth = this.getWidth(); // La miniatura debe
																// ser del ancho de la
																// pantalla
				if (lImageWidth <= 50) // No esta aún preparada
					return null;

				// Decodes the path of the current list row, not psRuta. getView sets the index
				// first, so the two match.
				loImage = JGUIAndroid.decodeSampledBitmapFromFile(moList.getFields(1).getString(),
						lImageWidth, 0);

				moBitmaps.put(psRuta, loImage);
			}
			return loImage;
		}

		// Ancho del dispositivo
		private int getWidth() {
			Display loDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			Point loSize = new Point();
			loDisplay.getSize(loSize);
			return loSize.x;
		}

		// create a new ImageView for each item referenced by the Adapter
		/**
		 * Gets the view.
		 * 
		 * @param position
		 *           the position
		 * @param convertView
		 *           the convert view
		 * @param parent
		 *           the parent
		 * @return the view
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is not reused. Every call builds a new view with listeners bound to this
			// position.
			ImageView loImageView = new ImageView(context);

			loImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						verFoto(position);
					} catch (Throwable ex) {
						JDepuracion.anadirTexto(getClass().getName(), ex);
						JDatosGeneralesP.getDatosGenerales().mensajeFlotante(getContext(), ex.getMessage());
					}
				}
			});

			loImageView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Seted popup menu
					PopupMenu popup = new PopupMenu(getContext(), loImageView);

					popup.getMenuInflater().inflate(R.menu.menufotos, popup.getMenu());

					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

						public boolean onMenuItemClick(MenuItem item) {
							try {
								if (item.getItemId() == R.id.verfoto) // Ver foto
									verFoto(position);

								if (item.getItemId() == R.id.eliminarfoto) // Eliminar foto
									eliminarFoto(position);
							} catch (Throwable ex) {
								JDepuracion.anadirTexto(getClass().getName(), ex);
								JDatosGeneralesP.getDatosGenerales().mensajeFlotante(getContext(),
										ex.getMessage());
							}

							return true;
						}
					});

					// Mostrar Menu
					popup.show();

					// consumed, so the tap does not also open the photo
					return true;
				}
			});

			moList.setIndex(position);

			try {
				// Half the display width with 2 per row. For example, 1080 px gives 540 px cells.
				int imageWidth = this.getWidth() / mclImagenesPorFila; // Image width

				Bitmap img = getBitmap(moList.getFields(1).getString());

				loImageView.setImageBitmap(img);
				loImageView
						.setScaleType(ImageView.ScaleType.FIT_CENTER);
				int width = img.getWidth();
				int height = img.getHeight();

				// Wider images keep their aspect ratio. For example, 1080x810 gives radio 2.0 and
				// becomes 540x405.
				if (width > imageWidth) {
					double radio = (double) width / imageWidth;
					width = imageWidth;
					height = (int) (height / radio);
				}
				// mlMaxHeight only grows, so every cell takes the tallest height seen so far and
				// rows line up.
				if (height > mlMaxHeight)
					mlMaxHeight = height;

				loImageView.setLayoutParams(new AbsListView.LayoutParams(width, mlMaxHeight));
			} catch (Throwable th) {
				JDepuracion.anadirTexto(getClass().getName(), th);
				JDatosGeneralesP.getDatosGenerales().mensajeFlotante(context, th.getMessage());
			}

			return loImageView;
		}

		/** Altura máxima de los distintos elementos */
		private int mlMaxHeight;

	}// ImageAdapter

	@Override
	public boolean validarDatos() throws Exception {
		return super.validarDatos();
	}

	public ViewGroup getContenedor() {
		return this;
	}

	public Object getMenu() {
		return null;
	}

	@Override
	public String getTitulo() {
		return "Foto";
	}
}
