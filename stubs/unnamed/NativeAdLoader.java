// Stand-in for the ads SDK's native ad loader: nothing ever fills.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdLoader {
    public final Builder builder;

    public NativeAdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * The request is never read, unlike the SDK, which fetches an ad for it; the failure is
     * posted, so it arrives after load returns.
     */
    public void load(AdLoadRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (builder.adListener != null) {
                    builder.adListener.onLoadFailed(AdLoadError.noFill());
                }
            }
        });
    }

    public static class Builder {
        public final Context context;
        public final String adUnitId;
        public NativeAdItem.OnLoadedListener onLoadedListener;
        public NativeAdSettings adOptions;
        public AdEventListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder setOnLoadedListener(NativeAdItem.OnLoadedListener listener) {
            onLoadedListener = listener;
            return this;
        }

        public Builder setAdOptions(NativeAdSettings options) {
            adOptions = options;
            return this;
        }

        public Builder setAdListener(AdEventListener listener) {
            adListener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
