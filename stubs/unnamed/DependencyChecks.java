// Stand-in for the ads SDK's dependency checks.
package unnamed;

public final class DependencyChecks {
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("Cannot provide null");
        }
        return value;
    }
}
