// Small working replacement for the general GUI framework the app was written on: a callback.
package utilesGUIx.formsGenericos;

public interface CallBack<T> {
    void callBack(T poValor);
}
