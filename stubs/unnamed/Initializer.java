// Stand-in for the ads SDK's initializer marker.
package unnamed;

public interface Initializer {
}
