// Stand-in for the ColorPicker library's ColorPickerDialogBuilder: a dialog of colour swatches to tap.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {

    public static final int COLUMNS = 6;

    public Context context;
    public String title;
    public int selectedColor = Color.WHITE;
    public ColorPickerView.WHEEL_TYPE wheelType = ColorPickerView.WHEEL_TYPE.FLOWER;
    public int density = 12;
    public OnColorSelectedListener selectedListener;
    public String positiveText;
    public ColorPickerClickListener positiveListener;
    public String negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public Integer[] colors;
    public View preview;

    public ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    /**
     * The argument is ignored in this stub; the library adds a lightness slider when it is true.
     */
    public ColorPickerDialogBuilder showLightnessSlider(boolean lightnessSlider) {
        return this;
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        selectedColor = initialColor;
        return this;
    }

    /**
     * The type is only stored here: build draws a grid of flat swatches for any type, while the
     * library draws a colour wheel.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        wheelType = type;
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = Math.max(1, density);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public AlertDialog build() {
        float dp = context.getResources().getDisplayMetrics().density;
        int size = (int) (40 * dp);
        int margin = (int) (4 * dp);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin * 4, margin * 4, margin * 4, margin * 4);

        preview = new View(context);
        preview.setBackgroundColor(selectedColor);
        LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size / 2);
        previewParams.bottomMargin = margin * 2;
        root.addView(preview, previewParams);

        colors = new Integer[density];
        LinearLayout row = null;
        for (int index = 0; index < density; index++) {
            // Hues spread around the wheel; every second swatch is a lighter tint.
            float hue = 360f * index / density;
            final int color = Color.HSVToColor(new float[]{hue, index % 2 == 0 ? 1f : 0.55f, 1f});
            colors[index] = color;
            if (index % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                root.addView(row);
            }
            View swatch = new View(context);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            swatch.setBackground(circle);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = color;
                    preview.setBackgroundColor(color);
                    if (selectedListener != null) {
                        selectedListener.onColorSelected(color);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            row.addView(swatch, params);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(root);
        if (title != null) {
            builder.setTitle(title);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, selectedColor, colors);
                    }
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }
}
