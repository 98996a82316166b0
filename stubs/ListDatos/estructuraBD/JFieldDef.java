// Small working replacement for the table framework (ListDatos) the app was written on.
package ListDatos.estructuraBD;

import ListDatos.ECampoError;
import java.io.Serializable;
import utiles.JDateEdu;

/**
 * Column definition that also holds the current row's value, kept as text.
 * Types: 0 string, 1 int, 2 date, 3 boolean, 4 double.
 */
public class JFieldDef implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    public static final int mclTipoCadena = 0;
    public static final int mclTipoNumero = 1;
    public static final int mclTipoFecha = 2;
    public static final int mclTipoBoolean = 3;
    public static final int mclTipoNumeroDoble = 4;

    private String msTabla = "";
    private String msNombre;
    private String msCaption;
    private int mlTipo;
    private boolean mbPrincipal;
    private String msValor = "";

    public JFieldDef(String psNombre) {
        msNombre = psNombre;
        msCaption = psNombre;
    }

    public JFieldDef(String psTabla, String psNombre, int plTipo, boolean pbPrincipal) {
        this(psNombre);
        msTabla = psTabla;
        mlTipo = plTipo;
        mbPrincipal = pbPrincipal;
    }

    public String getTabla() { return msTabla; }
    public void setTabla(String psTabla) { msTabla = psTabla; }
    public String getNombre() { return msNombre; }
    public void setNombre(String psNombre) { msNombre = psNombre; }
    public String getCaption() { return msCaption; }
    public void setCaption(String psCaption) { msCaption = psCaption; }
    public int getTipo() { return mlTipo; }
    public void setTipo(int plTipo) { mlTipo = plTipo; }
    public boolean getPrincipalSN() { return mbPrincipal; }
    public void setPrincipalSN(boolean pbPrincipal) { mbPrincipal = pbPrincipal; }

    public String getString() {
        return msValor;
    }

    public boolean isVacio() {
        return msValor.length() == 0;
    }

    public int getInteger() {
        return isVacio() ? 0 : (int) Double.parseDouble(msValor.trim());
    }

    public double getDouble() {
        return isVacio() ? 0 : Double.parseDouble(msValor.trim().replace(',', '.'));
    }

    public boolean getBoolean() {
        return msValor.equals("1") || msValor.equalsIgnoreCase("true") || msValor.equalsIgnoreCase("S");
    }

    /** The typed value: Integer, Double, Boolean or String; null when empty. */
    public Object getValue() {
        if (isVacio()) {
            return null;
        }
        switch (mlTipo) {
            case mclTipoNumero: return getInteger();
            case mclTipoNumeroDoble: return getDouble();
            case mclTipoBoolean: return getBoolean();
            default: return msValor;
        }
    }

    /** Sets the value as text; a number field refuses text that is not a number. */
    public void setValue(String psValor) throws ECampoError {
        String lsValor = psValor == null ? "" : psValor;
        if ((mlTipo == mclTipoNumero || mlTipo == mclTipoNumeroDoble) && lsValor.trim().length() > 0) {
            try {
                Double.parseDouble(lsValor.trim().replace(',', '.'));
            } catch (NumberFormatException e) {
                throw new ECampoError("Valor incorrecto para " + msCaption + ": " + lsValor);
            }
            lsValor = lsValor.trim().replace(',', '.');
        }
        msValor = lsValor;
    }

    public void setValue(int plValor) throws ECampoError { setValue(String.valueOf(plValor)); }
    public void setValue(boolean pbValor) throws ECampoError { setValue(pbValor ? "1" : "0"); }
    public void setValue(char pcValor) throws ECampoError { setValue(String.valueOf(pcValor)); }
    public void setValue(JDateEdu poValor) throws ECampoError { setValue(poValor == null ? "" : poValor.toString()); }

    public void setValue(Object poValor) throws ECampoError {
        if (poValor instanceof Boolean) {
            setValue(((Boolean) poValor).booleanValue());
        } else {
            setValue(poValor == null ? "" : poValor.toString());
        }
    }

    /** Display text: a whole double shows without decimals. */
    @Override
    public String toString() {
        if (mlTipo == mclTipoNumeroDoble && !isVacio()) {
            double ld = getDouble();
            return ld == Math.rint(ld) ? String.valueOf((long) ld) : String.valueOf(ld);
        }
        return msValor;
    }

    @Override
    public JFieldDef clone() {
        try {
            return (JFieldDef) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the text as it comes from a row, with no type check. */
    void setValorFila(String psValor) {
        msValor = psValor == null ? "" : psValor;
    }
}
