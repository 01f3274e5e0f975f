// Stand-in for the ads SDK's initialization listener.
package unnamed;

public interface ee0 {
    void a(de0 initializationStatus);
}
