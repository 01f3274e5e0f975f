// Stand-in for the ads SDK's publisher ad listener binder interface.
package unnamed;

import android.os.IInterface;

public interface IPublisherAdListener extends IInterface {
}
