// Small working replacement for the general GUI framework the app was written on: an extra button of a list
// screen; pressing it calls the listener's actionPerformed with the command.
package utilesGUIx.formsGenericos.boton;

import utilesGUIx.formsGenericos.JT2GENERALBASE2;

public class JBotonRelacionado {
    private final String msCaption;
    private final String msComando;
    private final JT2GENERALBASE2 moListener;

    public JBotonRelacionado(String psCaption, String psComando, String psIcono, JT2GENERALBASE2 poListener) {
        msCaption = psCaption;
        msComando = psComando;
        moListener = poListener;
    }

    public String getCaption() {
        return msCaption;
    }

    public String getComando() {
        return msComando;
    }

    public JT2GENERALBASE2 getListener() {
        return moListener;
    }
}
