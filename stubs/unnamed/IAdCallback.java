// Stand-in for the ads SDK's ad callback binder interface.
package unnamed;

import android.os.IInterface;

public interface IAdCallback extends IInterface {
}
