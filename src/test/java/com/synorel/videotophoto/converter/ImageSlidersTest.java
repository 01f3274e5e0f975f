/*
 * Robolectric tests for the capture slider and the image viewer. PNG fixtures are written into a
 * folder under the app folder with rising modification times, and each screen is opened with the
 * intents the app itself starts. The tests swipe, share and delete, then check which page is laid
 * out at the pager's scroll position, which strip item is drawn selected, and what the folder and
 * image lists show. The helpers synthesize a left swipe from touch events and verify a share by
 * reading the shared stream back through the content resolver.
 */
package com.synorel.videotophoto.converter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import unnamed.ImageItem;
import unnamed.PrefsManager;

/** The capture slider and the viewer, each a pager with a strip kept in step. */
@RunWith(RobolectricTestRunner.class)
public class ImageSlidersTest {

    /**
     * The folder is created by putImage's mkdirs on the first write.
     */
    private File clip;

    @Before
    public void setUp() throws IOException {
        // The folder and image screens keep static instances, lists and recyclers that the delete
        // path updates, so they are reset before each test.
        WorkImageFolderActivity.instance = null;
        WorkImageFolderActivity.folderList = null;
        WorkImagesActivity.instance = null;
        SliderImagerViewActivity.sliderImages = new ArrayList<>();
        SliderCaptureImageActivity.images = new ArrayList<>();
        ProcessLifecycleOwner.instance = new ProcessLifecycleOwner();
        PrefsManager.init(RuntimeEnvironment.getApplication());
        AppFixtures.setUpDevice();
        clip = new File(AppFixtures.appFolder(), "Clip1");
    }

    @Test
    public void captureSliderOpensAtPosIndexAndTheStripFollowsASwipe() throws IOException {
        // Images menual1 to menual3 have modification times of 1000, 2000 and 3000 ms.
        putImages(clip, 3);
        SliderCaptureImageActivity slider = startCaptureSlider("1");

        // pos_index "1" opens on page 1, which holds menual2.png, so this slider lists the oldest
        // image first.
        assertEquals("1picture", shownPage(slider.imagePager));
        assertEquals(1, selectedInStrip(slider.indicatorRecycler));
        assertTrue(slider.currentPath.endsWith("menual2.png"));

        // One left swipe moves one page forward, and the pager, the strip selection and the
        // current path all follow.
        swipeLeft(slider.imagePager);

        assertEquals("2picture", shownPage(slider.imagePager));
        assertEquals(2, selectedInStrip(slider.indicatorRecycler));
        assertTrue(slider.currentPath.endsWith("menual3.png"));
    }

    @Test
    public void captureSliderSharesTheShownImageAndOpensMyImages() throws IOException {
        putImages(clip, 2);
        SliderCaptureImageActivity slider = startCaptureSlider("0");

        // Share sends the shown file. My_Images then opens the folder list and finishes the
        // slider.
        slider.findViewById(R.id.share).performClick();
        assertSharedChooser(AppFixtures.nextStarted(slider), new File(clip, "menual1.png"));

        slider.findViewById(R.id.My_Images).performClick();
        AppFixtures.idle();
        assertEquals(WorkImageFolderActivity.class.getName(), AppFixtures.nextStarted(slider).getComponent().getClassName());
        assertTrue(slider.isFinishing());
    }

    @Test
    public void viewerPagesThroughAndSharesTheShownImage() throws IOException {
        putImages(clip, 3);
        // Position 0 in the viewer is menual3.png, the newest, so this route lists the newest
        // image first.
        SliderImagerViewActivity viewer = openViewer(0);
        assertEquals(0, selectedInStrip(viewer.indicatorRecycler));
        assertTrue(viewer.currentPath.endsWith("menual3.png"));

        swipeLeft(viewer.imagePager);

        assertEquals("1picture", shownPage(viewer.imagePager));
        assertEquals(1, selectedInStrip(viewer.indicatorRecycler));
        assertTrue(viewer.currentPath.endsWith("menual2.png"));
        viewer.findViewById(R.id.share).performClick();
        assertSharedChooser(AppFixtures.nextStarted(viewer), new File(clip, "menual2.png"));
    }

    @Test
    public void confirmedDeleteRemovesTheFileRefreshesBothListsAndClosesTheViewer() throws IOException {
        putImages(clip, 3);
        // Position 1, newest first, is menual2.png.
        SliderImagerViewActivity viewer = openViewer(1);
        File shown = new File(viewer.currentPath);

        // add_btn confirms the delete.
        deleteDialog(viewer).findViewById(R.id.add_btn).performClick();
        AppFixtures.idle();

        assertFalse(shown.exists());
        // Both screens refresh in place. The first folder row now counts 2 images, the images grid
        // has 2 items, and that screen stays open.
        assertEquals("2 Images", ((TextView) WorkImageFolderActivity.folderRecycler.getChildAt(0)
                .findViewById(R.id.folder_count)).getText().toString());
        assertEquals(2, WorkImagesActivity.imageRecycler.getChildCount());
        assertFalse(WorkImagesActivity.instance.isFinishing());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void cancelledDeleteKeepsTheFile() throws IOException {
        putImages(clip, 2);
        SliderImagerViewActivity viewer = openViewer(0);
        File shown = new File(viewer.currentPath);

        Dialog dialog = deleteDialog(viewer);
        // cancel_btn dismisses the dialog and removes nothing.
        dialog.findViewById(R.id.cancel_btn).performClick();
        AppFixtures.idle();

        assertTrue(shown.exists());
        assertFalse(dialog.isShowing());
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void deletingTheLastImageOfTheLastFolderFinishesTheImagesScreen() throws IOException {
        // With only one image, deleting it empties the last folder. The folder list shows its
        // empty view and the images screen finishes too.
        putImages(clip, 1);
        SliderImagerViewActivity viewer = openViewer(0);

        deleteDialog(viewer).findViewById(R.id.add_btn).performClick();
        AppFixtures.idle();

        assertEquals(View.VISIBLE, WorkImageFolderActivity.emptyView.getVisibility());
        assertTrue(WorkImagesActivity.instance.isFinishing());
        assertTrue(viewer.isFinishing());
    }

    /**
     * Image i gets lastModified i*1000 ms, so a higher number is newer.
     */
    private static void putImages(File folder, int count) throws IOException {
        for (int i = 1; i <= count; i++) {
            AppFixtures.putImage(folder, "menual" + i + ".png", i * 1000L);
        }
    }

    private SliderCaptureImageActivity startCaptureSlider(String posIndex) {
        // pos_index is a string, as the capture screens send it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SliderCaptureImageActivity.class)
                .putExtra("pos_index", posIndex).putExtra("path", clip.getAbsolutePath());
        return start(SliderCaptureImageActivity.class, intent);
    }

    /** As the app goes: the folder list, a tap on the folder, a tap on the image at position. */
    private SliderImagerViewActivity openViewer(int position) {
        WorkImageFolderActivity folders = start(WorkImageFolderActivity.class, null);
        // The click starts the images screen, and the next line builds it from that recorded
        // intent.
        WorkImageFolderActivity.folderRecycler.getChildAt(0).performClick();
        WorkImagesActivity images = start(WorkImagesActivity.class, AppFixtures.nextStarted(folders));
        WorkImagesActivity.imageRecycler.getChildAt(position).performClick();
        return start(SliderImagerViewActivity.class, AppFixtures.nextStarted(images));
    }

    /**
     * Runs the full setup lifecycle, then idles the main looper so that posted work finishes
     * before any views are read.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppFixtures.idle();
        return activity;
    }

    /**
     * Idles so the confirmation dialog can show, and fails unless the latest dialog is showing.
     */
    private static Dialog deleteDialog(SliderImagerViewActivity viewer) {
        viewer.findViewById(R.id.delete).performClick();
        AppFixtures.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The receiving app reads the file's own bytes, typed as the image it is. */
    private static void assertSharedChooser(Intent chooser, File file) throws IOException {
        // The chooser wraps an ACTION_SEND. Its stream Uri must resolve through the resolver to
        // image/png and to bytes identical to the file's.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        assertEquals("image/png", resolver.getType(stream));
        InputStream in = resolver.openInputStream(stream);
        assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        in.close();
    }

    /** The transition name of the page laid out where the pager is scrolled to. */
    private static String shownPage(ViewPager pager) {
        // With zero width, every page would sit at left 0 and match scroll 0, so layout must
        // already have happened.
        assertTrue(pager.getWidth() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pages are placed side by side, so the shown page is the one whose left edge equals
            // scrollX.
            if (page.getLeft() == pager.getScrollX()) {
                return page.findViewById(R.id.image).getTransitionName();
            }
        }
        return null;
    }

    /** The one strip item drawn as selected (framed and fully opaque). */
    private static int selectedInStrip(RecyclerView strip) {
        int selected = -1;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View item = strip.getChildAt(i);
            // Selected means a background frame plus full alpha. A second match trips
            // assertEquals(-1), which keeps the selection unique.
            if (item.getBackground() != null && item.findViewById(R.id.image).getAlpha() == 1f) {
                assertEquals(-1, selected);
                selected = i;
            }
        }
        // -1 when no item is drawn selected.
        return selected;
    }

    private static void swipeLeft(ViewGroup pager) {
        // Drags at mid-height from 80% to 20% of the width, a distance of 60%, over 120 ms. A
        // first 30 px move starts the drag before the long move.
        long down = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float from = pager.getWidth() * 0.8f;
        float to = pager.getWidth() * 0.2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, from - 30, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, to, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, to, y, 0));
        // Idles so the settling scroll and the page-change callbacks finish before any checks.
        AppFixtures.idle();
    }
}
