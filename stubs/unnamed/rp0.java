// Stand-in for the ads SDK's full-screen ad load callback.
package unnamed;

public abstract class rp0 {
    // Loading failed.
    public void a(AdLoadError error) {
    }

    // An ad loaded.
    public void b(qp0 ad) {
    }
}
