// Stand-in for the ads SDK's ad loader builder interface.
package unnamed;

import android.os.IInterface;

/**
 * None of these methods declares RemoteException, which the SDK's binder methods may throw.
 */
public interface IAdLoaderBuilder extends IInterface {
    AdLoaderInfoParcel getAdLoaderInfo();

    void setAdListener(IAdListener listener);

    void setObjectWrapper(IObjectWrapper wrapper);

    void setPublisherAdListener(IPublisherAdListener listener);

    void addNativeAdListeners(String key, INativeAdListener listener, IAdClickListener clickListener);

    void setAdRequest(AdRequestParcel request);

    void setCorrelationIdProvider(ICorrelationIdProvider provider);

    void setAdRequestCallback(IAdRequestCallback callback, AdRequestOptionsParcel options);

    void setAdConfig(AdConfigParcel config);

    void setAdCallback(IAdCallback callback);

    void setVideoOptions(VideoOptionsParcel options);

    void setVideoOptionsCallback(IVideoOptionsCallback callback);

    void setNativeAdOptions(NativeAdOptionsParcel options);
}
