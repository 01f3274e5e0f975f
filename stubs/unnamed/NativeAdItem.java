// Stand-in for the ads SDK's native ad: no ad ever fills, so there is no kind of it to make.
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class NativeAdItem {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract Double getStarRating();

    public abstract String getAdvertiser();

    public abstract void destroy();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnLoadedListener {
        void onLoaded(NativeAdItem ad);
    }
}
