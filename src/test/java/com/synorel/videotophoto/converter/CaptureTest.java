/*
 * Robolectric tests for the manual capture screen and the capture-by-time screen. Each screen is
 * started with a "videoPath" extra that points at a fixture video whose frames are registered with
 * ShadowMediaMetadataRetriever. Tests snap or capture, idle the main looper so posted work
 * completes, then read the saved files from CaptureManuallyActivity.outputFolder or the app folder
 * and compare file names, leading bytes or pixels. The helpers build and idle each screen, count
 * differing pixels in a rectangle, and check a date string by strict parsing and reformatting.
 */
package com.synorel.videotophoto.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ImageItem;
import unnamed.PrefsManager;

/** Manual capture and capture by time. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    /**
     * The video that manual() and byTime() open. setUp creates it, and some tests replace it
     * before building the screen.
     */
    private File video;

    @Before
    public void setUp() throws Exception {
        // Static state from an earlier test, including the manual output folder, is cleared so
        // that listFiles sees only this test's captures.
        PrefsManager.init(RuntimeEnvironment.getApplication());
        SelectTypeActivity.instance = null;
        CaptureManuallyActivity.outputFolder = null;
        AppFixtures.setUpDevice();
        // A 10000 ms clip with a 2000 ms step registers frames at 0, 2, 4, 6 and 8 s, given in
        // microseconds, plus the 1 µs thumbnail frame.
        video = AppFixtures.putVideo("Movies", "clip.mp4", 10000, 2000);
    }

    @Test
    public void snapSavesJpegFrameIntoTheStrip() throws Exception {
        // With the video at position 0, the snap reads the frame at -200000 µs, 200 ms before the
        // position.
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), -200000, AppFixtures.frame(7));
        CaptureManuallyActivity activity = manual();

        // Choosing JPEG before the snap gives a .jpeg name and a file that starts with the JPEG
        // marker FF D8.
        activity.findViewById(R.id.jpeg_btn).performClick();
        activity.findViewById(R.id.btnSnap).performClick();
        AppFixtures.idle();

        File[] saved = CaptureManuallyActivity.outputFolder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpeg"));
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        // The strip gains one item per saved capture.
        assertEquals(1, activity.captureRecycler.getAdapter().getItemCount());
    }

    @Test
    public void snapPastThirtySixMinutesTakesTheFrameAtThatTime() throws Exception {
        // 40 min is 2400000 ms, so the frame sits at 2399800000 µs. That is above
        // Integer.MAX_VALUE (2147483647 µs, about 35.8 min), so the snap time only matches if it
        // is kept as a long.
        long at = 40 * 60 * 1000;
        Bitmap late = AppFixtures.frame(11);
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), (at - 200) * 1000, late);
        CaptureManuallyActivity activity = manual();

        activity.videoView.seekTo((int) at);
        activity.findViewById(R.id.btnSnap).performClick();
        AppFixtures.idle();

        File[] saved = CaptureManuallyActivity.outputFolder.listFiles();
        assertEquals(1, saved.length);
        // sameAs compares pixels. The default PNG is lossless, so the saved file must decode to
        // exactly the late frame.
        assertTrue(BitmapFactory.decodeFile(saved[0].getAbsolutePath()).sameAs(late));
    }

    @Test
    public void videoNamedWithoutAnExtensionOpens() throws Exception {
        // When the name has no dot, the whole name serves as both the title and the shown text.
        video = AppFixtures.putVideo("Movies", "clip", 4000, 1000);
        CaptureManuallyActivity activity = manual();

        assertEquals("clip", activity.videoTitle);
        assertEquals("clip", activity.videoNameText.getText().toString());
    }

    @Test
    public void snapWithStampOnDrawsTheStampText() throws Exception {
        // The frame is scaled to 320x240 so that the stamp band checked below, x 20 to 300 and y
        // 150 to 195, lies inside it.
        Bitmap frame = Bitmap.createScaledBitmap(AppFixtures.frame(7), 320, 240, false);
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), -200000, frame);
        CaptureManuallyActivity activity = manual();

        // The time-stamp button ticks the stamp checkbox. No format button is pressed, so the file
        // is saved as PNG.
        activity.timeStampButton.performClick();
        assertTrue(activity.stampCheckBox.isChecked());
        activity.findViewById(R.id.btnSnap).performClick();
        AppFixtures.idle();

        File[] saved = CaptureManuallyActivity.outputFolder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        Bitmap stamped = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        // Text sits 20 px from the left with its baseline 55 px above the bottom (y = 185).
        assertTrue("no stamp in the text area", differing(stamped, frame, 20, 150, 300, 195) > 200);
        // Rows 0 to 119 lie wholly above the stamp band, so any changed pixel there means the
        // stamp was drawn outside it.
        assertEquals("frame changed above the stamp", 0, differing(stamped, frame, 0, 0, 320, 120));
    }

    @Test
    public void doneNeedsACaptureThenOpensTheSlider() throws Exception {
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), -200000, AppFixtures.frame(7));
        CaptureManuallyActivity activity = manual();

        // With nothing captured, Done only shows a toast and starts nothing.
        activity.doneText.performClick();
        AppFixtures.idle();
        assertEquals("Capture Some Images First !", ShadowToast.getTextOfLatestToast());
        assertNull(AppFixtures.nextStarted(activity));

        activity.findViewById(R.id.btnSnap).performClick();
        AppFixtures.idle();
        activity.doneText.performClick();
        AppFixtures.idle();

        Intent next = AppFixtures.nextStarted(activity);
        assertEquals(SliderCaptureImageActivity.class.getName(), next.getComponent().getClassName());
        // pos_index travels as a string. "0" opens the slider on the first capture, and "path" is
        // the output folder.
        assertEquals("0", next.getStringExtra("pos_index"));
        assertEquals(CaptureManuallyActivity.outputFolder.toString(), next.getStringExtra("path"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playStartsTheVideoAndATapPausesIt() {
        CaptureManuallyActivity activity = manual();

        activity.playButton.performClick();
        assertTrue(activity.videoView.isPlaying());
        assertEquals(View.GONE, activity.playButton.getVisibility());

        // A snap while playing leaves playback going, so the next tap still pauses.
        activity.findViewById(R.id.btnSnap).performClick();
        assertTrue(activity.videoView.isPlaying());
        // A tap on the video layout pauses playback and brings the play button back.
        activity.videoViewLayout.performClick();
        assertFalse(activity.videoView.isPlaying());
        assertEquals(View.VISIBLE, activity.playButton.getVisibility());
    }

    @Test
    public void qualityBelowTenBecomesElevenAndTenStays() {
        CaptureManuallyActivity activity = manual();

        // Progress 5 is raised to 11 in both the field and the label.
        activity.qualitySeekBar.setProgress(5);
        assertEquals(11, activity.quality);
        assertEquals("11", activity.qualityValueText.getText().toString());

        // 10 is kept as set, so the raise applies only below 10.
        activity.qualitySeekBar.setProgress(10);
        assertEquals(10, activity.quality);
        assertEquals("10", activity.qualityValueText.getText().toString());
    }

    /**
     * drawStampOnBitmap returns a new bitmap when there is text and the same object when the text
     * is empty.
     */
    @Test
    public void stampDrawsTextOnACopyAndEmptyTextKeepsTheFrame() {
        CaptureManuallyActivity activity = manual();
        Bitmap frame = Bitmap.createScaledBitmap(AppFixtures.frame(9), 320, 240, false);

        activity.stampText.setText("Holiday");
        Bitmap stamped = activity.drawStampOnBitmap(frame);
        assertNotSame(frame, stamped);
        assertTrue(differing(stamped, frame, 20, 150, 300, 195) > 100);

        // At opacity 2 of 10, white text on black stays dark.
        Bitmap black = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        activity.opacitySeekBar.setProgress(2);
        Bitmap faint = activity.drawStampOnBitmap(black);
        // Red alone is enough here because white drawn over black at partial opacity keeps all
        // three channels equal.
        int brightest = 0;
        for (int x = 20; x < 300; x++) {
            for (int y = 150; y < 195; y++) {
                brightest = Math.max(brightest, Color.red(faint.getPixel(x, y)));
            }
        }
        // Text must show (above 0) but faintly (below 80 of 255).
        assertTrue("brightest " + brightest, brightest > 0 && brightest < 80);

        activity.stampText.setText("");
        // Empty text returns the input itself, not a copy.
        assertSame(frame, activity.drawStampOnBitmap(frame));
    }

    @Test
    public void dateFormatIndexesPickThePattern() {
        CaptureManuallyActivity activity = manual();
        TextView text = new TextView(activity);

        // Indexes 0 and 1 select two different patterns.
        activity.setDateFormat(0, text);
        assertMatchesPattern("dd-MMM-yyyy hh:mm a", text.getText().toString());
        activity.setDateFormat(1, text);
        assertMatchesPattern("yyyy-MM-dd", text.getText().toString());

        text.setText("unchanged");
        // An index out of range, high or negative, leaves the TextView as it was.
        activity.setDateFormat(9, text);
        assertEquals("unchanged", text.getText().toString());
        activity.setDateFormat(-1, text);
        assertEquals("unchanged", text.getText().toString());
    }

    @Test
    public void captureByTimeSavesAFrameEveryIntervalAndOpensTheSlider() throws Exception {
        // A 25000 ms clip with a 5000 ms step has frames at 0, 5, 10, 15 and 20 s. The loop below
        // registers 640x480 frames again at those same times.
        video = AppFixtures.putVideo("Movies", "clip.mp4", 25000, 5000);
        // Frames large enough that each save takes milliseconds, so the files' times set their order.
        for (int t = 0; t < 25000; t += 5000) {
            ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), t * 1000L,
                    Bitmap.createScaledBitmap(AppFixtures.frame(t + 2), 640, 480, false));
        }
        CaptureByTimeActivity activity = byTime();

        // An interval of 5 s over 25 s gives five captures, named time plus milliseconds:
        // time0.png to time20000.png.
        activity.intervalEditText.setText("5");
        activity.captureButton.performClick();
        AppFixtures.idle();

        File[] folders = AppFixtures.appFolder().listFiles();
        assertEquals(1, folders.length);
        // The folder name starts with the full file name, extension included, followed by "(".
        assertTrue(folders[0].getName().startsWith("clip.mp4("));
        assertEquals(5, folders[0].list().length);
        Bitmap second = BitmapFactory.decodeFile(new File(folders[0], "time5000.png").getAbsolutePath());
        // The 5000 ms capture must equal the frame registered at 5000000 µs with seed 5002.
        assertTrue(second.sameAs(Bitmap.createScaledBitmap(AppFixtures.frame(5002), 640, 480, false)));

        Intent next = AppFixtures.nextStarted(activity);
        assertEquals(SliderCaptureImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("pos_index"));
        assertEquals(folders[0].toString(), next.getStringExtra("path"));
        // Setting up the slider with the started intent fills its static images list, ordered by
        // file time with the first saved first.
        Robolectric.buildActivity(SliderCaptureImageActivity.class, next).setup();
        ArrayList<String> paged = new ArrayList<>();
        for (ImageItem image : SliderCaptureImageActivity.images) {
            paged.add(new File(image.getPath()).getName());
        }
        assertEquals(Arrays.asList("time0.png", "time5000.png", "time10000.png", "time15000.png", "time20000.png"), paged);
    }

    @Test
    public void captureByTimeRejectsEmptyNonNumericAndZeroIntervals() {
        CaptureByTimeActivity activity = byTime();

        // Empty, non-numeric and zero input each produce the same toast. The interval string
        // labels any failing assertion.
        for (String interval : new String[]{"", "two", "0"}) {
            activity.intervalEditText.setText(interval);
            activity.captureButton.performClick();
            AppFixtures.idle();
            assertEquals(interval, "Enter an interval in seconds", ShadowToast.getTextOfLatestToast());
        }
        // Three toasts, one per rejected click, so setup shows none.
        assertEquals(3, ShadowToast.shownToastCount());
        File[] folders = AppFixtures.appFolder().listFiles();
        // listFiles returns null if the app folder was never made, so either null or empty means
        // nothing was saved.
        assertTrue(folders == null || folders.length == 0);
        assertNull(AppFixtures.nextStarted(activity));
    }

    /**
     * Idles after setup so that work posted while the screen starts finishes before the test acts.
     */
    private CaptureManuallyActivity manual() {
        Intent intent = new Intent().putExtra("videoPath", video.getAbsolutePath());
        CaptureManuallyActivity activity = Robolectric.buildActivity(CaptureManuallyActivity.class, intent).setup().get();
        AppFixtures.idle();
        return activity;
    }

    private CaptureByTimeActivity byTime() {
        Intent intent = new Intent().putExtra("videoPath", video.getAbsolutePath());
        CaptureByTimeActivity activity = Robolectric.buildActivity(CaptureByTimeActivity.class, intent).setup().get();
        AppFixtures.idle();
        return activity;
    }

    /**
     * Counts differing pixels over the half-open ranges left to right and top to bottom. Both
     * bitmaps must cover that area.
     */
    private static int differing(Bitmap a, Bitmap b, int left, int top, int right, int bottom) {
        int count = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The strict parse must consume the whole text, and formatting the parsed date must give the
     * text back, so extra or misplaced fields fail.
     */
    private static void assertMatchesPattern(String pattern, String text) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        assertTrue(text, format.parse(text, position) != null && position.getIndex() == text.length());
        assertEquals(text, format.format(format.parse(text, new ParsePosition(0))));
    }
}
