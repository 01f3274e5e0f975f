// Stand-in for the ads SDK's video options callback binder interface.
package unnamed;

import android.os.IInterface;

public interface IVideoOptionsCallback extends IInterface {
}
