// Small working replacement for the table framework (ListDatos) the app was written on.
package ListDatos;

import ListDatos.estructuraBD.JFieldDef;

public class JUtilTabla {
    /** Adds a copy of the field to the list and its column to the select. */
    public static JFieldDef addCampo(JSelect poSelect, JListDatos poList, String psTabla, JFieldDef poCampo,
            boolean pbClave, int plFuncion, boolean pbGrupo) {
        JFieldDef loCampo = poCampo.clone();
        loCampo.setTabla(psTabla);
        loCampo.setPrincipalSN(pbClave);
        poList.getFields().addField(loCampo);
        poSelect.addCampo(psTabla, poCampo.getNombre());
        return loCampo;
    }

    /** A new list with the same table, server and fields; with pbDatos, copies of the rows too. */
    public static JListDatos clonarFilasListDatos(JListDatos poList, boolean pbDatos) throws Exception {
        JListDatos loList = new JListDatos();
        loList.msTabla = poList.msTabla;
        loList.moServidor = poList.moServidor;
        for (int i = 0; i < poList.getFields().size(); i++) {
            loList.getFields().addField(poList.getFields(i).clone());
        }
        if (pbDatos) {
            for (int i = 0; i < poList.size(); i++) {
                loList.add((IFilaDatos) poList.getFila(i).clone());
            }
        }
        return loList;
    }
}
