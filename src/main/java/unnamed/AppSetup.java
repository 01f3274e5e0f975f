package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Called first in MainActivity.onCreate, so the home screen works when started without the
 * splash.
 */
public class AppSetup {

    public static void initialize(Context context) {
        PrefsManager.init(context.getApplicationContext());
    }

    public static void configure(Activity activity) {
        MobileAds.a(activity, new ee0() {
            @Override
            public void a(de0 initializationStatus) {
            }
        });
    }
}
