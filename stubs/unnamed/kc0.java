// Stand-in for the ads SDK's banner size: the screen width at a standard banner height.
package unnamed;

import android.content.Context;

public class kc0 {
    public final int widthDp, heightDp;

    public kc0(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static kc0 a(Context context, int widthDp) {
        return new kc0(widthDp, 50);
    }
}
