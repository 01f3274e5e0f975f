/*
 * Picks the media read permissions for the running Android version and checks, requests or sends
 * the user to settings for them. Every method works on the static activity stored by the
 * constructor, so a PermissionHelper must be constructed before any of them is called. The request
 * uses REQUEST_CODE, which the activity's result callback is expected to match.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

/**
 * The media permission of the home screen. The answer comes back through
 * MainActivity.onRequestPermissionsResult.
 */
public class PermissionHelper {
    public static final int REQUEST_CODE = 100;
    public static Activity activity;

    public PermissionHelper(Activity activity) {
        PermissionHelper.activity = activity;
    }

    public static String[] getPermissions() {
        // Above S_V2 (API 32), so from API 33 on, storage access is split into separate video and
        // image permissions, and both are needed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            return new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public static boolean isGranted() {
        for (String permission : getPermissions()) {
            // Every listed permission must be granted; one denial returns false.
            if (activity.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void request() {
        activity.requestPermissions(getPermissions(), REQUEST_CODE);
    }

    public static boolean shouldShowRationale() {
        // Only the first permission is checked; with the split permissions, that is the video one.
        return activity.shouldShowRequestPermissionRationale(getPermissions()[0]);
    }

    public static void openPermissionSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI opens this app's own details page, where the user can grant the
        // permission by hand.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
