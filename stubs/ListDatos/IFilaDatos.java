// Small working replacement for the table framework (ListDatos) the app was written on.
package ListDatos;

import java.io.Serializable;

/** One data row: its values as text and its modification code (0 none, 1 edited, 2 new, 3 deleted). */
public interface IFilaDatos extends Serializable, Cloneable {
    String msCampo(int plCampo);
    int length();
    void setCampo(int plCampo, String psValor);
    int getTipoModif();
    void setTipoModif(int plTipo);
    Object clone();
}
