// Stand-in for the ads SDK's proxy to an ad listener in another process.
package unnamed;

import android.os.IBinder;

public class AdListenerProxy implements IAdListener {
    public final IBinder remote;

    public AdListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
