/*
 * Holds the ad unit id fields and shows the consent dialog, saving the user's answer.
 * requestConsent and openConsentSettings both build the same dialog through showConsentDialog and
 * differ only in whether it can be dismissed. The two consent buttons go through saveConsent,
 * which writes the consent status and three preference flags. saveConsent calls
 * PrefsManager.getInstance, so PrefsManager.init (AppSetup.initialize) must have run first.
 * isNetworkConnected is a standalone check.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.synorel.videotophoto.converter.PrivacyPolicyActivity;
import com.synorel.videotophoto.converter.R;

/**
 * Ad unit ids and the consent dialog shown outside the splash. The ids are placeholders; the ad
 * stand-in ignores them.
 */
public class AdConsentHelper {
    public static String nativeAdUnitId = "ca-app-pub-0000000000000000/0000000000";
    public static String bannerAdUnitId = "ca-app-pub-0000000000000000/0000000000";
    public static String interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000000";
    public static String appOpenAdUnitId = "ca-app-pub-0000000000000000/0000000000";
    public static String publisherId = "pub-0000000000000000";

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, which counts as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Consent applies but is not answered yet, so only the dialog's buttons can close it.
     */
    public static void requestConsent(Context context, Activity activity) {
        showConsentDialog(context, activity, false);
    }

    public static void openConsentSettings(Context context, Activity activity) {
        // Cancelable, so back or an outside tap closes the dialog and leaves the stored answer
        // unchanged.
        showConsentDialog(context, activity, true);
    }

    /**
     * The buttons act as SplashActivity's do, except that no ad is loaded here.
     */
    private static void showConsentDialog(final Context context, final Activity activity, boolean cancelable) {
        // The dialog window belongs to the activity, while the context is used to start the
        // privacy screen and to save the answer.
        final Dialog dialog = new Dialog(activity, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.european_users_dialog);
        dialog.setCancelable(cancelable);
        RelativeLayout privacyPolicyLink = dialog.findViewById(R.id.privacy_policy_btn);
        RelativeLayout consentPersonalized = dialog.findViewById(R.id.personalized_button);
        RelativeLayout consentNonPersonalized = dialog.findViewById(R.id.non_personalized_button);
        RelativeLayout consentDontAllow = dialog.findViewById(R.id.exit_app_button);

        consentPersonalized.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveConsent(context, ConsentStatus.PERSONALIZED);
                dialog.dismiss();
            }
        });
        consentNonPersonalized.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveConsent(context, ConsentStatus.NON_PERSONALIZED);
                dialog.dismiss();
            }
        });
        consentDontAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Refusing closes the dialog and then finishes the calling activity, and nothing
                // is saved.
                activity.finish();
            }
        });
        privacyPolicyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open behind the policy screen, so the user comes back to it to
                // answer.
                context.startActivity(new Intent(context, PrivacyPolicyActivity.class));
            }
        });

        dialog.show();
    }

    /**
     * "00f1" is true only for non-personalized ads; "00u7" false and "00j4" true mark consent as
     * answered.
     */
    private static void saveConsent(Context context, ConsentStatus status) {
        // The consent status is set before the flags, so if PrefsManager has not been initialised
        // this status is already stored when getInstance throws.
        ConsentInformation.getInstance(context).setConsentStatus(status);
        PrefsManager.getInstance().putBoolean("00u7", false);
        PrefsManager.getInstance().putBoolean("00f1", status == ConsentStatus.NON_PERSONALIZED);
        PrefsManager.getInstance().putBoolean("00j4", true);
    }
}
