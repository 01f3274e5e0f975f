// Stand-in for the ads SDK's native ad listener callback binder interface.
package unnamed;

import android.os.IInterface;

public interface INativeAdListenerCallback extends IInterface {
}
