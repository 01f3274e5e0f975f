/*
 * Factory that builds a new NetworkRepository on every get() call, using the context from its
 * context provider and a shared static network config.
 */
package unnamed;

import android.content.Context;

public final class NetworkRepositoryProvider implements DependencyFactory {
    public final ProviderDelegate contextProvider;
    public final ProviderDelegate schedulerProvider;

    public NetworkRepositoryProvider(ProviderDelegate contextProvider, ProviderDelegate schedulerProvider) {
        this.contextProvider = contextProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public final Object get() {
        // The provider is cast to ContextModule, so injecting any other ProviderDelegate type
        // fails with a ClassCastException.
        Context context = ((ContextModule) contextProvider).provideContext();
        NetworkConfig config = NetworkConstants.sharedConfig;
        DependencyChecks.checkNotNull(config);
        return new NetworkRepository(context, config);
    }
}
