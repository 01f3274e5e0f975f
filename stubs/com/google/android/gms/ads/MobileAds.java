// Stand-in for the ads SDK's entry point: initialization has nothing to start.
package com.google.android.gms.ads;

import android.content.Context;

import unnamed.de0;
import unnamed.ee0;

public class MobileAds {
    public static void a(Context context, ee0 listener) {
        listener.a(new de0());
    }
}
