// Small working replacement for the general utilities (utiles) the app was written on.
package utiles;

public interface IListaElementos<T> extends Iterable<T> {
    boolean add(T poElem);
    T get(int plIndex);
    int size();
    void clear();
}
