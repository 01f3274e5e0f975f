// Stand-in for the ads SDK's configuration provider.
package unnamed;

public class ConfigurationModule implements ProviderDelegate {
    public final NetworkConfig configuration;

    public ConfigurationModule(NetworkConfig configuration) {
        this.configuration = configuration;
    }

    public NetworkConfig provideConfiguration() {
        return configuration;
    }

    @Override
    public Object get() {
        return provideConfiguration();
    }
}
