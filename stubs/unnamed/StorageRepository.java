// Stand-in for the ads SDK's storage repository.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Executor;

public class StorageRepository {
    public final Context context;
    public final NetworkConfig configuration;
    public final Executor scheduler;
    public final SharedPreferences preferences;
    public final ExecutorHolder executorHolder;

    public StorageRepository(Context context, NetworkConfig configuration, Executor scheduler,
            SharedPreferences preferences, ExecutorHolder executorHolder) {
        this.context = context;
        this.configuration = configuration;
        this.scheduler = scheduler;
        this.preferences = preferences;
        this.executorHolder = executorHolder;
    }
}
