// Small working replacement for the general GUI framework the app was written on: the buttons of a list
// screen (Nuevo, Editar, Borrar and the related ones) and its search mode.
package utilesGUIx.formsGenericos;

import java.util.ArrayList;
import java.util.List;

import utilesGUIx.formsGenericos.boton.JBotonRelacionado;

public class JPanelGeneralBotones {
    private final JBoton moNuevo = new JBoton();
    private final JBoton moEditar = new JBoton();
    private final JBoton moBorrar = new JBoton();
    private final List<JBotonRelacionado> moBotones = new ArrayList<>();
    private boolean mbModoBusqueda;

    public JBoton getNuevo() {
        return moNuevo;
    }

    public JBoton getEditar() {
        return moEditar;
    }

    public JBoton getBorrar() {
        return moBorrar;
    }

    public void addBoton(JBotonRelacionado poBoton) {
        moBotones.add(poBoton);
    }

    public List<JBotonRelacionado> getBotones() {
        return moBotones;
    }

    /** En modo busqueda, pulsar una fila la escoge y cierra la pantalla. */
    public void setVisibleModoBusqueda() {
        mbModoBusqueda = true;
    }

    public boolean isModoBusqueda() {
        return mbModoBusqueda;
    }

    public static class JBoton {
        private boolean mbActivo = true;

        public boolean isActivo() {
            return mbActivo;
        }

        public void setActivo(boolean pbActivo) {
            mbActivo = pbActivo;
        }
    }
}
