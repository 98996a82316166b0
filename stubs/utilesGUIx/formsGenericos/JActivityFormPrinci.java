// Small working replacement for the general GUI framework the app was written on: the list screen
// of a JT2GENERALBASE2. Views for tests: each button has its caption as text and tag; the header
// row has the tag "cabecera"; the rows (one LinearLayout of TextViews each, in list order) are the
// children of the LinearLayout with the tag "filas".
package utilesGUIx.formsGenericos;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ListDatos.JListDatos;

import utilesGUIx.ActionEventCZ;
import utilesGUIx.ColorCZ;
import utilesGUIx.formsGenericos.boton.JBotonRelacionado;
import utilesGUIx.msgbox.JMsgBox;

public class JActivityFormPrinci extends Activity {
    private static final int mclColorSeleccion = 0xFF90CAF9;
    private JT2GENERALBASE2 moControlador;
    private LinearLayout moCabecera;
    private LinearLayout moFilas;

    @Override
    protected void onCreate(Bundle poEstado) {
        super.onCreate(poEstado);
        moControlador = (JT2GENERALBASE2) JMostrarPantalla.getObjeto(this);
        if (moControlador == null) {
            finish();
            return;
        }
        moControlador.moPantalla = this;
        JT2GENERALBASE2.JParametros loParam = moControlador.getParametros();
        setTitle(loParam.getNombre());

        LinearLayout loRaiz = new LinearLayout(this);
        loRaiz.setOrientation(LinearLayout.VERTICAL);
        LinearLayout loBotones = new LinearLayout(this);
        JPanelGeneralBotones loGenerales = loParam.getBotonesGenerales();
        if (loGenerales.getNuevo().isActivo()) {
            addBoton(loBotones, "Nuevo", new JAccion() {
                @Override
                public void ejecutar() throws Exception {
                    moControlador.anadir();
                }
            });
        }
        if (loGenerales.getEditar().isActivo()) {
            addBoton(loBotones, "Editar", new JAccion() {
                @Override
                public void ejecutar() throws Exception {
                    moControlador.editar(getSeleccion());
                }
            });
        }
        if (loGenerales.getBorrar().isActivo()) {
            addBoton(loBotones, "Borrar", new JAccion() {
                @Override
                public void ejecutar() throws Exception {
                    moControlador.borrar(getSeleccion());
                    moControlador.setIndex(-1);
                    mostrarDatos();
                }
            });
        }
        for (final JBotonRelacionado loBoton : loGenerales.getBotones()) {
            addBoton(loBotones, loBoton.getCaption(), new JAccion() {
                @Override
                public void ejecutar() throws Exception {
                    loBoton.getListener().actionPerformed(new ActionEventCZ(loBoton.getComando()),
                            moControlador.getIndex() < 0 ? new int[0] : new int[]{moControlador.getIndex()});
                }
            });
        }
        HorizontalScrollView loScrollBotones = new HorizontalScrollView(this);
        loScrollBotones.addView(loBotones);
        loRaiz.addView(loScrollBotones);

        LinearLayout loTabla = new LinearLayout(this);
        loTabla.setOrientation(LinearLayout.VERTICAL);
        moCabecera = new LinearLayout(this);
        moCabecera.setTag("cabecera");
        moFilas = new LinearLayout(this);
        moFilas.setOrientation(LinearLayout.VERTICAL);
        moFilas.setTag("filas");
        loTabla.addView(moCabecera);
        loTabla.addView(moFilas);
        HorizontalScrollView loScrollH = new HorizontalScrollView(this);
        loScrollH.addView(loTabla);
        ScrollView loScrollV = new ScrollView(this);
        loScrollV.addView(loScrollH);
        loRaiz.addView(loScrollV, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(loRaiz);
        try {
            moControlador.getConsulta().refrescar(false, false);
        } catch (Throwable e) {
            JMsgBox.mensajeErrorYLog(this, e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JMostrarPantalla.setActividadActual(this);
        mostrarDatos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (moControlador != null && moControlador.moPantalla == this) {
            moControlador.moPantalla = null;
        }
        JMostrarPantalla.quitar(this);
    }

    /** Vuelve a pintar la cabecera y las filas desde la lista de la consulta. */
    void mostrarDatos() {
        if (moFilas == null) {
            return;
        }
        JListDatos loList = moControlador.getConsulta().getList();
        if (moControlador.getIndex() >= loList.size()) {
            moControlador.setIndex(-1);
        }
        moCabecera.removeAllViews();
        moFilas.removeAllViews();
        for (int lCol = 0; lCol < loList.getFields().size(); lCol++) {
            addCelda(moCabecera, lCol, loList.getFields(lCol).getCaption());
        }
        for (int i = 0; i < loList.size(); i++) {
            final int lFila = i;
            LinearLayout loFila = new LinearLayout(this);
            for (int lCol = 0; lCol < loList.getFields().size(); lCol++) {
                addCelda(loFila, lCol, loList.getFila(i).msCampo(lCol));
            }
            loFila.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    seleccionar(lFila);
                }
            });
            moFilas.addView(loFila);
        }
        pintarFilas();
    }

    private void addCelda(LinearLayout poFila, int plCol, String psTexto) {
        int[] lalAnchos = moControlador.getParametros().getLongitudCampos();
        int lAncho = lalAnchos == null || plCol >= lalAnchos.length ? ViewGroup.LayoutParams.WRAP_CONTENT : lalAnchos[plCol];
        if (lAncho != 0) {
            TextView loCelda = new TextView(this);
            loCelda.setText(psTexto);
            loCelda.setPadding(4, 8, 4, 8);
            poFila.addView(loCelda, new LinearLayout.LayoutParams(lAncho, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Colores de cada fila: la seleccionada resaltada, las demas segun JPanelGenericoColores. */
    private void pintarFilas() {
        JListDatos loList = moControlador.getConsulta().getList();
        for (int i = 0; i < moFilas.getChildCount(); i++) {
            LinearLayout loFila = (LinearLayout) moFilas.getChildAt(i);
            ColorCZ[] loColores = moControlador.getParametros().getColoresTabla().getColores(loList.getFila(i));
            loFila.setSelected(i == moControlador.getIndex());
            loFila.setBackgroundColor(loFila.isSelected() ? mclColorSeleccion
                    : loColores == null ? Color.TRANSPARENT : loColores[0].getColor());
            for (int lCol = 0; lCol < loFila.getChildCount(); lCol++) {
                ((TextView) loFila.getChildAt(lCol)).setTextColor(loColores == null || loFila.isSelected() ? Color.BLACK : loColores[1].getColor());
            }
        }
    }

    private void seleccionar(int plFila) {
        moControlador.setIndex(plFila);
        if (moControlador.getParametros().getBotonesGenerales().isModoBusqueda()) {
            try {
                moControlador.getParametros().getCallBack().callBack(moControlador);
            } catch (Throwable e) {
                JMsgBox.mensajeErrorYLog(this, e);
            }
            finish();
        } else {
            pintarFilas();
        }
    }

    private int getSeleccion() throws Exception {
        if (moControlador.getIndex() < 0) {
            throw new Exception("No hay ningún registro seleccionado");
        }
        return moControlador.getIndex();
    }

    private void addBoton(LinearLayout poBotones, String psCaption, final JAccion poAccion) {
        Button loBoton = new Button(this);
        loBoton.setText(psCaption);
        loBoton.setTag(psCaption);
        loBoton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    poAccion.ejecutar();
                } catch (Throwable e) {
                    JMsgBox.mensajeErrorYLog(JActivityFormPrinci.this, e);
                }
            }
        });
        poBotones.addView(loBoton);
    }

    private interface JAccion {
        void ejecutar() throws Exception;
    }
}
