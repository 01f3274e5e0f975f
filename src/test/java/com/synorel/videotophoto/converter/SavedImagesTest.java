/*
 * Robolectric tests for the saved-images screens. One is the folder list, which scans the app
 * folder and shows each folder with its image count. The other is the per-folder image grid, which
 * opens the slider viewer. Each test writes files through AppFixtures, starts an activity with
 * startFolders or startImages, and then checks the views and lists the activities keep in static
 * fields. Those statics are shared across tests, so setUp clears them before each run.
 */
package com.synorel.videotophoto.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.PrefsManager;

/** The saved folders with their counts, and a folder's images in a grid. */
@RunWith(RobolectricTestRunner.class)
public class SavedImagesTest {

    @Before
    public void setUp() {
        // These activities keep their instance and lists in static fields that outlive one test,
        // so they are nulled here; otherwise a list built by an earlier test could satisfy or
        // break this test's assertions.
        WorkImageFolderActivity.instance = null;
        WorkImageFolderActivity.folderList = null;
        WorkImagesActivity.instance = null;
        PrefsManager.init(RuntimeEnvironment.getApplication());
        // A fresh owner per test, so lifecycle state reached in an earlier test is not carried
        // into this one.
        ProcessLifecycleOwner.instance = new ProcessLifecycleOwner();
        AppFixtures.setUpDevice();
    }

    @Test
    public void savedFoldersAreListedWithCountsAndATapOpensTheFolder() throws IOException {
        File clip1 = new File(AppFixtures.appFolder(), "Clip1");
        AppFixtures.putImage(clip1, "menual1.png", 1000);
        AppFixtures.putImage(clip1, "menual2.png", 2000);
        AppFixtures.putImage(new File(AppFixtures.appFolder(), "Clip2"), "menual3.png", 3000);

        WorkImageFolderActivity folders = startFolders();

        assertEquals(View.GONE, WorkImageFolderActivity.emptyView.getVisibility());
        assertEquals(View.VISIBLE, WorkImageFolderActivity.folderRecycler.getVisibility());
        // getChildCount counts the rows laid out on screen, not the adapter's items, so these
        // counts hold only while every folder fits in the visible area.
        assertEquals(2, WorkImageFolderActivity.folderRecycler.getChildCount());
        assertEquals("Clip1", text(0, R.id.folder_name));
        assertEquals("2 Images", text(0, R.id.folder_count));
        assertEquals("Clip2", text(1, R.id.folder_name));
        // The count text is not pluralized: a folder with one image is expected to read "1
        // Images".
        assertEquals("1 Images", text(1, R.id.folder_count));
        // The count is drawn on the item's white inside, not under its blue frame.
        View item = WorkImageFolderActivity.folderRecycler.getChildAt(0);
        // The item is rendered into a bitmap and sampled at its horizontal middle, one pixel above
        // the count's bottom edge; getBottom is in the coordinates of the count view's parent, so
        // this matches the item's own only while that parent starts at the item's top.
        Bitmap drawn = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(drawn));
        assertEquals(Color.WHITE, drawn.getPixel(item.getWidth() / 2, item.findViewById(R.id.folder_count).getBottom() - 1));

        WorkImageFolderActivity.folderRecycler.getChildAt(0).performClick();
        AppFixtures.idle();
        // The folder path arrives with a trailing slash, the same form startImages below sends.
        Intent opened = AppFixtures.nextStarted(folders);
        assertEquals(WorkImagesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(clip1.getAbsolutePath() + "/", opened.getStringExtra("folderPath"));
    }

    @Test
    public void noSavedImagesShowsTheEmptyText() {
        AppFixtures.appFolder().mkdirs();

        startFolders();

        assertEquals(View.VISIBLE, WorkImageFolderActivity.emptyView.getVisibility());
        assertEquals(View.GONE, WorkImageFolderActivity.folderRecycler.getVisibility());
        assertEquals(0, WorkImageFolderActivity.folderList.size());
    }

    @Test
    public void scanCountsOnlyImagesOverOneKbWhoseGrandparentIsTheAppFolder() throws IOException {
        File clip = new File(AppFixtures.appFolder(), "Clip");
        AppFixtures.putImage(clip, "menual1.png", 1000);
        // These are zero-filled files of 2047 and 2048 bytes. With menual1, the Clip folder holds
        // three files, but only 2 images are expected, so one of the three is expected to fall
        // under the scan's size limit.
        putBytes(clip, "tiny.png", 2047);
        putBytes(clip, "edge.png", 2048);
        // loose.png has the app folder as its parent, not its grandparent, and a.png has
        // DCIM/Other as its grandparent, so neither is expected to add a folder to the list.
        AppFixtures.putImage(AppFixtures.appFolder(), "loose.png", 1000);
        AppFixtures.putImage(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Other/x"), "a.png", 1000);

        startFolders();

        assertEquals(1, WorkImageFolderActivity.folderRecycler.getChildCount());
        assertEquals("Clip", text(0, R.id.folder_name));
        assertEquals("2 Images", text(0, R.id.folder_count));
    }

    @Test
    public void folderImagesShowInTwoColumnsAndATapOpensTheViewerThere() throws IOException {
        File clip = new File(AppFixtures.appFolder(), "Clip1");
        for (int i = 1; i <= 3; i++) {
            AppFixtures.putImage(clip, "menual" + i + ".png", i * 1000L);
        }
        WorkImagesActivity images = startImages(clip);
        RecyclerView grid = WorkImagesActivity.imageRecycler;

        assertEquals(3, grid.getChildCount());
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        View third = grid.getChildAt(2);
        // Same top and the second right of the first, then the third back at the first's left and
        // below it: two items per row, so three items make two rows.
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() >= first.getRight());
        assertEquals(first.getLeft(), third.getLeft());
        assertTrue(third.getTop() >= first.getBottom());

        // Taps position 1; the viewer is expected to open at index 1 of its own list, and that
        // entry must be the same file as imageList's entry 1, so both lists must keep one order.
        second.performClick();
        AppFixtures.idle();
        Intent opened = AppFixtures.nextStarted(images);
        assertEquals(SliderImagerViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, SliderImagerViewActivity.startIndex);
        assertEquals(WorkImagesActivity.imageList.get(1).getPath(),
                SliderImagerViewActivity.sliderImages.get(SliderImagerViewActivity.startIndex).getPath());
    }

    @Test
    public void folderImagesComeNewestFirst() throws IOException {
        File clip = new File(AppFixtures.appFolder(), "Clip1");
        // The third argument decides the order: from largest to smallest, 5000, 3000 and 1000 give
        // menual2, menual3, menual1, as the asserts below expect.
        AppFixtures.putImage(clip, "menual1.png", 1000);
        AppFixtures.putImage(clip, "menual2.png", 5000);
        AppFixtures.putImage(clip, "menual3.png", 3000);

        startImages(clip);

        assertEquals(3, WorkImagesActivity.imageList.size());
        assertTrue(WorkImagesActivity.imageList.get(0).getPath().endsWith("menual2.png"));
        assertTrue(WorkImagesActivity.imageList.get(1).getPath().endsWith("menual3.png"));
        assertTrue(WorkImagesActivity.imageList.get(2).getPath().endsWith("menual1.png"));
    }

    private WorkImageFolderActivity startFolders() {
        // setup drives create, start, resume and the first layout; idle then runs any work the
        // activity posted to the main looper before the caller reads the views.
        WorkImageFolderActivity activity = Robolectric.buildActivity(WorkImageFolderActivity.class).setup().get();
        AppFixtures.idle();
        return activity;
    }

    private WorkImagesActivity startImages(File folder) {
        // The path is passed with a trailing slash, the same form a tap in the folder list sends.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("folderPath", folder.getAbsolutePath() + "/");
        WorkImagesActivity activity = Robolectric.buildActivity(WorkImagesActivity.class, intent).setup().get();
        AppFixtures.idle();
        return activity;
    }

    private static String text(int item, int id) {
        // Reads a TextView inside the laid-out row at that position; a row that is not on screen
        // gives null from getChildAt and a NullPointerException here.
        return ((TextView) WorkImageFolderActivity.folderRecycler.getChildAt(item).findViewById(id)).getText().toString();
    }

    private static void putBytes(File folder, String name, int size) throws IOException {
        folder.mkdirs();
        // Only the file length is chosen; the bytes are zeros, not image data.
        FileOutputStream out = new FileOutputStream(new File(folder, name));
        out.write(new byte[size]);
        out.close();
    }
}
