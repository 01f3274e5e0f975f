// Stand-in for the ads SDK's full-screen content callback.
package unnamed;

public abstract class pc0 {
    // Dismissed.
    public void b() {
    }

    // Failed to show.
    public void c(ec0 error) {
    }

    // Shown.
    public void e() {
    }
}
