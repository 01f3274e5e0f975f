// Stand-in for the ads SDK's ad event listener binder interface.
package unnamed;

import android.os.IInterface;

public interface IAdEventListener extends IInterface {
}
