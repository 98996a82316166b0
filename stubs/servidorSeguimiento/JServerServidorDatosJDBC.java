// Small working replacement of the biodiversity tracking server: its data server over JDBC.
package servidorSeguimiento;

import ListDatos.JServerServidorDatosBD;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/** Runs the SQL that JServerServidorDatosBD builds on a JDBC connection. */
public class JServerServidorDatosJDBC extends JServerServidorDatosBD {
    private final Connection moConexion;

    public JServerServidorDatosJDBC(Connection poConexion) {
        moConexion = poConexion;
    }

    @Override
    public synchronized List<String[]> consultar(String psSQL, String[] pasParams) throws Exception {
        List<String[]> loFilas = new ArrayList<String[]>();
        try (PreparedStatement loSt = moConexion.prepareStatement(psSQL)) {
            for (int i = 0; i < pasParams.length; i++) {
                loSt.setString(i + 1, pasParams[i]);
            }
            try (ResultSet loRs = loSt.executeQuery()) {
                int liCols = loRs.getMetaData().getColumnCount();
                while (loRs.next()) {
                    String[] las = new String[liCols];
                    for (int i = 0; i < liCols; i++) {
                        String ls = loRs.getString(i + 1);
                        las[i] = ls == null ? "" : ls;
                    }
                    loFilas.add(las);
                }
            }
        }
        return loFilas;
    }

    @Override
    public synchronized void ejecutar(String psSQL, Object[] paoParams) throws Exception {
        try (PreparedStatement loSt = moConexion.prepareStatement(psSQL)) {
            for (int i = 0; i < paoParams.length; i++) {
                if (paoParams[i] == null) {
                    loSt.setNull(i + 1, java.sql.Types.VARCHAR);
                } else {
                    loSt.setString(i + 1, paoParams[i].toString());
                }
            }
            loSt.executeUpdate();
        }
    }
}
