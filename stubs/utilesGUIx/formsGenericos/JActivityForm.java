// Small working replacement for the general GUI framework the app was written on: the edit screen
// of a JMostrarPantallaParam, one tab per panel. Views for tests: a tab button per panel with its
// title as text and tag, then the buttons Aceptar, Nuevo and Cancelar (caption as text and tag).
package utilesGUIx.formsGenericos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import utiles.IListaElementos;

import utilesGUIx.formsGenericos.edicion.JPanelGENERALBASE;
import utilesGUIx.msgbox.JMsgBox;

public class JActivityForm extends Activity {
    private final List<JPanelGENERALBASE> moPaneles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle poEstado) {
        super.onCreate(poEstado);
        JMostrarPantallaParam loParam = (JMostrarPantallaParam) JMostrarPantalla.getObjeto(this);
        if (loParam == null) {
            finish();
            return;
        }
        setTitle(loParam.getTitulo());
        LinearLayout loRaiz = new LinearLayout(this);
        loRaiz.setOrientation(LinearLayout.VERTICAL);
        LinearLayout loPestanas = new LinearLayout(this);
        FrameLayout loContenido = new FrameLayout(this);
        LinearLayout loBotones = new LinearLayout(this);
        loRaiz.addView(loPestanas);
        loRaiz.addView(loContenido, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        loRaiz.addView(loBotones);
        setContentView(loRaiz);
        try {
            IListaElementos loLista = (IListaElementos) loParam.getCrear().getPanel(this, loParam);
            for (int i = 0; i < loLista.size(); i++) {
                final JPanelGENERALBASE loPanel = (JPanelGENERALBASE) loLista.get(i);
                moPaneles.add(loPanel);
                loPanel.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
                loContenido.addView(loPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                addBoton(loPestanas, loPanel.getTitulo(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (JPanelGENERALBASE loOtro : moPaneles) {
                            loOtro.setVisibility(loOtro == loPanel ? View.VISIBLE : View.GONE);
                        }
                    }
                });
            }
            for (JPanelGENERALBASE loPanel : moPaneles) {
                loPanel.rellenarPantalla();
                loPanel.mostrarDatos();
                loPanel.habilitarSegunEdicion();
            }
        } catch (Throwable e) {
            JMsgBox.mensajeErrorYLog(this, e);
        }
        addBoton(loBotones, "Aceptar", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aceptar(false);
            }
        });
        addBoton(loBotones, "Nuevo", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aceptar(true);
            }
        });
        addBoton(loBotones, "Cancelar", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelar();
            }
        });
    }

    /**
     * establecerDatos, validarDatos y aceptar en todos los paneles; despues cierra o, con pbNuevo,
     * deja un registro nuevo (nuevo() del primer panel) mostrado en los demas.
     */
    private void aceptar(boolean pbNuevo) {
        try {
            for (JPanelGENERALBASE loPanel : moPaneles) {
                loPanel.establecerDatos();
            }
            for (JPanelGENERALBASE loPanel : moPaneles) {
                if (!loPanel.validarDatos()) {
                    return;
                }
            }
            for (JPanelGENERALBASE loPanel : moPaneles) {
                loPanel.aceptar();
            }
            if (pbNuevo) {
                moPaneles.get(0).nuevo();
                for (int i = 1; i < moPaneles.size(); i++) {
                    moPaneles.get(i).mostrarDatos();
                }
            } else {
                cancelar();
            }
        } catch (Throwable e) {
            JMsgBox.mensajeErrorYLog(this, e);
        }
    }

    private void cancelar() {
        for (JPanelGENERALBASE loPanel : moPaneles) {
            loPanel.fin();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        cancelar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JMostrarPantalla.setActividadActual(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JMostrarPantalla.quitar(this);
    }

    @Override
    protected void onActivityResult(int plCodigo, int plResultado, Intent poDatos) {
        super.onActivityResult(plCodigo, plResultado, poDatos);
        for (JPanelGENERALBASE loPanel : moPaneles) {
            loPanel.onActivityResult(plCodigo, plResultado, poDatos);
        }
    }

    @Override
    public void onRequestPermissionsResult(int plCodigo, String[] pasPermisos, int[] palResultados) {
        super.onRequestPermissionsResult(plCodigo, pasPermisos, palResultados);
        for (JPanelGENERALBASE loPanel : moPaneles) {
            loPanel.onRequestPermissionsResult(plCodigo, pasPermisos, palResultados);
        }
    }

    private void addBoton(LinearLayout poFila, String psCaption, View.OnClickListener poAccion) {
        Button loBoton = new Button(this);
        loBoton.setText(psCaption);
        loBoton.setTag(psCaption);
        loBoton.setOnClickListener(poAccion);
        poFila.addView(loBoton);
    }
}
