/*
 * Draws a fixed row of twelve equal colour plates across the view's width and maps touches back to
 * a plate. onDraw fills and outlines each plate in turn. onTouchEvent turns the touch x into a
 * plate index and passes that colour to the listener. Nothing is reported until
 * setColorPickerListener has set a listener.
 */
package com.synorel.videotophoto.converter.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ColorPickedListener;

/**
 * A horizontal strip of colour plates. Touching or dragging over a plate hands its colour to the
 * listener.
 */
public class ColorPickerView extends View {
    public static final int[] COLORS = {
            Color.WHITE, Color.BLACK, Color.GRAY, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, 0xFF009688, Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA
    };
    public Paint platePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ColorPickedListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.LTGRAY);
    }

    public void setColorPickerListener(ColorPickedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Float division, so the plates fill the width exactly; a 600 px view gives 50 px plates,
        // with plate 3 spanning 150 to 200.
        float plateWidth = (float) getWidth() / COLORS.length;
        for (int i = 0; i < COLORS.length; i++) {
            platePaint.setColor(COLORS[i]);
            canvas.drawRect(i * plateWidth, 0, (i + 1) * plateWidth, getHeight(), platePaint);
            // The same rectangle is drawn again with the stroke paint to outline the plate.
            canvas.drawRect(i * plateWidth, 0, (i + 1) * plateWidth, getHeight(), borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // The width check avoids dividing by zero before layout. Only down and move events report
        // a colour, so dragging across the strip reports each plate passed over.
        if (getWidth() > 0 && listener != null && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
            int index = (int) (event.getX() * COLORS.length / getWidth());
            // A drag past either edge is clamped; x = 620 on a 600 px view gives index 12, which
            // is clamped to 11.
            index = Math.max(0, Math.min(COLORS.length - 1, index));
            listener.onColorPicked(COLORS[index]);
        }
        // Always true, so the view keeps receiving the move events that follow a down.
        return true;
    }
}
