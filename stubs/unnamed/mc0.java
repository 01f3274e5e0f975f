// Stand-in for the ads SDK's banner ad view.
package unnamed;

import android.content.Context;

public class mc0 extends oc0 {
    public mc0(Context context) {
        super(context);
    }
}
