// Stand-in for the ads SDK's object wrapper binder interface.
package unnamed;

import android.os.IInterface;

public interface IObjectWrapper extends IInterface {
}
