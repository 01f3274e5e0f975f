/*
 * Runs at launch: it sets up prefs and the Mobile Ads SDK, records whether the app came from a
 * listed installer, resolves ad consent, and then may show a full-screen interstitial before
 * moving to MainActivity. Control goes from onCreate to requestConsent, through showConsentDialog
 * when the status is unknown, and on to loadAdOrProceed, which either loads an ad with a 15-second
 * fallback or waits 3 seconds and navigates. waitingForAd is the shared flag that lets the first
 * of the 15-second timer, the load-failure timer or the load callback navigate while the others do
 * nothing. The consent choices are stored under prefs keys that SliderImagerViewActivity reads
 * later to decide on its banner.
 */
package com.synorel.videotophoto.converter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AdConsentHelper;
import unnamed.AdLoadError;
import unnamed.AdLoadRequest;
import unnamed.CompatActivity;
import unnamed.PrefsManager;

public class SplashActivity extends CompatActivity {

    public AdLoadRequest adRequest;
    /**
     * Set when a load succeeds and set back to null once the ad has been shown.
     */
    public InterstitialAd appOpenAd = null;
    /**
     * Set true in loadSplashAd; it is cleared by either navigation method and by the onAdLoaded
     * branch, and each fallback timer checks it before navigating.
     */
    public boolean waitingForAd = false;
    /**
     * The default is overwritten in onCreate before any read.
     */
    public boolean installedFromStore = true;

    /**
     * PackageManager returns null as the installer for apps with no recorded installer, which the
     * null check handles. A false result makes loadAdOrProceed skip the ad and just wait.
     */
    public static boolean isInstalledFromStore(Context context) {

        // Get unique identifier of the "name" of app installer.
        String installerPackageName = context.getPackageManager()
                .getInstallerPackageName(context.getPackageName());

        // A list with valid installers package name
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        // The application is from Google Play
        return installerPackageName != null && validInstallers.contains(installerPackageName);
    }

    /**
     * When isRequestLocationInEeaOrUnknown() is true, "00q2" is stored true and the status picks
     * the ad type. PERSONALIZED and NON_PERSONALIZED are saved and loading proceeds, while UNKNOWN
     * opens the consent dialog.
     * Otherwise "00q2" is stored false and loading continues.
     */
    public final void requestConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {AdConsentHelper.publisherId};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (ConsentInformation.getInstance(SplashActivity.this).isRequestLocationInEeaOrUnknown()) {
                    //Save whether consent is required
                    PrefsManager.getInstance().putBoolean("00q2", true);
                    // The two known statuses write the same flags except "00f1", which is true
                    // only for NON_PERSONALIZED and makes loadSplashAd and the slider's showAd add
                    // the "npa" extra.
                    if (consentStatus == ConsentStatus.PERSONALIZED) {
                        Log.e("Consent Status :", "User approve PERSONALIZED Ads!");
                        ConsentInformation.getInstance(SplashActivity.this).setConsentStatus((ConsentStatus.PERSONALIZED));
                        PrefsManager.getInstance().putBoolean("00u7", false);
                        PrefsManager.getInstance().putBoolean("00f1", false);
                        PrefsManager.getInstance().putBoolean("00j4", true);
                        loadAdOrProceed();
                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        ConsentInformation.getInstance(SplashActivity.this).setConsentStatus((ConsentStatus.NON_PERSONALIZED));
                        PrefsManager.getInstance().putBoolean("00u7", false);
                        PrefsManager.getInstance().putBoolean("00f1", true);
                        PrefsManager.getInstance().putBoolean("00j4", true);
                        loadAdOrProceed();
                    } else if (consentStatus == ConsentStatus.UNKNOWN) {
                        // Passing false makes the dialog non-cancelable, so the user must pick one
                        // of its buttons to go on.
                        showConsentDialog(false);
                    }
                } else {
                    PrefsManager.getInstance().putBoolean("00q2", false);
                    loadAdOrProceed();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                Log.e("Consent Status :", "Status Failed :" + errorDescription);
                // When the update fails, "00u7" stored true leads to a plain 3-second wait.
                // Otherwise the ad path runs with whatever "00f1" was saved earlier, or false if
                // nothing was saved.
                boolean newKey = PrefsManager.getInstance().getBoolean("00u7", false);

                if(newKey){
                    navigateAfterDelay();
                }else{
                    loadAdOrProceed();
                }
            }
        });
    }

    /**
     * The 15-second timer is posted before loading starts. Example: if the ad loads and shows at 4
     * s, waitingForAd is already false at 15 s and the timer does nothing, but if no callback has
     * navigated by 15 s, the timer opens MainActivity.
     */
    public final void loadAdOrProceed() {
        if (installedFromStore) {
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (waitingForAd) {
                        openMainAndFinish();
                    }
                }
            }, 15000);
            loadSplashAd();
        } else {
            navigateAfterDelay();
        }
    }

    /**
     * A fixed 3-second splash; unlike the ad timers, it does not check waitingForAd.
     */
    public final void navigateAfterDelay() {
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openMainAndFinish();
            }
        }, 3000);
    }


    /**
     * PrefsManager.init must run first, because requestConsent and its callbacks call
     * PrefsManager.getInstance.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        PrefsManager.init(getApplicationContext());

        // Stored so that SliderImagerViewActivity.loadAdWithConsent hides its banner in the same
        // case.
        installedFromStore = isInstalledFromStore(getApplicationContext());
        //Save app status
        PrefsManager.getInstance().putBoolean("00n5", installedFromStore);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(SplashActivity.this, new OnInitializationCompleteListener() {
            // The empty listener means the consent request and ad load start without waiting for
            // initialization to finish.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Prepare the consent screen
        requestConsent();

    }


    /**
     * Dismissal, or a failure to show, finishes this activity. MainActivity has already been
     * started beneath the ad by the time this runs.
     */
    public final void showLoadedAd() {
        if(appOpenAd != null){
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.e("TAG", "The ad was dismissed.");
                    finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.e("TAG", "The ad failed to show.");
                    finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    appOpenAd = null;
                    Log.e("TAG", "The ad was shown.");

                }
            });
        }


        // Relies on appOpenAd being non-null, which onAdLoaded sets just before calling this
        // method.
        appOpenAd.show(SplashActivity.this);

    }

    /**
     * The personalized and non-personalized buttons write the same flags as the matching branches
     * in requestConsent and then continue with loadAdOrProceed. The exit button finishes without
     * opening MainActivity, and the privacy link opens PrivacyPolicyActivity while the dialog
     * stays open.
     */
    public void showConsentDialog(boolean cancellable) {
        final Dialog dialog = new Dialog(SplashActivity.this, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.european_users_dialog);
        dialog.setCancelable(cancellable);
        final RelativeLayout privacyPolicyLink = (RelativeLayout) dialog.findViewById(R.id.privacy_policy_btn);
        final RelativeLayout consentPersonalized = (RelativeLayout) dialog.findViewById(R.id.personalized_button);
        final RelativeLayout consentNonPersonalized = (RelativeLayout) dialog.findViewById(R.id.non_personalized_button);
        final RelativeLayout consentDontAllow = (RelativeLayout) dialog.findViewById(R.id.exit_app_button);

        consentPersonalized.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                ConsentInformation.getInstance(SplashActivity.this).setConsentStatus((ConsentStatus.PERSONALIZED));
                PrefsManager.getInstance().putBoolean("00u7", false);
                PrefsManager.getInstance().putBoolean("00f1", false);
                PrefsManager.getInstance().putBoolean("00j4", true);
                loadAdOrProceed();
            }
        });
        consentNonPersonalized.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                ConsentInformation.getInstance(SplashActivity.this).setConsentStatus((ConsentStatus.NON_PERSONALIZED));
                PrefsManager.getInstance().putBoolean("00u7", false);
                PrefsManager.getInstance().putBoolean("00f1", true);
                PrefsManager.getInstance().putBoolean("00j4", true);
                loadAdOrProceed();
            }
        });
        consentDontAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });

        privacyPolicyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SplashActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });

        dialog.show();
    }

    /**
     * Clears waitingForAd before starting MainActivity, so any timer still pending finds it false
     * and does not navigate again.
     */
    public final void openMainAndFinish() {
        waitingForAd = false;
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Unlike openMainAndFinish, this leaves the splash alive so the ad can be shown from it; the
     * ad's dismiss or failure callback then finishes the splash.
     */
    public final void openMainActivity() {
        waitingForAd = false;
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
    }

    public final void loadSplashAd(){
        // Request non-personalized ads when that was chosen
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        boolean checkAdType = PrefsManager.getInstance().getBoolean("00f1" , false);
        if(checkAdType){
            adRequest = new AdLoadRequest.Builder()
                    .addExtrasBundle(AdMobAdapter.class, extras).build();
        }else{
            adRequest = new AdLoadRequest.Builder().build();
        }

        // Must be true before the load callbacks and the 15-second timer run, since all of them
        // test it.
        waitingForAd = true;

        InterstitialAd.load(
                SplashActivity.this,
                AdConsentHelper.appOpenAdUnitId,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(AdLoadError loadAdError) {
                        // Handle the error.
                        appOpenAd = null;
                        // Posted on the main looper. After 3 s it navigates only if no other path
                        // has already done so.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (waitingForAd) {
                                    openMainAndFinish();
                                }
                            }
                        }, 3000);
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // Handle the loaded ad.
                        appOpenAd = ad;
                        // The ad is shown only while waitingForAd is still true and the
                        // Lifecycle.State.STARTED check passes. An ad arriving after the timer has navigated
                        // is kept but not shown.
                        if (waitingForAd && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            // MainActivity is started first so it sits beneath the ad. Clearing
                            // waitingForAd stops both fallback timers, and
                            // overridePendingTransition(0, 0) drops the switch animation.
                            openMainActivity();
                            waitingForAd = false;
                            showLoadedAd();
                            overridePendingTransition(0, 0);

                        }
                    }
                });
    }
}
