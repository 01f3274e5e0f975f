// Stand-in for the ads SDK's ad request callback binder interface.
package unnamed;

import android.os.IInterface;

public interface IAdRequestCallback extends IInterface {
}
