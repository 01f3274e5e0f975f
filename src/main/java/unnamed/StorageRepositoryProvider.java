/*
 * Factory that assembles a new StorageRepository on every get() call from five injected providers.
 * Four of them are cast to concrete module types and asked for their value. The executor provider
 * is resolved through its generic get() and cast to ExecutorHolder.
 */
package unnamed;

public final class StorageRepositoryProvider implements DependencyFactory {
    public final ProviderDelegate contextProvider;
    public final ProviderDelegate executorProvider;
    public final ProviderDelegate settingsProvider;
    public final ProviderDelegate storageProvider;
    public final ProviderDelegate threadPolicyProvider;

    @Override
    public final Object get() {
        // Arguments are passed as context, configuration from settingsProvider, scheduler from
        // threadPolicyProvider, preferences from storageProvider, then the executor. Each cast
        // throws a ClassCastException if a provider of another type was injected.
        return new StorageRepository(((ContextModule) this.contextProvider).provideContext(), ((ConfigurationModule) this.settingsProvider).provideConfiguration(), ((SchedulerModule) this.threadPolicyProvider).provideScheduler(), ((PreferencesModule) this.storageProvider).providePreferences(), (ExecutorHolder) this.executorProvider.get());
    }

    public StorageRepositoryProvider(ProviderDelegate contextProvider, ProviderDelegate settingsProvider, ProviderDelegate threadPolicyProvider, ProviderDelegate storageProvider, ProviderDelegate executorProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.threadPolicyProvider = threadPolicyProvider;
        this.storageProvider = storageProvider;
        this.executorProvider = executorProvider;
    }
}
