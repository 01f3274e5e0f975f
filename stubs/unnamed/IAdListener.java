// Stand-in for the ads SDK's ad listener binder interface.
package unnamed;

import android.os.IInterface;

public interface IAdListener extends IInterface {
}
