// Stand-in for the ads SDK's converter from a binder to IAdClickListener.
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class AdClickListenerFactory {
    public static IAdClickListener asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdClickListener");
        // The fallback proxy sends no calls through transact, unlike the SDK's.
        return local instanceof IAdClickListener ? (IAdClickListener) local : new IAdClickListener() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }
}
