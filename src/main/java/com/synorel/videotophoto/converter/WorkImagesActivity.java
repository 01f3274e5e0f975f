/*
 * Shows the images of one folder, given by the "folderPath" extra, in a two-column grid and opens
 * a tapped image in SliderImagerViewActivity. onCreate stores the views and path in static fields,
 * then loadImageList calls loadImages. loadImages queries MediaStore for paths containing the
 * folder, keeps files of at least 2048 bytes lying directly in it, and reverses their order. An
 * empty result closes the screen.
 */
package com.synorel.videotophoto.converter;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import unnamed.CompatActivity;
import unnamed.ImageAdapter;
import unnamed.ImageHolder;
import unnamed.ImageItem;
import unnamed.ItemClickListener;
import unnamed.ListItemDecoration;
import unnamed.PressAnimator;

public class WorkImagesActivity extends CompatActivity implements ItemClickListener {
    /**
     * Static fields let the static loadImageList reach the current activity, its views and the
     * folder path; each onCreate replaces them.
     */
    public static WorkImagesActivity instance;
    public static RecyclerView imageRecycler;
    public static ProgressBar loader;
    public Animation buttonAnimation;
    public static ArrayList<ImageItem> imageList;
    public static String folderPath;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_images);
        buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        ImageView backBtn = findViewById(R.id.back_btn);

        PressAnimator.attachTo(backBtn)
                .setScale(1, 10f)
                .setPushDuration(50).setReleaseDuration(125).setPushInterpolator(PressAnimator.defaultInterpolator).setReleaseInterpolator(PressAnimator.defaultInterpolator)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {

                        onBackPressed();
                    }
                });
        instance = this;
        imageRecycler = findViewById(R.id.recycler);
        RecyclerView.LayoutManager layoutManager;
        layoutManager = new GridLayoutManager(this, 2);
        imageRecycler.setLayoutManager(layoutManager);

        loader = findViewById(R.id.loader);
        // The path comes from WorkImageFolderActivity.onFolderClick, ends with a slash, and must
        // be read before loadImageList, which queries with it.
        folderPath = instance.getIntent().getStringExtra("folderPath");

        loadImageList();
    }

    public static void loadImageList() {

        // The list is replaced here, so the isEmpty branch below runs on every call and reloads
        // from MediaStore.
        imageList = new ArrayList<>();
        imageRecycler.addItemDecoration(new ListItemDecoration(instance));
        imageRecycler.setHasFixedSize(true);

        if (imageList.isEmpty()) {
            // The loader is shown and hidden around a query that runs synchronously on the calling
            // thread.
            loader.setVisibility(View.VISIBLE);
            imageList = instance.loadImages(folderPath);
            ImageAdapter adapter = new ImageAdapter(imageList, instance, instance);
            imageRecycler.setAdapter(adapter);
            loader.setVisibility(View.GONE);
        }

        // A folder with no qualifying images finishes the activity at once, returning to the
        // folder list.
        if (imageList.size() == 0) {
            instance.finish();
        }

    }

    public ArrayList<ImageItem> loadImages(String folderPath) {
        ArrayList<ImageItem> filpaths = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE

        };
        // The LIKE pattern matches any path containing folderPath anywhere; only files directly in
        // folderPath are kept below.
        Cursor cursor = getContentResolver().query(uri, projection, MediaStore.Images.Media.DATA + " like ? ", new String[]{"%" + folderPath + "%"}, null);

        try {

            // With no rows, moveToFirst returns false and the first getString throws; a null
            // cursor throws here. Either way the catch returns an empty list.
            cursor.moveToFirst();
            do {
                ImageItem imageWrapper = new ImageItem();
                imageWrapper.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
                imageWrapper.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                imageWrapper.setSize(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));

                String path = imageWrapper.getPath();

                File file = new File(path);
                long fileSize = file.length() / 1024; // Get size and convert bytes into Kb.
                // new File drops folderPath's trailing slash, so it can equal getParentFile.
                // Images in subfolders are left out: .../Clip1/sub/b.jpg matches the LIKE pattern,
                // but its parent is .../Clip1/sub. The size test needs 2048 bytes or more.
                if (fileSize > 1 && file.getParentFile().equals(new File(folderPath))) {
                    filpaths.add(imageWrapper);
                }

            } while (cursor.moveToNext());
            // Newest images first
            ArrayList<ImageItem> reSelection = new ArrayList<>();
            // Walks from the last index down to 0, so [a, b, c] becomes [c, b, a].
            for (int i = filpaths.size() - 1; i > -1; i--) {
                reSelection.add(filpaths.get(i));
            }
            filpaths = reSelection;


        } catch (Exception e) {
            // An exception inside the loop skips the reversal, so the images collected so far come
            // back in cursor order.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }


        return filpaths;
    }

    @Override
    public void onImageClick(ImageHolder bitmap, int pos, ArrayList<ImageItem> imagewrapper) {

        // The list and position are handed over statically before the viewer starts, because the
        // Intent carries no extras.
        SliderImagerViewActivity.setSliderData(imagewrapper, pos, this);
        startActivity(new Intent(this, SliderImagerViewActivity.class));
    }

    @Override
    public void onFolderClick(String folderPath, String folderName) {

    }

    @Override
    public void onBackPressed() {
        closeScreen();
    }

    public final void closeScreen() {
        finish();
    }


}
