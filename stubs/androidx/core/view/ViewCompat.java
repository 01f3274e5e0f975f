// Stand-in for AndroidX ViewCompat: sets a view's transition name.
package androidx.core.view;

import android.view.View;

public class ViewCompat {

    public static void setTransitionName(View view, String name) {
        view.setTransitionName(name);
    }
}
