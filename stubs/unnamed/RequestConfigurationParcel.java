// Stand-in for the ads SDK's request configuration: it carries nothing here.
package unnamed;

public class RequestConfigurationParcel {
}
