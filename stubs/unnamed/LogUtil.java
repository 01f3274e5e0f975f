// Stand-in for the ads SDK's logger.
package unnamed;

import android.util.Log;

public final class LogUtil {
    public static void log(String message) {
        Log.i("Ads", message);
    }
}
