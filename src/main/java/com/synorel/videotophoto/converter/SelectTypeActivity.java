/*
 * Lets the user choose how frames are taken from one video. The path arrives either as a
 * "videoPath" string extra or as a shared stream Uri, both previews show that video, and each
 * button forwards the path under the same key to the manual-capture or by-time capture screen.
 * Every onResume runs the same ad decision as the home screen, either loading a native ad into
 * native_ad_layout or hiding the ad container. The held ad is destroyed on pause and on destroy.
 * The newest instance is also published in a static field when it is created.
 */
package com.synorel.videotophoto.converter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import unnamed.AdConsentHelper;
import unnamed.AdEventListener;
import unnamed.AdLoadError;
import unnamed.AdLoadRequest;
import unnamed.AdVideoSettings;
import unnamed.AppSetup;
import unnamed.CompatActivity;
import unnamed.ImageLoader;
import unnamed.NativeAdItem;
import unnamed.NativeAdLoader;
import unnamed.NativeAdSettings;
import unnamed.PrefsManager;
import unnamed.PressAnimator;
import unnamed.VideoUtils;

public class SelectTypeActivity extends CompatActivity {

    /**
     * Set to the activity in onCreate and never cleared in this class, so it refers to the most
     * recently created instance even after that instance is destroyed.
     */
    public static SelectTypeActivity instance;
    public Animation pushAnimation;
    public RelativeLayout adViewLayout;

    public NativeAdItem nativeAd;
    public AdLoadRequest adRequest;

    /**
     * Resolved once in onCreate and passed unchanged to both previews and both capture screens.
     */
    public String videoPath;

    public ImageView manualPreview, timePreview;

    public LinearLayout captureManuallyButton, captureByTimeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_type);
        // A shared video can start this screen first, and loadNativeAd reads the flags unguarded.
        AppSetup.initialize(this);

        instance = this;

        pushAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);

        ImageView back_button = findViewById(R.id.back_btn);

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The push animation starts on the tapped back button at the same moment
                // onBackPressed ends the screen.
                view.startAnimation(pushAnimation);
                onBackPressed();
            }
        });

        Intent intent = getIntent();

        // The path comes from the "videoPath" extra when present. Otherwise the EXTRA_STREAM Uri
        // of a shared video is resolved through VideoUtils. Whatever results, null included,
        // is passed on unchanged.
        if (intent.hasExtra("videoPath")) {
            videoPath = intent.getStringExtra("videoPath");
        } else {
            Uri videoUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            videoPath = VideoUtils.getPath(getApplicationContext(), videoUri);
        }

        manualPreview = findViewById(R.id.video_preview_manually);
        timePreview = findViewById(R.id.video_preview_time);

        captureManuallyButton = findViewById(R.id.capture_manually);
        captureByTimeButton = findViewById(R.id.capture_by_time);

        // Both previews load the same path with the same options, using the loading_video drawable
        // as placeholder.
        ImageLoader.with(this)
                .load(videoPath)
                .applyDefaults()
                .placeholder(R.drawable.loading_video)
                .into(manualPreview);

        ImageLoader.with(this)
                .load(videoPath)
                .applyDefaults()
                .placeholder(R.drawable.loading_video)
                .into(timePreview);

        // capture manually button clicking
        PressAnimator.attachTo(captureManuallyButton).setScale(1, 10F).setPushDuration(50).setReleaseDuration(125)
                .setPushInterpolator(PressAnimator.defaultInterpolator)
                .setReleaseInterpolator(PressAnimator.defaultInterpolator)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The path is sent under the same "videoPath" key this activity reads from
                        // its own intent; a null path is forwarded as it is.
                        Intent intent = new Intent(SelectTypeActivity.this, CaptureManuallyActivity.class);
                        intent.putExtra("videoPath", videoPath);
                        startActivity(intent);
                    }
                });

        // capture by time button clicking
        PressAnimator.attachTo(captureByTimeButton).setScale(1, 10F).setPushDuration(50).setReleaseDuration(125)
                .setPushInterpolator(PressAnimator.defaultInterpolator)
                .setReleaseInterpolator(PressAnimator.defaultInterpolator)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(SelectTypeActivity.this, CaptureByTimeActivity.class);
                        intent.putExtra("videoPath", videoPath);
                        startActivity(intent);
                    }
                });

    }

    /**
     * Uses the same decision order as the home screen: blocked flag, network, consent-check flag,
     * consent-answered flag. Each flag falls back to its default if PrefsManager throws, and blocked
     * or offline hides the ad container.
     */
    public final void checkConsentAndAds() {
        boolean adsBlocked = false;
        try {
            adsBlocked = PrefsManager.getInstance().getBoolean(
                    "00u7", false);
        } catch (Exception e) {
        }

        if (!adsBlocked) {
            if (AdConsentHelper.isNetworkConnected(this)) {
                boolean consentCheckNeeded = false;
                try {
                    consentCheckNeeded = PrefsManager.getInstance().getBoolean("00q2", false);
                } catch (Exception e) {
                }

                if (consentCheckNeeded) {
                    boolean consentAnswered = false;
                    try {
                        consentAnswered = PrefsManager.getInstance().getBoolean("00j4", false);
                    } catch (Exception e) {
                    }

                    // Example: with the check flag true and the answered flag false,
                    // AdConsentHelper.requestConsent receives this activity for both arguments,
                    // and no ad loads in this pass.
                    if (consentAnswered) {
                        showAdIfEnabled();
                    } else {
                        AdConsentHelper.requestConsent(this, this);
                    }
                } else {
                    showAdIfEnabled();
                }
            } else {
                hideAdView();
            }
        } else {
            hideAdView();
        }
    }

    /**
     * adsEnabled defaults to true, so a missing flag or a PrefsManager failure still loads the ad.
     */
    public final void showAdIfEnabled() {
        boolean adsEnabled = true;

        try {
            adsEnabled = PrefsManager.getInstance().getBoolean(
                    "00n5", true);
        } catch (Exception e) {
        }

        // When the flag is on, the ad loads without this method changing R.id.ad_view's
        // visibility; it stays as the layout or an earlier hideAdView left it.
        if (adsEnabled) {
            loadNativeAd();
        } else {
            hideAdView();
        }
    }

    public final void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Each pause destroys the held ad; onResume then runs checkConsentAndAds, which can load a
        // new one.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the ad decision is re-evaluated with the current
        // flags and network each time.
        checkConsentAndAds();
    }

    public final void hideAdView() {
        // Looks up R.id.ad_view on every call and keeps it in adViewLayout before collapsing it
        // with GONE.
        adViewLayout = findViewById(R.id.ad_view);
        adViewLayout.setVisibility(View.GONE);
    }


    public final void loadNativeAd() {
        // A new loader is built on each call with the unit id from AdConsentHelper.nativeAdUnitId.
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this, AdConsentHelper.nativeAdUnitId);
        // OnLoadedListener implementation.
        builder.setOnLoadedListener(new NativeAdItem.OnLoadedListener() {
            @Override
            public void onLoaded(NativeAdItem map) {

                // The new NativeAdView is filled by populateNativeAd before it replaces the
                // frame's previous children, so only the latest ad is in the frame.
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.native_ad_layout, null);
                populateNativeAd(map, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video assets inside the ad start muted.
        AdVideoSettings adOptions = new AdVideoSettings.Builder().setStartMuted(true).build();
        builder.setAdOptions(new NativeAdSettings.Builder().setVideoSettings(adOptions).build());

        NativeAdLoader adLoader = builder.setAdListener(new AdEventListener() {
            @Override
            public void onLoadFailed(AdLoadError adError) {
                super.onLoadFailed(adError);
                // A load failure is only logged, leaving the frame as it was.
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        // The "npa"="1" AdMob extra, which requests non-personalized ads, is attached only when
        // the stored flag is true. That flag read has no try/catch, so a PrefsManager exception
        // propagates through onResume.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        if (PrefsManager.getInstance().getBoolean("00f1", false)) {
            adRequest = new AdLoadRequest.Builder()
                    .addExtrasBundle(AdMobAdapter.class, extras)
                    .build();

        } else {
            adRequest = new AdLoadRequest.Builder().build();
        }
        adLoader.load(adRequest);
    }

    /**
     * Registers each asset view of the inflated template with NativeAdView, fills the text assets,
     * sets the visibility of optional assets from null checks, and then attaches the ad. The ad is
     * stored in nativeAd so that onPause and onDestroy release it.
     */
    public final void populateNativeAd(NativeAdItem nativeAd, NativeAdView adView) {
        this.nativeAd = nativeAd;
        View nativeAdIcon = adView.findViewById(R.id.app_icon_img);
        View nativeAdTitle = adView.findViewById(R.id.main_title_txt);
        View nativeAdBody = adView.findViewById(R.id.body_txt);
        View nativeAdRating = adView.findViewById(R.id.rating_stars);
        View nativeAdPrice = adView.findViewById(R.id.price_txt);
        View nativeAdStore = adView.findViewById(R.id.store_txt);
        View nativeAdAdvertiser = adView.findViewById(R.id.advertiser_txt);
        View action = adView.findViewById(R.id.actionle_btn);

        adView.setIconView(nativeAdIcon);
        adView.setHeadlineView(nativeAdTitle);
        adView.setBodyView(nativeAdBody);
        adView.setStarRatingView(nativeAdRating);
        adView.setPriceView(nativeAdPrice);
        adView.setStoreView(nativeAdStore);
        adView.setAdvertiserView(nativeAdAdvertiser);
        adView.setCallToActionView(action);
        MediaView mediaView = adView.findViewById(R.id.media_view_layout);
        adView.setMediaView(mediaView);

        ((TextView) nativeAdTitle).setText(nativeAd.getHeadline());
        ((TextView) nativeAdBody).setText(nativeAd.getBody());
        ((Button) action).setText(nativeAd.getCallToAction());

        // A missing icon is removed with GONE; a missing price, store, rating or advertiser uses
        // INVISIBLE and keeps its space.
        if (nativeAd.getIcon() == null) {
            nativeAdIcon.setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdIcon).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            nativeAdIcon.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            nativeAdPrice.setVisibility(View.INVISIBLE);
        } else {
            nativeAdPrice.setVisibility(View.VISIBLE);
            ((TextView) nativeAdPrice).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            nativeAdStore.setVisibility(View.INVISIBLE);
        } else {
            nativeAdStore.setVisibility(View.VISIBLE);
            ((TextView) nativeAdStore).setText(nativeAd.getStore());
        }

        // The star rating is converted with floatValue before it is passed to the RatingBar.
        if (nativeAd.getStarRating() == null) {
            nativeAdRating.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) nativeAdRating).setRating(nativeAd.getStarRating().floatValue());
            nativeAdRating.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            nativeAdAdvertiser.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) nativeAdAdvertiser).setText(nativeAd.getAdvertiser());
            nativeAdAdvertiser.setVisibility(View.VISIBLE);
        }


        // These lines run after the null checks and decide the final state: body, store and price
        // always GONE, rating and advertiser always VISIBLE.
        nativeAdBody.setVisibility(View.GONE);
        nativeAdRating.setVisibility(View.VISIBLE);
        nativeAdAdvertiser.setVisibility(View.VISIBLE);
        nativeAdStore.setVisibility(View.GONE);
        nativeAdPrice.setVisibility(View.GONE);
        // setNativeAd comes last, once every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }

}
