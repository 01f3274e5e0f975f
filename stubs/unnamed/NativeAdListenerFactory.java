// Stand-in for the ads SDK's converter from a binder to INativeAdListener.
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class NativeAdListenerFactory {
    public static INativeAdListener asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.INativeAdListener");
        // The fallback proxy sends no calls through transact, unlike the SDK's.
        return local instanceof INativeAdListener ? (INativeAdListener) local : new INativeAdListener() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }
}
