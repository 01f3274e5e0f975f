// Stand-in for AndroidX ViewCompat (obfuscated de): sets a view's transition name.
package unnamed;

import android.view.View;

public class de {

    public static void F0(View view, String name) {
        view.setTransitionName(name);
    }
}
