// Stand-in for the ads SDK's ad request options as sent over the binder: it carries nothing here.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class AdRequestOptionsParcel implements Parcelable {
    public static final Parcelable.Creator<AdRequestOptionsParcel> CREATOR = new Parcelable.Creator<AdRequestOptionsParcel>() {
        @Override
        public AdRequestOptionsParcel createFromParcel(Parcel in) {
            return new AdRequestOptionsParcel();
        }

        @Override
        public AdRequestOptionsParcel[] newArray(int size) {
            return new AdRequestOptionsParcel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
