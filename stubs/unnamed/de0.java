// Stand-in for the ads SDK's initialization status: there are no adapters to report on.
package unnamed;

public class de0 {
}
