// Stand-in for AndroidX RoundedBitmapDrawable: draws a bitmap with rounded corners.
package androidx.core.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundedBitmapDrawable extends Drawable {

    public Bitmap bitmap;
    public int density;
    public float cornerRadius;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public BitmapShader shader;
    public RectF rect = new RectF();
    public Matrix matrix = new Matrix();

    /**
     * Public here; AndroidX's class is abstract and is made through RoundedBitmapDrawableFactory.
     */
    public RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.density = res != null ? res.getDisplayMetrics().densityDpi : Bitmap.DENSITY_NONE;
        if (bitmap != null) {
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        }
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        Rect bounds = getBounds();
        rect.set(bounds);
        matrix.setScale(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
        matrix.postTranslate(bounds.left, bounds.top);
        shader.setLocalMatrix(matrix);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap == null ? -1 : bitmap.getScaledWidth(density);
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getScaledHeight(density);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always translucent; AndroidX reports opaque for a fill-gravity, non-circular bitmap
        // without alpha at full paint alpha and zero radius.
        return PixelFormat.TRANSLUCENT;
    }
}
