/*
 * Robolectric tests that drive the splash, home and video-list screens and check whether the ad
 * place is shown or hidden and what the ad requests carry. Four boolean flags, the active network
 * and the consent dialog decide the outcome. Each test starts from cleared singletons and writes
 * its flags through PrefsManager before it builds an activity. Assertions read the flags back,
 * look for the "npa" extra on ad requests, check the ad view's visibility and the "Unified
 * Native:" log tag, and check which activity is started next.
 */
package com.synorel.videotophoto.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

import unnamed.PrefsManager;

/** Flags, network and consent decide whether ads load or hide; the consent choices' flags. */
@RunWith(RobolectricTestRunner.class)
public class AdDecisionTest {

    /**
     * The Robolectric application, fetched after the device setup. It supplies the package
     * manager, the consent store and the connectivity service.
     */
    Application app;

    @Before
    public void setUp() {
        // Static singletons survive between tests in one JVM, so they are cleared here. The last
        // test depends on PrefsManager.instance staying null.
        PrefsManager.instance = null;
        SelectVideoActivity.instance = null;
        // A new ProcessLifecycleOwner keeps process lifecycle state from an earlier test from
        // carrying over.
        ProcessLifecycleOwner.instance = new ProcessLifecycleOwner();
        // This must come before any activity is built so that the media provider, the granted
        // permissions and the inline AsyncTask executor already apply.
        AppFixtures.setUpDevice();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Initialises PrefsManager against the application and then writes the four flags in parameter
     * order. Each call overwrites what the previous call stored within the same test.
     */
    private static void flags(boolean u7, boolean q2, boolean j4, boolean n5) {
        PrefsManager.init(RuntimeEnvironment.getApplication());
        PrefsManager.getInstance().putBoolean("00u7", u7);
        PrefsManager.getInstance().putBoolean("00q2", q2);
        PrefsManager.getInstance().putBoolean("00j4", j4);
        PrefsManager.getInstance().putBoolean("00n5", n5);
    }

    /**
     * An absent key reads as false. This calls getInstance directly, so PrefsManager must already
     * have been initialised, either by flags() or by the screen under test.
     */
    private static boolean flag(String key) {
        return PrefsManager.getInstance().getBoolean(key, false);
    }

    private static View adView(Activity activity) {
        return activity.findViewById(R.id.ad_view);
    }

    /**
     * Runs MainActivity through the full setup lifecycle but does not idle the main looper, so
     * posted work waits for AppFixtures.idle.
     */
    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void splashFromTheStoreNonPersonalizedAsksAnNpaAppOpenAdAndGoesHomeAfterItsFailure() {
        // The installer is set before the splash is built, so the splash sees an install from the
        // store package.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling lets the posted consent dialog appear before getLatestDialog looks it up. The
        // idle after the click runs whatever the click posted.
        AppFixtures.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.non_personalized_button).performClick();
        AppFixtures.idle();

        assertTrue(flag("00n5"));
        assertFalse(flag("00u7"));
        assertTrue(flag("00f1"));
        assertTrue(flag("00j4"));
        // The npa extra lives in a bundle keyed by the AdMobAdapter class name, and "1" marks a
        // non-personalized request.
        assertEquals("1", splash.adRequest.networkExtras.getBundle(AdMobAdapter.class.getName()).getString("npa"));
        assertNull(splash.appOpenAd);
        assertTrue(splash.waitingForAd);
        // Moving the clock 3 s forward must be enough for the splash's wait to end without an ad.
        // It then starts MainActivity and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(splash.waitingForAd);
        assertEquals(MainActivity.class.getName(), AppFixtures.nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Opens the settings dialog three times, once for each choice. Each click replaces the flags
     * stored by the one before.
     */
    @Test
    public void homeConsentDialogChoicesStoreTheirFlags() {
        MainActivity home = home();
        ConsentInformation consent = ConsentInformation.getInstance(app);

        home.findViewById(R.id.setting_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.non_personalized_button).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(flag("00u7"));
        assertTrue(flag("00f1"));
        assertTrue(flag("00j4"));
        // consent_status is read from ConsentInformation's own preferences, which are separate
        // from PrefsManager.
        assertEquals("NON_PERSONALIZED", consent.preferences.getString("consent_status", null));

        // The personalized choice clears 00f1 again but leaves 00j4 set and 00u7 clear.
        home.findViewById(R.id.setting_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.personalized_button).performClick();
        assertFalse(flag("00u7"));
        assertFalse(flag("00f1"));
        assertTrue(flag("00j4"));

        home.findViewById(R.id.setting_btn).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // The same dialog object is reused after the privacy link starts PrivacyPolicyActivity.
        // Its exit button both dismisses the dialog and finishes the home screen.
        dialog.findViewById(R.id.privacy_policy_btn).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), AppFixtures.nextStarted(home).getComponent().getClassName());
        dialog.findViewById(R.id.exit_app_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
    }

    /**
     * Runs five screens in sequence, each built after a new flag set, so every step sees only its
     * own values.
     */
    @Test
    public void homeAdDecisionGoesBlockedThenNetworkThenConsentThenStoreFlag() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        // With 00u7 on, the ad place is gone even though a network is up.
        flags(true, false, false, true);
        assertEquals(View.GONE, adView(home()).getVisibility());

        // With 00u7 off but no active network, the place is still hidden. The controller is kept
        // so that this screen can be resumed at the end.
        flags(false, false, false, true);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<MainActivity> offline = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(View.GONE, adView(offline.get()).getVisibility());
        // Restoring the captured network info puts every later screen back online.
        shadowOf(connectivity).setActiveNetworkInfo(online);

        // With 00q2 and 00n5 on but 00j4 off, a consent dialog the user cannot cancel is shown,
        // and nothing is logged under the native ad tag.
        flags(false, true, false, true);
        MainActivity asking = home();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(ShadowLog.getLogsForTag("Unified Native:").isEmpty());

        // With 00j4 on but 00n5 off, the place is hidden and still nothing is logged.
        flags(false, true, true, false);
        assertEquals(View.GONE, adView(home()).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("Unified Native:").isEmpty());

        // With all three on, the place is visible. The idle lets the native load finish, and its
        // first log under the tag is the failure message.
        flags(false, true, true, true);
        MainActivity shown = home();
        AppFixtures.idle();
        assertEquals(View.VISIBLE, adView(shown).getVisibility());
        assertEquals("Failed to load native ad!", ShadowLog.getLogsForTag("Unified Native:").get(0).msg);
        // The start button still leads on to SelectVideoActivity after the failed native load.
        shown.findViewById(R.id.start_btn).performClick();
        assertEquals(SelectVideoActivity.class.getName(), AppFixtures.nextStarted(shown).getComponent().getClassName());

        // The screen hidden while offline shows the ad place again once a resume finds a network.
        offline.pause().resume();
        assertEquals(View.VISIBLE, adView(offline.get()).getVisibility());
    }

    /**
     * Runs with store-mode flags plus 00f1, then checks that interstitials which are never shown,
     * or which fail to show, do not block the grid tap.
     */
    @Test
    public void videoListFromTheStoreAdsEndInFailureAndATapStillOpensTheNextScreen() throws Exception {
        File video = AppFixtures.putVideo(Environment.DIRECTORY_MOVIES, "clip.mp4", 4000, 1000);
        flags(false, true, true, true);
        PrefsManager.getInstance().putBoolean("00f1", true);
        // Only create and start run here, so the interstitial can be replaced before resume.
        ActivityController<SelectVideoActivity> controller = Robolectric.buildActivity(SelectVideoActivity.class).create().start();
        SelectVideoActivity list = controller.get();
        // If resume called show, the AssertionError would fail the test.
        list.interstitialAd = new InterstitialAd() {
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            }

            public void show(Activity activity) {
                throw new AssertionError("no interstitial fills");
            }
        };
        controller.resume().visible();
        AppFixtures.idle();

        // After resume and the idle, the screen has dropped the interstitial it held.
        assertNull(list.interstitialAd);
        ViewGroup banner = (ViewGroup) adView(list);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        // The banner holds a single AdView that has no child views.
        assertEquals(0, ((AdView) banner.getChildAt(0)).getChildCount());
        // With 00f1 set, the banner request carries npa=1, just as the splash request did after
        // the non-personalized choice.
        assertEquals("1", list.bannerAdRequest.networkExtras.getBundle(AdMobAdapter.class.getName()).getString("npa"));

        // An ad that fails to show still lets the tap move on.
        list.interstitialAd = new InterstitialAd() {
            FullScreenContentCallback callback;

            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            public void show(Activity activity) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "not shown"));
            }
        };
        // performItemClick with a null view and id 0 is enough to run the grid's item listener for
        // the only video, at position 0.
        GridView grid = list.findViewById(R.id.gridView);
        grid.performItemClick(null, 0, 0);
        assertNull(list.interstitialAd);
        // The failed show still lets the tap through. The next screen gets the absolute path in
        // "videoPath", and the list finishes.
        assertEquals(video.getAbsolutePath(), AppFixtures.nextStarted(list).getStringExtra("videoPath"));
        assertTrue(list.isFinishing());
    }

    /**
     * No flags are written, so the list runs with whatever PrefsManager defaults it uses when it
     * has never been initialised.
     */
    @Test
    public void videoListStartedBeforeTheFlagsStoreUsesDefaultsAndLoadsPlainAds() throws Exception {
        File video = AppFixtures.putVideo(Environment.DIRECTORY_MOVIES, "clip.mp4", 4000, 1000);
        SelectVideoActivity list = Robolectric.buildActivity(SelectVideoActivity.class).setup().get();
        AppFixtures.idle();
        // Confirms that building the list did not initialise PrefsManager.
        assertNull(PrefsManager.instance);

        ViewGroup banner = (ViewGroup) adView(list);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // With no AdMobAdapter bundle at all, the banner request carries no npa extra.
        assertNull(list.bannerAdRequest.networkExtras.getBundle(AdMobAdapter.class.getName()));
        // Any consent or other non-progress dialog would fail this loop.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue(dialog instanceof ProgressDialog);
        }
        ((GridView) list.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        assertEquals(video.getAbsolutePath(), AppFixtures.nextStarted(list).getStringExtra("videoPath"));
    }
}
