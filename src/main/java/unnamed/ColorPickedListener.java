/*
 * Callback interface for a picked colour given as an ARGB int.
 */
package unnamed;

public interface ColorPickedListener {
    void onColorPicked(int color);
}
