// Stand-in for the ads SDK's ad request as sent over the binder: it carries nothing here.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class AdRequestParcel implements Parcelable {
    public static final Parcelable.Creator<AdRequestParcel> CREATOR = new Parcelable.Creator<AdRequestParcel>() {
        @Override
        public AdRequestParcel createFromParcel(Parcel in) {
            return new AdRequestParcel();
        }

        @Override
        public AdRequestParcel[] newArray(int size) {
            return new AdRequestParcel[size];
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
