// Stand-in for the ads SDK's ad loader, as the builder hands it back over the binder.
package unnamed;

import android.os.IInterface;

public interface AdLoaderInfoParcel extends IInterface {
}
