// Small working replacement for the general utilities (utiles) the app was written on.
package utiles;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** A date and time; as text "dd/MM/yyyy HH:mm:ss". */
public class JDateEdu implements Serializable, Comparable<JDateEdu> {
    private static final long serialVersionUID = 1L;
    private final Calendar moCal = Calendar.getInstance();

    /** Now. */
    public JDateEdu() {
    }

    /**
     * Reads "d/M/yy[yy] [H:m[:s]]" or a time alone "H:mm" (today's date).
     */
    public JDateEdu(String psFecha) {
        String ls = psFecha.trim();
        String lsFecha = ls;
        String lsHora = "";
        int liEsp = ls.indexOf(' ');
        if (liEsp > 0) {
            lsFecha = ls.substring(0, liEsp);
            lsHora = ls.substring(liEsp + 1).trim();
        } else if (ls.indexOf(':') > 0) {
            lsFecha = "";
            lsHora = ls;
        }
        moCal.set(Calendar.MILLISECOND, 0);
        if (lsFecha.length() > 0) {
            String[] las = lsFecha.split("/");
            int liDia = Integer.parseInt(las[0].trim());
            int liMes = Integer.parseInt(las[1].trim());
            int liAno = Integer.parseInt(las[2].trim());
            if (liAno < 100) {
                liAno += liAno < 50 ? 2000 : 1900;
            }
            moCal.set(liAno, liMes - 1, liDia, 0, 0, 0);
        }
        if (lsHora.length() > 0) {
            String[] las = lsHora.split(":");
            moCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(las[0].trim()));
            moCal.set(Calendar.MINUTE, las.length > 1 ? Integer.parseInt(las[1].trim()) : 0);
            moCal.set(Calendar.SECOND, las.length > 2 ? Integer.parseInt(las[2].trim()) : 0);
        }
    }

    public String msFormatear(String psFormato) {
        return new SimpleDateFormat(psFormato).format(moCal.getTime());
    }

    public void add(int plCampo, int plCantidad) {
        moCal.add(plCampo, plCantidad);
    }

    public int getHora() {
        return moCal.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinuto() {
        return moCal.get(Calendar.MINUTE);
    }

    public Date getDate() {
        return moCal.getTime();
    }

    public int compareTo(JDateEdu poOtra) {
        return moCal.getTime().compareTo(poOtra.getDate());
    }

    @Override
    public String toString() {
        return msFormatear("dd/MM/yyyy HH:mm:ss");
    }
}
