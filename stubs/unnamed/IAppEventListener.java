// Stand-in for the ads SDK's app event listener binder interface.
package unnamed;

import android.os.IInterface;

public interface IAppEventListener extends IInterface {
}
