// Stand-in for the ads SDK's full-screen ad: nothing ever fills.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.FullScreenContentCallback;

import unnamed.AdLoadError;
import unnamed.AdLoadRequest;

public abstract class InterstitialAd {
    /**
     * The context, ad unit id and request are ignored; every call ends in onAdFailedToLoad.
     */
    public static void load(Context context, String adUnitId, AdLoadRequest request, final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(AdLoadError.noFill());
            }
        });
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
