// Stand-in for AndroidX FileProvider: builds the content: Uri under which a file is shared.
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder()
                .scheme("content")
                .authority(authority)
                .path("/root" + file.getAbsolutePath())
                .build();
    }
}
