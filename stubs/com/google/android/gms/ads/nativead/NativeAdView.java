// Stand-in for the ads SDK's native ad view: a frame that keeps the asset views and the ad it shows.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.NativeAdItem;

public class NativeAdView extends FrameLayout {
    public View iconView, headlineView, bodyView, starRatingView, priceView, storeView, advertiserView, callToActionView;
    public MediaView mediaView;
    public NativeAdItem nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setStarRatingView(View view) {
        starRatingView = view;
    }

    public void setPriceView(View view) {
        priceView = view;
    }

    public void setStoreView(View view) {
        storeView = view;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    /**
     * The ad is only stored here; the SDK also binds it to the view to track impressions and
     * clicks.
     */
    public void setNativeAd(NativeAdItem ad) {
        nativeAd = ad;
    }
}
