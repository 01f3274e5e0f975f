// Stand-in for the ads SDK's converter from a binder to IAdRequestCallback.
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class AdRequestCallbackFactory {
    public static IAdRequestCallback asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdRequestCallback");
        // The fallback proxy sends no calls through transact, unlike the SDK's.
        return local instanceof IAdRequestCallback ? (IAdRequestCallback) local : new IAdRequestCallback() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }
}
