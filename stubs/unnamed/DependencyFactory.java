// Stand-in for the ads SDK's dependency factory: a provider that builds its value.
package unnamed;

public interface DependencyFactory extends ProviderDelegate {
}
