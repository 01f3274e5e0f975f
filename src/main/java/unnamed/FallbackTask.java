/*
 * Concrete AbstractTask subclass that declares no members and inherits all of its behavior.
 */
package unnamed;

public class FallbackTask extends AbstractTask {
}
