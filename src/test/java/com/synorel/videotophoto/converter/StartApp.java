/*
 * Launches SplashActivity under Robolectric after registering MediaStoreProvider for the "media"
 * authority. It idles the main looper so anything posted at start, such as the dialog, can show.
 * It then prints whether a dialog shows and every TextView text inside it.
 */
package com.synorel.videotophoto.converter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.MediaStoreProvider;

/**
 * The start: launches SplashActivity in Robolectric, the host here, and prints what shows.
 * Run it with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("SplashActivity started; showing: "
                + (dialog != null && dialog.isShowing() ? "the consent dialog" : "no dialog"));
        if (dialog != null) {
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Walks the view tree depth first; a TextView, which includes Button, prints its own text and
     * is not searched further, and views that are neither TextView nor ViewGroup are skipped.
     */
    public void printTexts(View view) {
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
