// Stand-in for the ads SDK's correlation id provider: a proxy over its binder.
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public class ICorrelationIdProvider implements IInterface {
    public final IBinder remote;

    public ICorrelationIdProvider(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
