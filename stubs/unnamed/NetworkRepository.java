// Stand-in for the ads SDK's network repository.
package unnamed;

import android.content.Context;

public class NetworkRepository {
    public final Context context;
    public final NetworkConfig config;

    public NetworkRepository(Context context, NetworkConfig config) {
        this.context = context;
        this.config = config;
    }
}
