// Stand-in for the ads SDK's banner view: nothing ever fills, so it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import unnamed.AdLoadRequest;

public class BaseAdView extends FrameLayout {
    public AdSize adSize;
    public String adUnitId;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdLoadRequest request) {
    }
}
