/*
 * Prepares the preferences store and the Mobile Ads SDK. initialize must run before any
 * PrefsManager.getInstance call. configure starts the ads SDK with a completion callback that does
 * nothing, so nothing waits for it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Called first in MainActivity.onCreate, so the home screen works when started without the
 * splash.
 */
public class AppSetup {

    public static void initialize(Context context) {
        // Stores the application context so the store does not hold on to the activity passed in.
        PrefsManager.init(context.getApplicationContext());
    }

    public static void configure(Activity activity) {
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }
}
