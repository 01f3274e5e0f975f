// Stand-in for the ads SDK's video options as sent over the binder: it carries nothing here.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoOptionsParcel implements Parcelable {
    public static final Parcelable.Creator<VideoOptionsParcel> CREATOR = new Parcelable.Creator<VideoOptionsParcel>() {
        @Override
        public VideoOptionsParcel createFromParcel(Parcel in) {
            return new VideoOptionsParcel();
        }

        @Override
        public VideoOptionsParcel[] newArray(int size) {
            return new VideoOptionsParcel[size];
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
