// Stand-in for the ads SDK's ad size configuration as sent over the binder: it carries nothing here.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class AdConfigParcel implements Parcelable {
    public static final Parcelable.Creator<AdConfigParcel> CREATOR = new Parcelable.Creator<AdConfigParcel>() {
        @Override
        public AdConfigParcel createFromParcel(Parcel in) {
            return new AdConfigParcel();
        }

        @Override
        public AdConfigParcel[] newArray(int size) {
            return new AdConfigParcel[size];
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
