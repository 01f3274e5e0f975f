// Stand-in for the ColorPicker library's ColorPickerClickListener (obfuscated mb0): the positive button hands on the colour.
package unnamed;

import android.content.DialogInterface;

public interface mb0 {

    void a(DialogInterface dialog, int color, Integer[] allColors);
}
