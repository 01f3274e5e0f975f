// Stand-in for the ads SDK's context wrapper binder interface.
package unnamed;

import android.os.IInterface;

public interface IContextWrapper extends IInterface {
}
