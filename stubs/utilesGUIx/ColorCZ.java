// Small working replacement for the general GUI framework the app was written on: an ARGB colour.
package utilesGUIx;

public class ColorCZ {
    private final int mlColor;

    public ColorCZ(int plArgb) {
        mlColor = plArgb;
    }

    public int getColor() {
        return mlColor;
    }
}
