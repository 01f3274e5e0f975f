// Stand-in for the ads SDK's full-screen ad: nothing ever fills.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class qp0 {
    public static void b(Context context, String adUnitId, AdLoadRequest request, final rp0 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(AdLoadError.noFill());
            }
        });
    }

    public abstract void c(pc0 callback);

    public abstract void e(Activity activity);
}
