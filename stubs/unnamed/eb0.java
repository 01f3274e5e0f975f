// Stand-in for the ColorPicker library's ColorPickerView (obfuscated eb0): holds the wheel-type enum.
package unnamed;

public class eb0 {

    public enum c {
        FLOWER
    }
}
