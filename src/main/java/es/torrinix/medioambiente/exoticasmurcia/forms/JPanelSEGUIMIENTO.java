package es.torrinix.medioambiente.exoticasmurcia.forms;

import ListDatos.ECampoError;
import ListDatos.IResultado;
import ListDatos.JFilaDatosDefecto;
import ListDatos.JListDatos;
import ListDatos.JSTabla;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import biodiversidad.seguimiento.tablasExtend.JTEEAUXILIARES;
import biodiversidad.seguimiento.tablasExtend.JTEEESPECIES;
import biodiversidad.seguimiento.tablasExtend.JTEESEGUIMIENTODOCUMENTOS;

import es.torrinix.medioambiente.exoticasmurcia.JDatosGeneralesP;
import es.torrinix.medioambiente.exoticasmurcia.R;
import es.torrinix.medioambiente.exoticasmurcia.consultas.JTFORMESPECIESPDA;
import es.torrinix.medioambiente.exoticasmurcia.tablasControladoras.JT2ESPECIES;
import es.torrinix.medioambiente.exoticasmurcia.tablasExtend.JTEESEGUIMIENTOAndroid;

import uk.me.jstott.jcoord.LatLng;
import uk.me.jstott.jcoord.UTMRef;

import utiles.JCadenas;
import utiles.JDepuracion;

import utilesAndroid.util.JGUIAndroid;

import utilesGUIx.formsGenericos.CallBack;
import utilesGUIx.formsGenericos.IPanelControlador;
import utilesGUIx.formsGenericos.edicion.JPanelGENERALBASE;

/**
 * Formulario para la entrada de datos del seguimiento
 */
public class JPanelSEGUIMIENTO extends JPanelGENERALBASE {

  private Button btnBuscarFauna;
  private Button btnBuscarFlora;
  private LinearLayout listaEspecies;
  private Spinner CMBTAMANYOESTIMACION;
  private EditText txtFECHA;
  private EditText txtSUPERFICIEM2;
  private EditText txtXUTM;
  private EditText txtYUTM;
  private EditText txtOBSERVACIONES;
  private EditText txtTAMANYOPOBLACION;


  /**
   * Crea el panel e inicializa sus componentes
   *
   * @param poContexto Contexto de la aplicación
   */
  public JPanelSEGUIMIENTO(Context poContexto) {
    super(poContexto);
    LayoutInflater inflater = (LayoutInflater) poContexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.seguimiento, this);
    try {
      initComponents();
    } catch (Throwable e) {
      JDatosGeneralesP.getDatosGenerales().mensajeError(poContexto, e);
    }
  }

  private JTEESEGUIMIENTOAndroid moSEGUIMIENTO;

  /**
   * tablas de la pagina
   *
   * @param poSEGUIMIENTO Clase que envemos al iniciar el formulario
   */
  public void setDatos(JTEESEGUIMIENTOAndroid poSEGUIMIENTO, IPanelControlador poPadre) {
    moSEGUIMIENTO = poSEGUIMIENTO;
    moPadre = poPadre;
  }

  private void initComponents() {
    listaEspecies = findViewById(R.id.listaEspecies);
    CMBTAMANYOESTIMACION = findViewById(R.id.CMBTAMANYOESTIMACION);
    txtTAMANYOPOBLACION = findViewById(R.id.txtTAMANYOPOBLACION);
    txtFECHA = findViewById(R.id.txtFECHA);
    txtSUPERFICIEM2 = findViewById(R.id.txtSuperficiem2);
    txtXUTM = findViewById(R.id.txtXUTM);
    txtYUTM = findViewById(R.id.txtYUTM);
    txtOBSERVACIONES = findViewById(R.id.txtOBSERVACIONES);
    btnBuscarFauna = findViewById(R.id.btnBuscarFauna);
    btnBuscarFlora = findViewById(R.id.btnBuscarFlora);
    btnBuscarFauna.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // 2 = fauna
        addBuscar(2);
      }
    });

    btnBuscarFlora.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // 1 = flora
        addBuscar(1);
      }
    });
  }

  private void addBuscar(int plTIPO) {
    try {
      JT2ESPECIES loTFORMESPECIES = new JT2ESPECIES(moSEGUIMIENTO.moList.moServidor, JDatosGeneralesP.getDatosGenerales().getMostrarPantalla(),
        plTIPO);
      loTFORMESPECIES.mostrarBusqueda(new CallBack<IPanelControlador>() {
        @Override
        public void callBack(IPanelControlador poPanel) {
          try {
            if (poPanel.getIndex() >= 0) {
              JTFORMESPECIESPDA loConsulta = (JTFORMESPECIESPDA) poPanel.getConsulta();
              loConsulta.getList().setIndex(poPanel.getIndex());
              JTEEESPECIES loEspecie = JTEEESPECIES.getTabla(loConsulta.getField(JTFORMESPECIESPDA.lPosiCODIGOESPECIE).getString(), moSEGUIMIENTO.moList.moServidor);
              addEspecie(loEspecie);
            }
          } catch (Throwable e) {
            JDatosGeneralesP.getDatosGenerales().mensajeError(getContext(), e);
          }
        }
      });

    } catch (Throwable e) {
      JDatosGeneralesP.getDatosGenerales().mensajeError(getContext(), e);
    }
  }

  /**
   * Añadir una especie para editar los datos
   *
   * @param poEspecie especie a añadir a la lista
   */
  private void addEspecie(JTEEESPECIES poEspecie) {
    final LinearLayout linea = new LinearLayout(getContext());
    linea.setTag(poEspecie.getCODIGOESPECIE().getString() + JFilaDatosDefecto.mcsSeparacion1);
    ImageButton btnEliminar = new ImageButton(getContext(), null, R.style.AppTheme_Button_Naranja);
    btnEliminar.setImageResource(android.R.drawable.ic_delete);
    btnEliminar.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        listaEspecies.removeView(linea);
      }
    });
    linea.addView(btnEliminar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    TextView loNombre = new TextView(getContext());
    loNombre.setText(getNombreCompleto(poEspecie));
    loNombre.setTypeface(null, Typeface.BOLD);
    loNombre.setTop(5);
    LinearLayout.LayoutParams loParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    loParams.weight = 1;
    linea.addView(loNombre, loParams);
    listaEspecies.addView(linea, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

  }

  /**
   * Obtener el nombre completo de la especie
   *
   * @param poEspecie especie
   * @return nombre común (si lo hay), género y especie
   */
  public String getNombreCompleto(JTEEESPECIES poEspecie) {
    StringBuffer lcNombre = new StringBuffer(100);
    if (!poEspecie.getNOMBRECOMUN().isVacio()) {
      lcNombre.append(poEspecie.getNOMBRECOMUN().getString());
      lcNombre.append(',');
    }
    lcNombre.append(poEspecie.getGENERO().getString());
    lcNombre.append(' ');
    lcNombre.append(poEspecie.getESPECIE().getString());
    lcNombre.append(' ');
    return lcNombre.toString();
  }

  // <editor-fold defaultstate="collapsed" desc="Procesos generados">
  @Override
  public JSTabla getTabla() {

    return moSEGUIMIENTO;
  }

  @Override
  public void rellenarPantalla() throws Exception {
    JTEEAUXILIARES loAux = JTEEAUXILIARES.getTablaGrupo(66, moSEGUIMIENTO.moList.moServidor);
    loAux.moList.ordenar(JTEEAUXILIARES.lPosiCODIGOAUXILIAR);
    JGUIAndroid.cmbAsignar(CMBTAMANYOESTIMACION, loAux.moList, new int[]{JTEEAUXILIARES.lPosiDESCRIPCION},
      new int[]{JTEEAUXILIARES.lPosiCODIGOAUXILIAR},
      android.R.layout.simple_spinner_dropdown_item, true);
  }

  @Override
  public void mostrarDatos() throws Exception {
    if (!moSEGUIMIENTO.getCODIGOESPECIE().isVacio()) {
      addEspecie(JTEEESPECIES.getTabla(moSEGUIMIENTO.getCODIGOESPECIE().getString(), moSEGUIMIENTO.moList.moServidor));
    }
    txtFECHA.setText(moSEGUIMIENTO.getFECHA().toString());
    txtXUTM.setText(moSEGUIMIENTO.getXUTM().toString());
    txtYUTM.setText(moSEGUIMIENTO.getYUTM().toString());
    txtTAMANYOPOBLACION.setText(moSEGUIMIENTO.getTAMANYOPOBLACION().toString());
    txtSUPERFICIEM2.setText(moSEGUIMIENTO.getAtributos().getList().getFields().get(String.valueOf(203)).getString());
    JGUIAndroid.cmbSeleccionar(CMBTAMANYOESTIMACION, moSEGUIMIENTO.getAtributos().getList().getFields().get(String.valueOf(187)).getString() + JFilaDatosDefecto.mcsSeparacion1);
    txtOBSERVACIONES.setText(moSEGUIMIENTO.getOBSERVACIONES().toString());

    // en alta sin coordenadas se toman del GPS
    if (moSEGUIMIENTO.getList().getModoTabla() == JListDatos.mclNuevo && !mbGPS
      && (moSEGUIMIENTO.getXUTM().isVacio() || moSEGUIMIENTO.getYUTM().isVacio())) {
      mbGPS = true;
      if (ActivityCompat.checkSelfPermission(getContext(),
        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        && ActivityCompat.checkSelfPermission(getContext(),
        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        addLocalizacion();
      } else {
        ActivityCompat.requestPermissions(getActivity(),
          new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION},
          REQUEST_LOCATION_REQUEST_CODE);
      }
    }
  }

  private static final int REQUEST_LOCATION_REQUEST_CODE = 1;

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    switch (requestCode) {
      case REQUEST_LOCATION_REQUEST_CODE:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          addLocalizacion();
        }
    }
  }

  private LocationListener moListenerLocation = new LocationListener() {
    @Override
    public void onLocationChanged(Location location) {
      try {
        // coordinates the user has typed are kept
        if (!(txtXUTM.getText() + " " + txtYUTM.getText()).equals(msXYGPS)) {
          return;
        }
        LatLng lctDegrees = new LatLng(location.getLatitude(), location.getLongitude());
        UTMRef lctUTMRef = lctDegrees.toUTMRef();
        txtXUTM.setText(String.valueOf((int) lctUTMRef.getEasting()));
        txtYUTM.setText(String.valueOf((int) lctUTMRef.getNorthing()));
        msXYGPS = txtXUTM.getText() + " " + txtYUTM.getText();
        moSEGUIMIENTO.getUTMLAT().setValue(lctUTMRef.getLatZone());
        moSEGUIMIENTO.getUTMLONG().setValue(lctUTMRef.getLngZone());
      } catch (ECampoError e) {
        JDepuracion.anadirTexto(getClass().getName(), e);
        JDatosGeneralesP.getDatosGenerales().mensajeFlotante(getContext(),e.getMessage());
      }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
  };
  private boolean mbAddLocationListener = false;
  private boolean mbGPS = false;
  /** X and Y as the GPS last left them (or as they were when it started) */
  private String msXYGPS;

  private void addLocalizacion() {
    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
      || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      LocationManager loManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
      if (!loManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        Intent settingsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        getContext().startActivity(settingsIntent);
      }
      mbAddLocationListener = true;
      msXYGPS = txtXUTM.getText() + " " + txtYUTM.getText();
      loManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 0, moListenerLocation);
    }
  }

  @Override
  public void fin() {
    if (mbAddLocationListener) {
      if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        LocationManager loManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        loManager.removeUpdates(moListenerLocation);
      }
    }
    super.fin();
  }

  @Override
  public void establecerDatos() throws Exception {
    moSEGUIMIENTO.getOBSERVACIONES().setValue(txtOBSERVACIONES.getText().toString());
    moSEGUIMIENTO.getFECHA().setValue(txtFECHA.getText().toString());
    moSEGUIMIENTO.getTAMANYOPOBLACION().setValue(txtTAMANYOPOBLACION.getText().toString());
    moSEGUIMIENTO.getXUTM().setValue(txtXUTM.getText().toString());
    moSEGUIMIENTO.getYUTM().setValue(txtYUTM.getText().toString());
    moSEGUIMIENTO.getAtributos().getList().getFields().get(String.valueOf(203)).setValue(txtSUPERFICIEM2.getText().toString());
    moSEGUIMIENTO.getAtributos().getList().getFields().get(String.valueOf(187)).setValue(JGUIAndroid.cmbGetFilaActual(CMBTAMANYOESTIMACION).msCampo(0));
    if (listaEspecies.getChildCount() > 0) {
      final LinearLayout layout = (LinearLayout) listaEspecies.getChildAt(0);
      String[] lacArrayDatos = JFilaDatosDefecto.moArrayDatos((String) layout.getTag(), '\u0006');
      moSEGUIMIENTO.getCODIGOESPECIE().setValue(lacArrayDatos[0]);
    }
    moSEGUIMIENTO.validarCampos();
  }

  @Override
  public boolean validarDatos() throws Exception {
    return super.validarDatos();
  }

  @Override
  public void aceptar() throws Exception {
    int liModo = moSEGUIMIENTO.moList.getModoTabla();

    // la primera especie usa el registro actual; por cada especie adicional se crea una copia con sus documentos
    if (listaEspecies.getChildCount() > 0 || moSEGUIMIENTO.getSEGUIMIENTODOCUMENTOS().getList().size() > 0) {
      IResultado loRes;
      loRes = moSEGUIMIENTO.guardar();
      if (loRes.getBien()) {
        for (int liFila = 1; (liFila < listaEspecies.getChildCount()); liFila++) {
          final LinearLayout layout = (LinearLayout) listaEspecies.getChildAt(liFila);
          String[] lacArrayDatos = JFilaDatosDefecto.moArrayDatos((String) layout.getTag(), '\u0006');
          if (lacArrayDatos.length>0 && !JCadenas.isVacio(lacArrayDatos[0])) {
            JTEESEGUIMIENTOAndroid loSeguimiento = new JTEESEGUIMIENTOAndroid(moSEGUIMIENTO.moList.moServidor);
            loSeguimiento.addNew();
            moSEGUIMIENTO.pasarDatos(loSeguimiento);
            loSeguimiento.setMaestro(null);
            loSeguimiento.getCODIGOSEGUIMIENTO().setValue("");
            loSeguimiento.getCODIGOSEGUIMIENTOEXT().setValue("");
            loSeguimiento.getCODIGOESPECIE().setValue(lacArrayDatos[0]);
            JListDatos loOriginal = moSEGUIMIENTO.getSEGUIMIENTODOCUMENTOS().moList;
            JListDatos loNuevo = loSeguimiento.getSEGUIMIENTODOCUMENTOS().moList;
            if (loOriginal.moveFirst()) {
              do {
                loNuevo.addNew();
                loNuevo.getFields().cargar(loOriginal.moFila());
                loNuevo.getFields(JTEESEGUIMIENTODOCUMENTOS.lPosiCODIGODOCUMENTO).setValue(""); // nuevo
                loNuevo.update(false);
              } while (loOriginal.moveNext());
            }
            IResultado loRes2 = loSeguimiento.guardar();
            if (!loRes2.getBien()) {
              throw new Exception(loRes2.getMensaje());
            }
          }
        }
        actualizarPadre(liModo);
      } else {
        throw new Exception(loRes.getMensaje());
      }
    }

  }

  @Override
  public void nuevo() throws Exception {
    JDatosGeneralesP.getDatosGenerales().getMostrarPantalla().mensajeFlotante(getContext(), "Registro guardado");
    getTabla().moList.clear();
    getTabla().addNew();
    getTabla().valoresDefecto();
    if (moPadre != null) {
      moPadre.valoresDefecto(getTabla());
    }
    establecerDatos();
    moSEGUIMIENTO.getCODIGOESPECIE().setValue("");
    moSEGUIMIENTO.getCODIGOSEGUIMIENTO().setValue("");
  }

  // </editor-fold>
  // <editor-fold defaultstate="collapsed" desc="Generados">
  public ViewGroup getContenedor() {
    return this;
  }

  @Override
  public String getTitulo() {
    return "General";
  }

  public Object getMenu() {
    return null;
  }

  @Override
  public void habilitarSegunEdicion() throws Exception {

  }

  // </editor-fold>
}
