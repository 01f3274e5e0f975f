// Stand-in for the ads SDK's banner size: the screen width at a standard banner height.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public final int widthDp, heightDp;

    public AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, 50);
    }
}
