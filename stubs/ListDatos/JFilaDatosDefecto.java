// Small working replacement for the table framework (ListDatos) the app was written on.
package ListDatos;

import java.util.ArrayList;
import java.util.List;

/** Plain row, and the helpers for keys written as value + separator. */
public class JFilaDatosDefecto implements IFilaDatos {
    private static final long serialVersionUID = 1L;
    public static final String mcsSeparacion1 = "\u0006";

    private String[] masCampos;
    private int mlTipoModif;

    public JFilaDatosDefecto(int plCampos) {
        masCampos = new String[plCampos];
        for (int i = 0; i < plCampos; i++) {
            masCampos[i] = "";
        }
    }

    public String msCampo(int plCampo) {
        return plCampo < masCampos.length ? masCampos[plCampo] : "";
    }

    public int length() {
        return masCampos.length;
    }

    public void setCampo(int plCampo, String psValor) {
        if (plCampo >= masCampos.length) {
            String[] lasNuevo = new String[plCampo + 1];
            for (int i = 0; i < lasNuevo.length; i++) {
                lasNuevo[i] = i < masCampos.length ? masCampos[i] : "";
            }
            masCampos = lasNuevo;
        }
        masCampos[plCampo] = psValor == null ? "" : psValor;
    }

    public int getTipoModif() {
        return mlTipoModif;
    }

    public void setTipoModif(int plTipo) {
        mlTipoModif = plTipo;
    }

    @Override
    public Object clone() {
        try {
            JFilaDatosDefecto loFila = (JFilaDatosDefecto) super.clone();
            loFila.masCampos = masCampos.clone();
            return loFila;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The token number plIndice of psCadena split by pcSep ("" when there is none). */
    public static String gfsExtraerCampo(String psCadena, int plIndice, char pcSep) {
        String[] lasDatos = moArrayDatos(psCadena, pcSep);
        return plIndice < lasDatos.length ? lasDatos[plIndice] : "";
    }

    /** Splits a key string; a trailing separator adds no empty token. */
    public static String[] moArrayDatos(String psCadena, char pcSep) {
        List<String> loLista = new ArrayList<String>();
        if (psCadena != null) {
            int liIni = 0;
            for (int i = 0; i < psCadena.length(); i++) {
                if (psCadena.charAt(i) == pcSep) {
                    loLista.add(psCadena.substring(liIni, i));
                    liIni = i + 1;
                }
            }
            if (liIni < psCadena.length()) {
                loLista.add(psCadena.substring(liIni));
            }
        }
        return loLista.toArray(new String[0]);
    }
}
