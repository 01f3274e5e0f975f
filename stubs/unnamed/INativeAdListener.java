// Stand-in for the ads SDK's native ad listener binder interface.
package unnamed;

import android.os.IInterface;

public interface INativeAdListener extends IInterface {
}
