// Small working replacement for the general GUI framework the app was written on: a button action.
package utilesGUIx;

public class ActionEventCZ {
    private final String msComando;

    public ActionEventCZ(String psComando) {
        msComando = psComando;
    }

    public String getActionCommand() {
        return msComando;
    }
}
