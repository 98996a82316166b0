// Stands in for the framework's Excel listing: writes a JListDatos to an .xls sheet with Apache POI.
package impresionXML.impresion.excel;

import ListDatos.JListDatos;
import ListDatos.estructuraBD.JFieldDef;
import ListDatos.estructuraBD.JFieldDefs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class JExcelListado {
    private final Context moContext;
    private JListDatos moList;
    private String msFile;

    public JExcelListado(Context poContext, boolean pbMostrarMensaje) {
        moContext = poContext;
    }

    public void setList(JListDatos poList) {
        moList = poList;
    }

    public void setFile(String psFile) {
        msFile = psFile;
    }

    /** Row 0 holds the captions, then one row per list row; int (1) and double (4) fields as numbers. */
    public void procesar() throws Exception {
        try (HSSFWorkbook loLibro = new HSSFWorkbook(); FileOutputStream loSalida = new FileOutputStream(msFile)) {
            Sheet loHoja = loLibro.createSheet();
            JFieldDefs loCampos = moList.getFields();
            Row loFila = loHoja.createRow(0);
            for (int i = 0; i < loCampos.size(); i++) {
                loFila.createCell(i).setCellValue(loCampos.get(i).getCaption());
            }
            int lFila = 1;
            if (moList.moveFirst()) {
                do {
                    loCampos = moList.getFields();
                    loFila = loHoja.createRow(lFila++);
                    for (int i = 0; i < loCampos.size(); i++) {
                        JFieldDef loCampo = loCampos.get(i);
                        if (loCampo.isVacio()) {
                            continue;
                        }
                        Cell loCelda = loFila.createCell(i);
                        if (loCampo.getTipo() == 1 || loCampo.getTipo() == 4) {
                            loCelda.setCellValue(loCampo.getDouble());
                        } else {
                            loCelda.setCellValue(loCampo.getString());
                        }
                    }
                } while (moList.moveNext());
            }
            loLibro.write(loSalida);
        }
    }

    /** Toast with psMensaje, or the end notice when it is empty; posted to the main thread. */
    public void mostrarMensaje(String psMensaje) {
        final String lsTexto = psMensaje == null || psMensaje.isEmpty() ? "Exportación terminada" : psMensaje;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(moContext, lsTexto, Toast.LENGTH_LONG).show();
            }
        });
    }
}
