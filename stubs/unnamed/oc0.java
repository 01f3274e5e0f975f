// Stand-in for the ads SDK's banner view: nothing ever fills, so it stays empty.
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public class oc0 extends FrameLayout {
    public kc0 adSize;
    public String adUnitId;

    public oc0(Context context) {
        super(context);
    }

    public void setAdSize(kc0 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void b(AdLoadRequest request) {
    }
}
