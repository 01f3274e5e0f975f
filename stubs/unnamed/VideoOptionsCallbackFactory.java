// Stand-in for the ads SDK's converter from a binder to IVideoOptionsCallback.
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class VideoOptionsCallbackFactory {
    public static IVideoOptionsCallback asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IVideoOptionsCallback");
        return local instanceof IVideoOptionsCallback ? (IVideoOptionsCallback) local : new IVideoOptionsCallback() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }
}
