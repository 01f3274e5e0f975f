// Stand-in for the ColorPicker library's ColorPickerView: holds the wheel-type enum.
package com.flask.colorpicker;

public class ColorPickerView {

    public enum WHEEL_TYPE {
        FLOWER
    }
}
