// Small working replacement for the general utilities (utiles) the app was written on.
package utiles;

import java.util.ArrayList;

public class JListaElementos<T> extends ArrayList<T> implements IListaElementos<T> {
    private static final long serialVersionUID = 1L;
}
