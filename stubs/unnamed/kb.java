// Stand-in for AndroidX RoundedBitmapDrawableFactory (obfuscated kb): wraps a bitmap in a rounded drawable.
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;

public class kb {

    public static jb a(Resources res, Bitmap bitmap) {
        return new jb(res, bitmap);
    }
}
