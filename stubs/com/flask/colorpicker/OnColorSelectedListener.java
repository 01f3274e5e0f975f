// Stand-in for the ColorPicker library's OnColorSelectedListener: a colour was tapped.
package com.flask.colorpicker;

public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}
