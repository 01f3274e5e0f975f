// Stand-in for the ads SDK's ad click listener binder interface.
package unnamed;

import android.os.IInterface;

public interface IAdClickListener extends IInterface {
}
