// Stand-in for the ads SDK's converter from a binder to IAdCallback.
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class AdCallbackFactory {
    public static IAdCallback asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdCallback");
        // Proxy sends no calls through transact, unlike the SDK's.
        return local instanceof IAdCallback ? (IAdCallback) local : new IAdCallback() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }
}
