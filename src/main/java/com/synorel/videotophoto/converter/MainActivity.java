/*
 * Runs the app's home screen. Two animated buttons open the video picker or the saved-images
 * screen once the storage permission is granted. A popup menu opens the privacy policy or the
 * store page, and the consent button is shown only for EEA-or-unknown locations. Because the
 * permission request is asynchronous, each button first records its target in pendingAction, so
 * onRequestPermissionsResult can finish the navigation after a grant. Every onResume runs
 * checkConsentAndAds, which reads stored flags, the network state and the consent status, then
 * either hides the ad container or loads a native ad through loadNativeAd and populateNativeAd.
 * The displayed ad is held in nativeAd and destroyed in onPause and onDestroy, so a resume that
 * passes the checks loads a fresh one.
 */
package com.synorel.videotophoto.converter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;

import unnamed.AdConsentHelper;
import unnamed.AdEventListener;
import unnamed.AdLoadError;
import unnamed.AdLoadRequest;
import unnamed.AdVideoSettings;
import unnamed.AppFolder;
import unnamed.AppSetup;
import unnamed.CompatActivity;
import unnamed.NativeAdItem;
import unnamed.NativeAdLoader;
import unnamed.NativeAdSettings;
import unnamed.PermissionHelper;
import unnamed.PrefsManager;
import unnamed.PressAnimator;

public class MainActivity extends CompatActivity {

    public Animation pushAnimation;

    public LinearLayout startButton;
    public LinearLayout myImagesButton;
    public ImageView settingButton;
    public RelativeLayout menuButtonLayout;

    /**
     * Assigned only inside hideAdView; showAdIfEnabled looks up the same R.id.ad_view container by
     * itself instead of reading this field.
     */
    public RelativeLayout adViewLayout;

    /**
     * The ad currently bound to the screen, set by populateNativeAd. It is null until the first ad
     * loads, and it is destroyed in onPause, in onDestroy and before a replacement is stored.
     */
    public NativeAdItem nativeAd;
    /**
     * Rebuilt on every loadNativeAd call, with or without the npa extras depending on the stored
     * flag read there.
     */
    public AdLoadRequest adRequest;

    /**
     * Created in onCreate with this activity; the permission checks and requests below go through
     * PermissionHelper's static methods.
     */
    public PermissionHelper permissionHelper;

    /**
     * Which screen to open once the permission is granted; each button writes its request code
     * here before checking. It starts at 1001, the same value as selectVideoRequestCode, so a
     * grant that arrives with no prior tap opens the video picker.
     */
    public int pendingAction = 1001;

    /**
     * These values are only compared against pendingAction; this class does not pass them to
     * startActivityForResult or to the permission request.
     */
    public final int selectVideoRequestCode = 1001;
    public final int workFolderRequestCode = 1002;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // for permission

        permissionHelper = new PermissionHelper(this);

        // Both AppSetup calls run in onCreate, ahead of the first onResume and its ad checks.
        AppSetup.initialize(this);
        AppSetup.configure(this);

        pushAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);

        startButton = findViewById(R.id.start_btn);
        myImagesButton = findViewById(R.id.My_images);
        settingButton = findViewById(R.id.setting_btn);
        menuButtonLayout = findViewById(R.id.menu_btn);

        // start button clicking
        PressAnimator.attachTo(startButton).setScale(1, 10F).setPushDuration(50).setReleaseDuration(125)
                .setPushInterpolator(PressAnimator.defaultInterpolator)
                .setReleaseInterpolator(PressAnimator.defaultInterpolator)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // check permission
                        pendingAction = selectVideoRequestCode;
                        // If granted, the picker opens at once. Otherwise the permission is
                        // requested, and onRequestPermissionsResult later reads pendingAction
                        // (here selectVideoRequestCode) to open the same screen.
                        if (PermissionHelper.isGranted()) {
                            openSelectVideo();
                        } else {
                            PermissionHelper.request();
                        }
                    }
                });

        // my images button clicking
        PressAnimator.attachTo(myImagesButton).setScale(1, 10F).setPushDuration(50).setReleaseDuration(125)
                .setPushInterpolator(PressAnimator.defaultInterpolator)
                .setReleaseInterpolator(PressAnimator.defaultInterpolator)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Example: tapping My images without the permission sets pendingAction to
                        // 1002 and requests the permission; a later grant then calls
                        // openWorkImageFolder.
                        pendingAction = workFolderRequestCode;
                        // check the permission
                        if (PermissionHelper.isGranted()) {
                            openWorkImageFolder();
                        } else {
                            PermissionHelper.request();
                        }
                    }
                });

        // Makes sure DCIM/<AppFolder.folderName, trimmed> exists under the public external storage
        // directory on every launch; mkdirs also creates DCIM if it is missing. This runs whether
        // or not the storage permission has been granted yet.
        File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +
                File.separator + AppFolder.folderName.trim());
        if (!f.exists()) {
            f.mkdirs();
        }

        // menu button

        PressAnimator.attachTo(menuButtonLayout).setScale(1, 10F).setPushDuration(50).setReleaseDuration(125)
                .setPushInterpolator(PressAnimator.defaultInterpolator)
                .setReleaseInterpolator(PressAnimator.defaultInterpolator)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A new popup is built and inflated from R.menu.menu_main on each tap,
                        // anchored to the tapped view.
                        PopupMenu popup = new PopupMenu(MainActivity.this, view);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.menu_main, popup.getMenu());
                        popup.setOnMenuItemClickListener(
                                new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        int id = item.getItemId();
                                        if (id == R.id.privacy) {
                                            Intent intent = new Intent(MainActivity.this,
                                                    PrivacyPolicyActivity.class);
                                            startActivity(intent);
                                        } else if (id == R.id.rate_us) {
                                            rateApp();
                                        }
                                        // Returning true marks every item as handled, including
                                        // ids that neither branch matches.
                                        return true;
                                    }
                                });
                        popup.show();
                    }

                });

        PressAnimator.attachTo(settingButton).setScale(1, 10F).setPushDuration(50).setReleaseDuration(125)
                .setPushInterpolator(PressAnimator.defaultInterpolator)
                .setReleaseInterpolator(PressAnimator.defaultInterpolator)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The consent form is opened only when a network is available; offline
                        // taps only show a toast.
                        if (AdConsentHelper.isNetworkConnected(MainActivity.this)) {
                            AdConsentHelper.openConsentSettings(MainActivity.this, MainActivity.this);
                        } else {
                            Toast.makeText(MainActivity.this, "Please Turn on your internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    }

                });

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // The consent setting button is shown only when isRequestLocationInEeaOrUnknown() returns
        // true; otherwise it is removed from layout with GONE.
        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
            settingButton.setVisibility(View.VISIBLE);
        } else {
            settingButton.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the ad decision in this order: blocked flag, then network, then consent-check flag,
     * then consent-answered flag. Each flag falls back to its default if PrefsManager throws, so a
     * read failure means not blocked, no consent check and not answered.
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
                    // requestConsent runs and no ad is loaded during this resume. Both the offline
                    // and the blocked branches below end in hideAdView.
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

        if (adsEnabled) {
            // Shown again after an earlier pass hid it.
            findViewById(R.id.ad_view).setVisibility(View.VISIBLE);
            loadNativeAd();
        } else {
            hideAdView();
        }
    }

    /**
     * Back never finishes the screen directly; it always routes to the exit dialog, where only the
     * Exit button calls finish.
     */
    public final void handleBack() {
        showExitDialog();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default back handling that would close the
        // activity is skipped.
        handleBack();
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
        // Paired with onResume: the ad is destroyed on every pause, and checkConsentAndAds can
        // load a new one when the screen returns.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkConsentAndAds();
    }

    /**
     * Opens the screen recorded in pendingAction; any other value opens nothing.
     */
    public void resumePendingAction() {
        if (pendingAction == selectVideoRequestCode) {
            openSelectVideo();

        } else if (pendingAction == workFolderRequestCode) {
            openWorkImageFolder();
        }
    }

    public void showExitDialog() {
        // A fresh dialog is built on every back press, styled with TransparentBackground and
        // inflated from R.layout.exit_dialog.
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.exit_dialog);
        RelativeLayout exitButton = dialog.findViewById(R.id.exit);
        RelativeLayout rateus = dialog.findViewById(R.id.rateus);
        RelativeLayout cancelButton = dialog.findViewById(R.id.cancel);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The dialog window is closed before the activity finishes.
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store page opens first, then the dialog closes, and the home screen stays
                // open underneath.
                rateApp();
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Looks up R.id.ad_view again on each call and keeps it in adViewLayout before hiding it; GONE
     * also frees the space it took in the layout.
     */
    public final void hideAdView() {
        adViewLayout = findViewById(R.id.ad_view);
        adViewLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionHelper.isGranted()) {
            // S_V2 is API 32, so this branch covers API 33 and higher. The else branch repeats the
            // same pendingAction check inline, so both paths open the same screen.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                resumePendingAction();
            } else {
                if (pendingAction == selectVideoRequestCode) {
                    openSelectVideo();
                } else if (pendingAction == workFolderRequestCode) {
                    openWorkImageFolder();
                }
            }
        } else {
            // When the permission is denied and PermissionHelper.shouldShowRationale returns
            // false, the user is sent to openPermissionSettings. Otherwise nothing happens, and
            // the next button tap requests the permission again.
            if (!PermissionHelper.shouldShowRationale()) {
                PermissionHelper.openPermissionSettings();

            }
        }
    }

    public void openWorkImageFolder() {
        Intent intent = new Intent(MainActivity.this, WorkImageFolderActivity.class);
        startActivity(intent);
    }

    public final void loadNativeAd() {
        // The ad unit id comes from AdConsentHelper.nativeAdUnitId. The loader is rebuilt on each
        // call, so every resume that reaches this method issues a new request.
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this, AdConsentHelper.nativeAdUnitId);
        // OnLoadedListener implementation.
        builder.setOnLoadedListener(new NativeAdItem.OnLoadedListener() {
            @Override
            public void onLoaded(NativeAdItem map) {

                // On success, the freshly inflated NativeAdView is filled first and then replaces
                // whatever native_ad_layout held, so at most one ad view sits in the frame.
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
                // A load failure is only logged; the container keeps its previous content and
                // visibility.
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        // The "npa"="1" extra on the AdMob adapter requests non-personalized ads, and it is
        // attached only when the flag read below is true. That read has no try/catch, so a
        // PrefsManager exception propagates out of loadNativeAd and through onResume.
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

    public void openSelectVideo() {
        Intent intent = new Intent(MainActivity.this, SelectVideoActivity.class);
        startActivity(intent);
    }

    public void rateApp() {
        // The market: scheme targets an installed store app. If no activity handles it, the
        // resulting ActivityNotFoundException falls back to the Play Store web page for the same
        // package name. The flags open the store as a separate document task that is not kept in
        // the history stack.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent websiteIntent = new Intent(Intent.ACTION_VIEW, uri);
        websiteIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(websiteIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + getPackageName())));
        }
    }

    /**
     * Binds a loaded ad to the inflated template. Each asset view is found by id and registered
     * with NativeAdView, the text assets are filled, and the optional assets are shown or hidden
     * by null checks before the ad is attached.
     */
    public final void populateNativeAd(NativeAdItem nativeAd, NativeAdView adView) {
        // Stored so onPause and onDestroy can release it. Any previously held ad is destroyed
        // first.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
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

        // An absent icon collapses its view with GONE, while an absent price, store, rating or
        // advertiser below uses INVISIBLE and keeps its space.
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


        // These fixed settings run after the null checks, so body, store and price always end
        // GONE, and rating and advertiser always end VISIBLE, whatever the ad supplied.
        nativeAdBody.setVisibility(View.GONE);
        nativeAdRating.setVisibility(View.VISIBLE);
        nativeAdAdvertiser.setVisibility(View.VISIBLE);
        nativeAdStore.setVisibility(View.GONE);
        nativeAdPrice.setVisibility(View.GONE);
        // setNativeAd runs last, after every asset view has been registered and filled, so the
        // view binds to the ad in its final state.
        adView.setNativeAd(nativeAd);

    }

}
