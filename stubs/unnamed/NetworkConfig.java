// Stand-in for the ads SDK's network configuration: it carries nothing here.
package unnamed;

public class NetworkConfig {
}
