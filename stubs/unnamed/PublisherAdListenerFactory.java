// Stand-in for the ads SDK's converter from a binder to IPublisherAdListener.
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class PublisherAdListenerFactory {
    public static IPublisherAdListener asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IPublisherAdListener");
        return local instanceof IPublisherAdListener ? (IPublisherAdListener) local : new IPublisherAdListener() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }
}
