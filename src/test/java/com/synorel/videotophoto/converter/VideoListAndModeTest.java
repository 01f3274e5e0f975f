/*
 * Robolectric tests for SelectVideoActivity and SelectTypeActivity. SelectVideoActivity lists
 * device videos and opens the capture-mode screen. SelectTypeActivity takes a video path from that
 * list or from a shared file, shows a frame of it in both previews and hands the path on to the
 * manual or timed capture screen. setUp initialises prefs, clears both activities' static instance
 * fields so nothing carries over between tests, and prepares the device through AppFixtures.
 * Previews are checked pixel for pixel against AppFixtures.frame(1).
 */
package com.synorel.videotophoto.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import unnamed.PrefsManager;
import unnamed.VideoItem;
import unnamed.VideoUtils;

/** The video list and the capture-mode screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoListAndModeTest {

    @Before
    public void setUp() {
        PrefsManager.init(RuntimeEnvironment.getApplication());
        SelectVideoActivity.instance = null;
        SelectTypeActivity.instance = null;
        AppFixtures.setUpDevice();
    }

    @Test
    public void videoListShowsNewestFirstAndTapOpensCaptureMode() throws Exception {
        File older = AppFixtures.putVideo("DCIM/Camera", "older.mp4", 4000, 1000);
        File newer = AppFixtures.putVideo("Movies", "newer.mp4", 4000, 1000);
        // Both videos are made with the same arguments, so only these modification times, 1.6e12
        // and 1.7e12 ms, decide the order; the larger one is expected first.
        older.setLastModified(1_600_000_000_000L);
        newer.setLastModified(1_700_000_000_000L);

        SelectVideoActivity activity = Robolectric.buildActivity(SelectVideoActivity.class, new Intent()).setup().get();
        AppFixtures.idle();

        // The adapter's count covers every item, whether laid out or not.
        assertEquals(2, activity.videoGrid.getAdapter().getCount());
        assertEquals(newer.getAbsolutePath(), ((VideoItem) activity.videoGrid.getAdapter().getItem(0)).getPath());
        assertEquals(older.getAbsolutePath(), ((VideoItem) activity.videoGrid.getAdapter().getItem(1)).getPath());
        VideoItem first = (VideoItem) activity.videoGrid.getAdapter().getItem(0);
        assertEquals("newer.mp4", first.name);
        // The 4000 given to putVideo is expected back as the item's duration.
        assertEquals(Long.valueOf(4000), first.duration);

        // A click at position 1 with no view; the started intent is expected to carry the path of
        // the item at that position, the older video.
        activity.videoGrid.performItemClick(null, 1, 1);
        AppFixtures.idle();

        Intent next = AppFixtures.nextStarted(activity);
        assertEquals(SelectTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(older.getAbsolutePath(), next.getStringExtra("videoPath"));
    }

    @Test
    public void captureModeFromListPreviewsAndOpensManualAndByTime() throws Exception {
        File video = AppFixtures.putVideo("Movies", "clip.mp4", 4000, 1000);
        Intent intent = new Intent().putExtra("videoPath", video.getAbsolutePath());
        SelectTypeActivity activity = Robolectric.buildActivity(SelectTypeActivity.class, intent).setup().get();
        AppFixtures.idle();

        assertEquals(video.getAbsolutePath(), activity.videoPath);
        assertShowsVideoFrame(activity.manualPreview);
        assertShowsVideoFrame(activity.timePreview);

        // Both capture screens are expected to receive the same path under videoPath.
        activity.captureManuallyButton.performClick();
        Intent manual = AppFixtures.nextStarted(activity);
        assertEquals(CaptureManuallyActivity.class.getName(), manual.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), manual.getStringExtra("videoPath"));

        activity.captureByTimeButton.performClick();
        Intent byTime = AppFixtures.nextStarted(activity);
        assertEquals(CaptureByTimeActivity.class.getName(), byTime.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), byTime.getStringExtra("videoPath"));
    }

    @Test
    public void captureModeTakesASharedVideo() throws Exception {
        File video = AppFixtures.putVideo("Download", "shared.mp4", 4000, 1000);
        // A share hands the video as a file Uri in EXTRA_STREAM; the activity is expected to
        // resolve it to the same absolute path the list would pass.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(video));
        SelectTypeActivity activity = Robolectric.buildActivity(SelectTypeActivity.class, intent).setup().get();
        AppFixtures.idle();

        assertEquals(video.getAbsolutePath(), activity.videoPath);
        assertShowsVideoFrame(activity.manualPreview);
        assertShowsVideoFrame(activity.timePreview);

        activity.captureManuallyButton.performClick();
        assertEquals(video.getAbsolutePath(), AppFixtures.nextStarted(activity).getStringExtra("videoPath"));
    }

    @Test
    public void formatTimeGivesMinutesAndSeconds() {
        // Milliseconds to minutes and seconds with two-digit fields: 65000 ms is 65 s, which is 1
        // minute and 5 seconds, so "01:05".
        assertEquals("00:00", VideoUtils.formatTime(0));
        assertEquals("01:05", VideoUtils.formatTime(65000));
    }

    /** The decoder's frame, not the loading placeholder. */
    private void assertShowsVideoFrame(ImageView view) {
        // A drawable that is not a BitmapDrawable fails the first check; Bitmap.sameAs then
        // requires the same size, config and pixels as AppFixtures.frame(1).
        Drawable drawable = view.getDrawable();
        assertTrue("no bitmap shown", drawable instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) drawable).getBitmap();
        assertTrue("not the video's frame", shown.sameAs(AppFixtures.frame(1)));
    }
}
