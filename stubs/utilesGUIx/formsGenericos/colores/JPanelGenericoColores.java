// Small working replacement for the general GUI framework the app was written on: the row colours of a list
// screen; the first condition a row meets gives its colours.
package utilesGUIx.formsGenericos.colores;

import java.util.ArrayList;
import java.util.List;

import ListDatos.IFilaDatos;
import ListDatos.IListDatosFiltro;

import utilesGUIx.ColorCZ;

public class JPanelGenericoColores {
    private final List<IListDatosFiltro> moCondiciones = new ArrayList<>();
    private final List<ColorCZ[]> moColores = new ArrayList<>();

    public void addCondicion(IListDatosFiltro poCondicion, ColorCZ poFondo, ColorCZ poLetra) {
        moCondiciones.add(poCondicion);
        moColores.add(new ColorCZ[]{poFondo, poLetra});
    }

    /** @return {fondo, letra} de la primera condicion que cumple la fila, o null */
    public ColorCZ[] getColores(IFilaDatos poFila) {
        for (int i = 0; i < moCondiciones.size(); i++) {
            if (moCondiciones.get(i).mbCumpleFiltro(poFila)) {
                return moColores.get(i);
            }
        }
        return null;
    }
}
