// Stand-in for the PushDownAnim library: a view shrinks while pressed and springs back on release.
package unnamed;

import android.animation.TimeInterpolator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class PressAnimator {

    public static TimeInterpolator defaultInterpolator = new AccelerateDecelerateInterpolator();

    public View view;
    public int scaleMode = 1;
    public float scaleAmount = 10f;
    public long pushDuration = 50;
    public long releaseDuration = 125;
    public TimeInterpolator pushInterpolator = defaultInterpolator;
    public TimeInterpolator releaseInterpolator = defaultInterpolator;

    public PressAnimator(View view) {
        this.view = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    float scale = pressedScale();
                    v.animate().cancel();
                    v.animate().scaleX(scale).scaleY(scale).setDuration(pushDuration).setInterpolator(pushInterpolator).start();
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.animate().cancel();
                    v.animate().scaleX(1f).scaleY(1f).setDuration(releaseDuration).setInterpolator(releaseInterpolator).start();
                }
                return false;
            }
        });
    }

    public static PressAnimator attachTo(View view) {
        return new PressAnimator(view);
    }

    public float pressedScale() {
        if (scaleMode == 1) {
            float px = scaleAmount * view.getResources().getDisplayMetrics().density;
            int size = Math.max(view.getWidth(), 1);
            return Math.max(0f, (size - px) / size);
        }
        return scaleAmount;
    }

    public PressAnimator setScale(int mode, float amount) {
        scaleMode = mode;
        scaleAmount = amount;
        return this;
    }

    public PressAnimator setPushDuration(long duration) {
        pushDuration = duration;
        return this;
    }

    public PressAnimator setReleaseDuration(long duration) {
        releaseDuration = duration;
        return this;
    }

    public PressAnimator setPushInterpolator(TimeInterpolator interpolator) {
        pushInterpolator = interpolator;
        return this;
    }

    public PressAnimator setReleaseInterpolator(TimeInterpolator interpolator) {
        releaseInterpolator = interpolator;
        return this;
    }

    public PressAnimator setOnClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return this;
    }
}
