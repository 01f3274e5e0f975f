/*
 * Robolectric tests for the launch flow and the home screen. They cover the splash's consent
 * dialog and its buttons, the delayed move to MainActivity and the privacy policy WebView. They
 * also cover MainActivity's start, images, menu, consent and back actions, including the media
 * permission request and its outcomes. setUp nulls the PrefsManager and PermissionHelper statics
 * so each test sees a first launch with no held activity. The helpers click a view and then drain
 * the main looper, advance its clock, read boolean prefs and turn the next started intent into a
 * class name.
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
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.PopupMenu;

import androidx.lifecycle.ProcessLifecycleOwner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import unnamed.PermissionHelper;
import unnamed.PrefsManager;

/** The splash and its consent dialog, the privacy policy and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashAndHomeTest {

    /**
     * Both media permissions, in the order the request is expected to name them; answer pairs one
     * result with each entry.
     */
    static final String[] MEDIA = {"android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES"};

    Application app;

    @Before
    public void setUp() {
        PrefsManager.instance = null;
        PermissionHelper.activity = null;
        ProcessLifecycleOwner.instance = new ProcessLifecycleOwner();
        AppFixtures.setUpDevice();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Moves the paused main looper's clock ahead and runs the tasks due by then; a delayed start
     * such as the splash's move home happens only through this, not through idle.
     */
    private static void later(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        AppFixtures.idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppFixtures.idle();
    }

    /**
     * A key never written reads as false, so a false assert does not tell an absent key from a
     * stored false.
     */
    private static boolean flag(String key) {
        return PrefsManager.getInstance().getBoolean(key, false);
    }

    /**
     * Null when nothing more was started, otherwise the started activity's class name.
     */
    private static String next(Activity activity) {
        Intent intent = AppFixtures.nextStarted(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstLaunchAsksConsentThenPersonalizedGoesHomeAndNextLaunchSkipsTheDialog() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppFixtures.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        click(dialog, R.id.personalized_button);
        assertFalse(dialog.isShowing());
        assertTrue(flag("00q2"));
        assertFalse(flag("00u7"));
        assertFalse(flag("00f1"));
        assertTrue(flag("00j4"));
        // Nothing starts right after the choice; the move home comes only once the clock has run
        // three seconds, and the splash then finishes.
        assertNull(next(splash));
        later(3);
        assertEquals(MainActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());

        // PrefsManager is not reset within a test, so this second launch sees the stored choice;
        // the shown-dialog count staying at 1 means no second dialog appeared.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppFixtures.idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        later(3);
        assertEquals(MainActivity.class.getName(), next(again));
    }

    @Test
    public void consentDialogPrivacyOpensPolicyAndDontAllowLeavesWithoutHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppFixtures.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Opening the policy starts PrivacyPolicyActivity but leaves the dialog up, so a choice is
        // still required.
        click(dialog, R.id.privacy_policy_btn);
        assertEquals(PrivacyPolicyActivity.class.getName(), next(splash));
        assertTrue(dialog.isShowing());

        click(dialog, R.id.exit_app_button);
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        // Twenty seconds is well past the three-second home delay seen above, so nothing started
        // here means leaving through exit_app_button also stops the move home.
        later(20);
        assertNull(next(splash));
    }

    @Test
    public void privacyPolicyLoadsThePageAndKeepsLinksInside() {
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.policyview);
        assertEquals("https://privacy-policy.example/view/app", shadowOf(webView).getLastLoadedUrl());

        String link = "https://privacy-policy.example/view/contact";
        // The client returns true and the link loads in the same WebView with no activity started,
        // so links stay in the app.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
        assertNull(next(activity));
    }

    @Test
    public void homeWithPermissionOpensVideosAndImagesAndMakesTheAppFolder() {
        File folder = AppFixtures.appFolder();
        // File.delete removes only an empty directory, so this also requires setUpDevice to leave
        // the app folder existing and empty; MainActivity's setup is then expected to make it
        // again.
        assertTrue(folder.delete());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(folder.isDirectory());

        click(home, R.id.start_btn);
        assertEquals(SelectVideoActivity.class.getName(), next(home));
        click(home, R.id.My_images);
        assertEquals(WorkImageFolderActivity.class.getName(), next(home));
    }

    /** The answer to the home screen's last permission request, through the framework. */
    private static void answer(Activity activity, Intent request, int result) {
        // Builds the result the framework's permission request returns: the permission names and
        // one result per name, both set to the same value, delivered with RESULT_OK against the
        // request that home started.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", MEDIA)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        AppFixtures.idle();
    }

    @Test
    public void homeWithoutPermissionAsksAndADenialWithoutRationaleOpensSettings() {
        // With both permissions denied, the start button is expected to start the framework's
        // permission request instead of SelectVideoActivity.
        shadowOf(app).denyPermissions(MEDIA);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        click(home, R.id.start_btn);
        Intent request = AppFixtures.nextStarted(home);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertEquals(MEDIA[0], shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        answer(home, request, PackageManager.PERMISSION_DENIED);
        // A denial with no rationale to show is expected to open this app's settings page,
        // addressed as package: plus the package name.
        Intent settings = AppFixtures.nextStarted(home);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());

        // With a rationale to show, the same denial is expected to start nothing.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(MEDIA[0], true);
        click(home, R.id.start_btn);
        answer(home, AppFixtures.nextStarted(home), PackageManager.PERMISSION_DENIED);
        assertNull(next(home));

        click(home, R.id.My_images);
        request = AppFixtures.nextStarted(home);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        // Granting in the shadow before answering keeps later permission checks in line with the
        // granted result.
        shadowOf(app).grantPermissions(MEDIA);
        answer(home, request, PackageManager.PERMISSION_GRANTED);
        assertEquals(WorkImageFolderActivity.class.getName(), next(home));
    }

    @Test
    public void homeMenuOpensPrivacyPolicyAndRatesInTheStore() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.menu_btn);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Privacy policy", popup.getMenu().findItem(R.id.privacy).getTitle().toString());

        // performIdentifierAction runs the item's click handling as if it were picked from the
        // menu.
        popup.getMenu().performIdentifierAction(R.id.privacy, 0);
        assertEquals(PrivacyPolicyActivity.class.getName(), next(home));
        popup.getMenu().performIdentifierAction(R.id.rate_us, 0);
        Intent rate = AppFixtures.nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate item opens this package's store page through the market: scheme.
        assertEquals("market://details?id=" + home.getPackageName(), rate.getDataString());
    }

    @Test
    public void homeConsentButtonShowsAToastOfflineAndTheConsentDialogOnline() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so connectivity can be restored after the offline step.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Shown dialogs accumulate over the run, so the offline step compares against this
        // snapshot instead of zero.
        int dialogs = ShadowDialog.getShownDialogs().size();

        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(home, R.id.setting_btn);
        assertEquals("Please Turn on your internet connection.", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        click(home, R.id.setting_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Unlike a choice-only dialog, this one may be dismissed with back or an outside touch.
        assertTrue(shadowOf(dialog).isCancelable());
    }

    @Test
    public void homeBackAsksToExitRateOrCancel() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Each back press shows a new dialog, so the latest one is fetched before each button.
        click(dialog, R.id.cancel);
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        click(dialog, R.id.rateus);
        // Rate us opens a view intent and closes the dialog while home stays open; only exit
        // finishes it.
        assertEquals(Intent.ACTION_VIEW, AppFixtures.nextStarted(home).getAction());
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        click(ShadowDialog.getLatestDialog(), R.id.exit);
        assertTrue(home.isFinishing());
    }
}
