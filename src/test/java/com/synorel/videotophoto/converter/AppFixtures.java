package com.synorel.videotophoto.converter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import unnamed.MediaStoreProvider;

/**
 * What the tests share: the media store stand-in, media permissions, video files with their
 * decoder frames registered, detailed images, and the next started activity.
 */
public class AppFixtures {

    public static File appFolder() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Video To Photo Converter");
    }

    /** Media store stand-in over Robolectric's, permissions granted, AsyncTasks run in place. */
    public static void setUpDevice() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_EXTERNAL_STORAGE");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A frame with detail, so that it saves to more than the 2 KB the screens skip. */
    public static Bitmap frame(int seed) {
        Random random = new Random(seed);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        return bitmap;
    }

    /** A video file whose decoder gives a frame every stepMs, and at 1 us for thumbnails. */
    public static File putVideo(String directory, String name, long durationMs, long stepMs) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(directory);
        dir.mkdirs();
        File video = new File(dir, name);
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[4096]);
        out.close();
        String path = video.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addFrame(path, 1, frame(1));
        for (long t = 0; t < durationMs; t += stepMs) {
            ShadowMediaMetadataRetriever.addFrame(path, t * 1000, frame((int) t + 2));
        }
        return video;
    }

    /** A PNG with detail in folder; lastModified orders it among the others. */
    public static File putImage(File folder, String name, long lastModified) throws IOException {
        folder.mkdirs();
        File image = new File(folder, name);
        FileOutputStream out = new FileOutputStream(image);
        frame(name.hashCode()).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        image.setLastModified(lastModified);
        return image;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
