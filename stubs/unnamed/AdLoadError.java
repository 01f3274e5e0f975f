// Stand-in for the ads SDK's load error.
package unnamed;

import com.google.android.gms.ads.AdError;

public class AdLoadError extends AdError {
    public static final int NO_FILL = 3;

    public AdLoadError(int code, String message) {
        super(code, message);
    }

    // Every request ends this way: the stand-in has no ad to give.
    public static AdLoadError noFill() {
        return new AdLoadError(NO_FILL, "No fill.");
    }
}
