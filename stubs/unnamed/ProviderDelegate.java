// Stand-in for the ads SDK's dependency provider.
package unnamed;

public interface ProviderDelegate {
    Object get();
}
