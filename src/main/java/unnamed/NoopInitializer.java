/*
 * Singleton Initializer with no members of its own, shared through INSTANCE.
 */
package unnamed;

public final class NoopInitializer implements Initializer {
    public static final NoopInitializer INSTANCE = new NoopInitializer();
}
