// Stand-in for the ads SDK's converter from a binder to IObjectWrapper.
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class ObjectWrapperFactory {
    public static IObjectWrapper asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
        return local instanceof IObjectWrapper ? (IObjectWrapper) local : new IObjectWrapper() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }
}
