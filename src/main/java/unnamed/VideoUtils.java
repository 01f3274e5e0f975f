/*
 * Static helpers with no shared state: they turn a millisecond count into minutes:seconds text,
 * resolve a Uri to a filesystem path, and hand one file to the platform media scanner. The only
 * resource they hold is the query cursor in getPath, and it is closed before the method returns.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;
import java.util.Locale;

public class VideoUtils {

    /**
     * Milliseconds as "mm:ss"; minutes are not wrapped into hours.
     */
    public static String formatTime(long millis) {
        // Integer division drops the remainder. 125999 ms gives 125 s, shown as 02:05, and 3725000
        // ms gives 3725 s, shown as 62:05.
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A file: Uri gives its own path, a content: Uri its "_data" column. Anything else gives null.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                // Only the _data column is requested. A null cursor, an empty result or an absent
                // column all fall through to the final null.
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex("_data");
                    if (column >= 0) {
                        return cursor.getString(column);
                    }
                }
            } catch (Exception e) {
                // Any failure in the query is printed and swallowed, so callers get null rather
                // than an exception.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    public static void scanFile(Context context, File file, String mimeType) {
        // The listener is null, so nothing reports when the scan, which runs asynchronously, has
        // finished.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{mimeType}, null);
    }
}
