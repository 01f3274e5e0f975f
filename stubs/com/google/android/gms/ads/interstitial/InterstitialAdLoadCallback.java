// Stand-in for the ads SDK's full-screen ad load callback.
package com.google.android.gms.ads.interstitial;

import unnamed.AdLoadError;

public abstract class InterstitialAdLoadCallback {
    public void onAdFailedToLoad(AdLoadError error) {
    }

    public void onAdLoaded(InterstitialAd ad) {
    }
}
