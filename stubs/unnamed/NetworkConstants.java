// Stand-in for the ads SDK's shared network settings: none is set until something sets one.
package unnamed;

public final class NetworkConstants {
    public static NetworkConfig sharedConfig;
}
