/*
 * Server-side binder skeleton for the ad loader builder interface. The constructor hands the
 * interface descriptor to the base stub, and dispatchTransaction turns each transaction code into
 * a call on one of the abstract methods that a subclass supplies. Each handled case reads its
 * arguments from the request parcel in a fixed order, calls ParcelUtil.finishReading, invokes the
 * method, and then writes a no-exception header to the reply. Codes 11 and 12, and any code
 * outside 1 to 15, return false, which reports the transaction as not handled.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class AdLoaderBuilderStub extends BinderStub implements IAdLoaderBuilder {
    public AdLoaderBuilderStub() {
        // The same descriptor naming scheme is used by the queryLocalInterface lookups below, so
        // all of them must stay consistent with what callers write.
        super("com.google.android.gms.ads.internal.client.IAdLoaderBuilder");
    }

    // Unmarshals the arguments of an incoming call by transaction code and invokes the matching method.
    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) {
        switch (code) {
            case 1: {
                // Case 1 is the only code that returns data; the loader info goes into the reply
                // after the no-exception header.
                AdLoaderInfoParcel adLoader = getAdLoaderInfo();
                // The header must come before any payload because the caller reads the exception
                // status first and only then reads the result.
                reply.writeNoException();
                ParcelUtil.writeStrongInterface(reply, adLoader);
                return true;
            }
            case 2: {
                IAdListener adListener;
                IBinder binder = parcel.readStrongBinder();
                // A null binder yields a null listener instead of a proxy, so setAdListener can
                // receive null.
                if (binder == null) {
                    adListener = null;
                } else {
                    // If the binder belongs to this process, queryLocalInterface returns the
                    // listener object itself and calls skip the proxy; a remote binder is wrapped
                    // in AdListenerProxy instead.
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdListener");
                    if (localInterface instanceof IAdListener) {
                        adListener = (IAdListener) localInterface;
                    } else {
                        adListener = new AdListenerProxy(binder);
                    }
                }
                // Called only after every argument has been read and before the implementation
                // runs.
                ParcelUtil.finishReading(parcel);
                setAdListener(adListener);
                reply.writeNoException();
                return true;
            }
            case 3: {
                IObjectWrapper objectWrapper = ObjectWrapperFactory.asInterface(parcel.readStrongBinder());
                ParcelUtil.finishReading(parcel);
                setObjectWrapper(objectWrapper);
                reply.writeNoException();
                return true;
            }
            case 4: {
                IPublisherAdListener publisherAdListener = PublisherAdListenerFactory.asInterface(parcel.readStrongBinder());
                ParcelUtil.finishReading(parcel);
                setPublisherAdListener(publisherAdListener);
                reply.writeNoException();
                return true;
            }
            case 5: {
                // Arguments are read as a string, then two binders, and this must match the order
                // the caller wrote them; reading them out of order would misread the parcel.
                String key = parcel.readString();
                INativeAdListener nativeAdListener = NativeAdListenerFactory.asInterface(parcel.readStrongBinder());
                IAdClickListener adClickListener = AdClickListenerFactory.asInterface(parcel.readStrongBinder());
                ParcelUtil.finishReading(parcel);
                addNativeAdListeners(key, nativeAdListener, adClickListener);
                reply.writeNoException();
                return true;
            }
            case 6: {
                // Parcelable arguments are rebuilt through their CREATOR and cast to the expected
                // parcel type.
                AdRequestParcel adRequest = (AdRequestParcel) ParcelUtil.readParcelable(parcel, AdRequestParcel.CREATOR);
                ParcelUtil.finishReading(parcel);
                setAdRequest(adRequest);
                reply.writeNoException();
                return true;
            }
            case 7: {
                ICorrelationIdProvider correlationIdProvider;
                IBinder binder = parcel.readStrongBinder();
                if (binder == null) {
                    correlationIdProvider = null;
                } else {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
                    if (localInterface instanceof ICorrelationIdProvider) {
                        correlationIdProvider = (ICorrelationIdProvider) localInterface;
                    } else {
                        // This repeats the null, local and remote resolution from case 2, but a
                        // remote binder here is wrapped by constructing ICorrelationIdProvider
                        // directly.
                        correlationIdProvider = new ICorrelationIdProvider(binder);
                    }
                }
                ParcelUtil.finishReading(parcel);
                setCorrelationIdProvider(correlationIdProvider);
                reply.writeNoException();
                return true;
            }
            case 8: {
                IAdRequestCallback adRequestCallback = AdRequestCallbackFactory.asInterface(parcel.readStrongBinder());
                // The callback binder is read before the options parcelable, matching the caller's
                // write order.
                AdRequestOptionsParcel adRequestOptions = (AdRequestOptionsParcel) ParcelUtil.readParcelable(parcel, AdRequestOptionsParcel.CREATOR);
                ParcelUtil.finishReading(parcel);
                setAdRequestCallback(adRequestCallback, adRequestOptions);
                reply.writeNoException();
                return true;
            }
            case 9: {
                AdConfigParcel adConfig = (AdConfigParcel) ParcelUtil.readParcelable(parcel, AdConfigParcel.CREATOR);
                ParcelUtil.finishReading(parcel);
                setAdConfig(adConfig);
                reply.writeNoException();
                return true;
            }
            case 10: {
                IAdCallback adCallback = AdCallbackFactory.asInterface(parcel.readStrongBinder());
                ParcelUtil.finishReading(parcel);
                setAdCallback(adCallback);
                reply.writeNoException();
                return true;
            }
            // No case handles codes 11 or 12, so they fall through to return false.
            case 13: {
                VideoOptionsParcel videoOptions = (VideoOptionsParcel) ParcelUtil.readParcelable(parcel, VideoOptionsParcel.CREATOR);
                ParcelUtil.finishReading(parcel);
                setVideoOptions(videoOptions);
                reply.writeNoException();
                return true;
            }
            case 14: {
                IVideoOptionsCallback videoOptionsCallback = VideoOptionsCallbackFactory.asInterface(parcel.readStrongBinder());
                ParcelUtil.finishReading(parcel);
                setVideoOptionsCallback(videoOptionsCallback);
                reply.writeNoException();
                return true;
            }
            case 15: {
                NativeAdOptionsParcel nativeAdOptions = (NativeAdOptionsParcel) ParcelUtil.readParcelable(parcel, NativeAdOptionsParcel.CREATOR);
                ParcelUtil.finishReading(parcel);
                setNativeAdOptions(nativeAdOptions);
                reply.writeNoException();
                return true;
            }
        }
        // For an unknown code, nothing is read from the request and nothing is written to the
        // reply.
        return false;
    }
}
