// Stand-in for the ColorPicker library's ColorPickerClickListener: the positive button hands on the colour.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {

    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
