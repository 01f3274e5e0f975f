// Stand-in for the ads SDK's ad listener.
package unnamed;

public abstract class AdEventListener {
    public void onLoadFailed(AdLoadError error) {
    }
}
