/*
 * Walks every row of a monitoring list as a cancellable process: it calls rellenarFila on each
 * row, updates the row, and reports the current index.
 */
package es.torrinix.medioambiente.exoticasmurcia.consultas;

import ListDatos.JListDatos;

import utilesGUIx.controlProcesos.JProcesoAccionAbstracX;

public class JTFORMSEGUIMIENTOPDACarga extends JProcesoAccionAbstracX {
	private JTFORMSEGUIMIENTOPDA moSegui;
	private boolean mbEsperar;
	private JListDatos moList;

	public JTFORMSEGUIMIENTOPDACarga(JTFORMSEGUIMIENTOPDA aoSegui,
			boolean alEsperar) throws CloneNotSupportedException {
		moSegui = aoSegui;
		mbEsperar = alEsperar;
		// In waiting mode it works on the consulta's own list; otherwise it works on a separate
		// clone.
		if (alEsperar)
			moList = aoSegui.moList;
		else
			moList = aoSegui.moList.Clone();
	}

	@Override
	public String getTitulo() {
		return "Carga de campos auxiliares";
	}

	@Override
	public String getTituloRegistroActual() {
		return "";
	}

	@Override
	public int getNumeroRegistros() {
		return moList.size();
	}

	@Override
	public void procesar() throws Throwable {
		if (moList.moveFirst()) {
			do {
				mlRegistroActual = moList.mlIndex;
				moSegui.rellenarFila(moList.getFields());
				moList.update(false);
			} while ((mbCancelado == false) && moList.moveNext());
		}
		mbFin = true;
	}

	@Override
	public void mostrarMensaje(String psMensaje) {
	}
}
