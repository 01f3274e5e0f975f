/*
 * Declares the operations of an ad manager that can be passed across processes. Callers initialize
 * it with a wrapped context and an app ID, register reward, event and native-ad listeners, and set
 * the user, volume, mute, custom data and request settings. They can then show, resume, check load
 * state, or destroy it.
 */
package unnamed;

import android.os.IInterface;

import java.util.List;

public interface IAdManager extends IInterface {
    void initialize(IContextWrapper context, String appId);

    void setRewardListener(IAppEventListener listener);

    void setUserId(String userId);

    void showAd(String adUnitId, IContextWrapper context);

    void setVolume(float volume);

    void setAppId(String appId);

    float getVolume();

    String getMediationAdapterClassName();

    void setAdListener(IAdEventListener listener);

    List getTestDeviceIds();

    void setRequestConfiguration(RequestConfigurationParcel config);

    void destroy();

    void setCustomData(String customData);

    void resume();

    void setMuted(boolean muted);

    boolean isLoaded();

    void setManualImpressionsEnabled(boolean enabled);

    void setNativeAdListener(INativeAdListenerCallback listener);
}
