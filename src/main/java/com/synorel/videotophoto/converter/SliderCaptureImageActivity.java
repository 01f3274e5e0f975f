/*
 * Shows the images of one folder in a swipeable pager with a horizontal thumbnail strip, both
 * driven by the static images list. onCreate reads the folder and start index from the intent,
 * loadImages queries MediaStore, and setupViewer wires up the pager, the strip and the buttons.
 * Swiping (onPageSelected) and tapping a thumbnail (onIndicatorClick) keep the items' selected
 * flags, currentPosition and currentPath in step. The share button sends the file at currentPath
 * through a FileProvider URI. Each onResume decides from stored flags whether to show a banner ad;
 * no interstitial is used on this screen.
 */
package com.synorel.videotophoto.converter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.AdConsentHelper;
import unnamed.AdLoadRequest;
import unnamed.CompatActivity;
import unnamed.ImageIndicatorAdapter;
import unnamed.ImageItem;
import unnamed.ImageLoader;
import unnamed.OnIndicatorClickListener;
import unnamed.PrefsManager;

public class SliderCaptureImageActivity extends CompatActivity implements OnIndicatorClickListener {
    /**
     * Static, so these outlive the activity; onCreate overwrites them from each new intent.
     */
    public static int initialPosition;
    public static String folderPath;
    /**
     * Shared by PictureAdapter and ImageIndicatorAdapter, and loadImages replaces the whole list.
     * The selected flag on an item marks the thumbnail of the shown page.
     */
    public static ArrayList<ImageItem> images = new ArrayList();
    public ImageView pageImage;
    public int pagerCount;
    public PictureAdapter pagerAdapter;
    public ViewPager imagePager;
    public int pagerStartIndex;
    public Animation pushAnimation;
    public RecyclerView indicatorRecycler;
    public AdLoadRequest bannerAdRequest;
    public RelativeLayout adContainer;
    /**
     * -1 means no item is marked yet; setupViewer sets it to initialPosition before any page
     * listener is attached.
     */
    public int currentPosition = -1;
    /**
     * Path of the shown image, read by the share button.
     */
    public String currentPath;

    /**
     * Pages are keyed by their own view (see isViewFromObject). pageImage is overwritten by every
     * page created, so it refers to the latest inflated page, not necessarily the visible one.
     */
    public class PictureAdapter extends PagerAdapter {

        class IndicatorToggleListener implements View.OnClickListener {
            IndicatorToggleListener() {
            }

            @Override
            public void onClick(View v) {
                // Tapping a picture shows or hides the indicator strip.
                if (SliderCaptureImageActivity.this.indicatorRecycler.getVisibility() == View.GONE) {
                    SliderCaptureImageActivity.this.indicatorRecycler.setVisibility(View.VISIBLE);
                } else {
                    SliderCaptureImageActivity.this.indicatorRecycler.setVisibility(View.GONE);
                }
            }
        }

        public PictureAdapter() {
        }

        @Override
        public int getCount() {
            // The page count follows the static list, so it changes only when loadImages runs.
            return SliderCaptureImageActivity.images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            if (view == object) {
                return true;
            }
            return false;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with no parent and added to the pager by hand below, because PagerAdapter
            // expects the page to be in the container.
            View layout = ((LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.picture_browser_pager, null);
            SliderCaptureImageActivity.this.pageImage = (ImageView) layout.findViewById(R.id.image);
            // Example: position 4 gets the transition name "4picture".
            ViewCompat.setTransitionName(SliderCaptureImageActivity.this.pageImage, String.valueOf(position) + "picture");
            ImageLoader.with(SliderCaptureImageActivity.this).load(SliderCaptureImageActivity.images.get(position).getPath()).applyDefaults().into(SliderCaptureImageActivity.this.pageImage);
            SliderCaptureImageActivity.this.pageImage.setOnClickListener(new IndicatorToggleListener());
            ((ViewPager) container).addView(layout);
            // The returned view is the key object that isViewFromObject and destroyItem later
            // receive.
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        PageChangeListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        // Moves the selection mark to the shown page and scrolls the indicator list to it
        @Override
        public void onPageSelected(int position) {
            // The two branches differ only in clearing the old mark. Example: going from page 2 to
            // 5, item 2 is unmarked, item 5 is marked, the strip is redrawn and scrolled to 5, and
            // currentPath becomes item 5's path.
            if (SliderCaptureImageActivity.this.currentPosition != -1) {
                SliderCaptureImageActivity.images.get(SliderCaptureImageActivity.this.currentPosition).setSelected(Boolean.valueOf(false));
                SliderCaptureImageActivity.this.currentPosition = position;
                SliderCaptureImageActivity.images.get(position).setSelected(Boolean.valueOf(true));
                SliderCaptureImageActivity.this.indicatorRecycler.getAdapter().notifyDataSetChanged();
                SliderCaptureImageActivity.this.indicatorRecycler.scrollToPosition(position);
                SliderCaptureImageActivity.this.currentPath = SliderCaptureImageActivity.images.get(position).getPath();
                return;
            }
            SliderCaptureImageActivity.this.currentPosition = position;
            SliderCaptureImageActivity.images.get(position).setSelected(Boolean.valueOf(true));
            SliderCaptureImageActivity.this.indicatorRecycler.getAdapter().notifyDataSetChanged();
            SliderCaptureImageActivity.this.indicatorRecycler.scrollToPosition(position);
            SliderCaptureImageActivity.this.currentPath = SliderCaptureImageActivity.images.get(position).getPath();
        }
    }

    class IndicatorTouchListener implements View.OnTouchListener {
        IndicatorTouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning false leaves the touch to the RecyclerView's own scrolling and clicks.
            return false;
        }
    }

    class ShareClickListener implements View.OnClickListener {
        ShareClickListener() {
        }

        @Override
        public void onClick(View v) {
            v.startAnimation(SliderCaptureImageActivity.this.pushAnimation);
            // Precondition: currentPath is set, which setupViewer does before this listener is
            // attached.
            String shareFilePath = SliderCaptureImageActivity.this.currentPath.trim();
            File shareFile = new File(shareFilePath);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // These let the receiving app open the content URI.
            sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            sendIntent.setType("vnd.android.cursor.dir/email");
            // The authority is the package name plus ".provider" and must match a FileProvider the
            // app declares for the file's directory. For the type lookup below, "/x/a.jpg" yields
            // the extension "jpg"; with no dot, lastIndexOf gives -1 and the whole path is looked
            // up.
            Uri contentUri = FileProvider.getUriForFile(SliderCaptureImageActivity.this, SliderCaptureImageActivity.this.getPackageName() + ".provider", shareFile);
            // setDataAndType replaces the type set above with the one mapped from the shared
            // file's extension.
            sendIntent.setDataAndType(contentUri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(shareFilePath.substring(shareFilePath.lastIndexOf(".") + 1)));
            // EXTRA_STREAM carries the same URI for apps that read the attachment from the extra
            // rather than from the data.
            sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
            try {
                SliderCaptureImageActivity.this.startActivity(Intent.createChooser(sendIntent, "Share File"));
            } catch (Exception e) {
                // Reached when starting the chooser throws.
                Toast.makeText(SliderCaptureImageActivity.this, "No App Available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class MyImagesClickListener implements View.OnClickListener {
        MyImagesClickListener() {
        }

        @Override
        public void onClick(View v) {
            v.startAnimation(SliderCaptureImageActivity.this.pushAnimation);
            // SelectTypeActivity.instance is finished too, so backing out of the folder list does
            // not return to it.
            if (SelectTypeActivity.instance != null) {
                SelectTypeActivity.instance.finish();
            }
            SliderCaptureImageActivity.this.startActivity(new Intent(SliderCaptureImageActivity.this, WorkImageFolderActivity.class));
            SliderCaptureImageActivity.this.finish();
        }
    }

    // Decides from the stored flags whether to load ads, ask for consent or hide the banner
    public final void checkAdGate() {
        // Same order as in SelectVideoActivity: "00u7", then the network, then "00q2" and "00j4",
        // with each failed read counting as false. Runs on every onResume.
        boolean adsRemoved = false;
        try {
            adsRemoved = PrefsManager.getInstance().getBoolean("00u7", false);
        } catch (Exception e) {
        }
        if (adsRemoved) {
            hideBannerAd();
        } else if (AdConsentHelper.isNetworkConnected(this)) {
            boolean consentRequired = false;
            try {
                consentRequired = PrefsManager.getInstance().getBoolean("00q2", false);
            } catch (Exception e2) {
                consentRequired = false;
            }
            if (!consentRequired) {
                loadAdsIfEnabled();
            } else {
                boolean consentGiven = false;
                try {
                    consentGiven = PrefsManager.getInstance().getBoolean("00j4", false);
                } catch (Exception e3) {
                }
                if (consentGiven) {
                    loadAdsIfEnabled();
                } else {
                    AdConsentHelper.requestConsent(this, this);
                }
            }
        } else {
            hideBannerAd();
        }
    }

    public final void loadAdsIfEnabled() {
        // Defaults to true, also on a failed read; only the banner is loaded on this screen.
        boolean adsEnabled = true;
        try {
            adsEnabled = PrefsManager.getInstance().getBoolean("00n5", true);
        } catch (Exception e) {
        }
        if (adsEnabled) {
            loadBannerAd();
        } else {
            hideBannerAd();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_capture_image);
        // Replace the VM policy with an empty one
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // The VM policy is process-wide, so this also drops VM checks for every later screen.
        StrictMode.setVmPolicy(builder.build());
        this.pushAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        ((ImageView) findViewById(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(SliderCaptureImageActivity.this.pushAnimation);
                SliderCaptureImageActivity.this.onBackPressed();
            }
        });
        Intent intent = getIntent();
        // The intent must carry "pos_index" as a decimal string (for example "3" gives 3) and
        // "path" for the folder.
        initialPosition = Integer.parseInt(intent.getExtras().getString("pos_index"));
        // String.valueOf turns a missing path into the text "null".
        folderPath = String.valueOf(intent.getExtras().getString("path"));
        // Images must be loaded before setupViewer, which indexes the list with initialPosition.
        loadImages();
        setupViewer();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkAdGate();
    }

    public void loadImages() {
        images = loadImagesInFolder(folderPath);
        // loadImagesInFolder already returns the cursor order reversed, so this second reversal
        // restores it. Example: cursor rows A, B, C come back as C, B, A and end here as A, B, C.
        // initialPosition indexes this final order.
        Collections.reverse(images);
    }

    /**
     * The LIKE pattern matches any path containing folder anywhere; only files directly in folder
     * are kept. % or _ in folder act as wildcards. An empty cursor makes getString throw; the
     * exception is caught and the list comes back empty.
     */
    public ArrayList<ImageItem> loadImagesInFolder(String folder) {
        ArrayList<ImageItem> items = new ArrayList();
        String[] strArr = new String[]{"_data", "_display_name", "_size"};
        // No sort order is given, so rows arrive in the provider's default order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, strArr, "_data like ? ", new String[]{"%" + folder + "%"}, null);
        try {
            cursor.moveToFirst();
            do {
                ImageItem mediaItem = new ImageItem();
                mediaItem.setName(cursor.getString(cursor.getColumnIndexOrThrow("_display_name")));
                mediaItem.setPath(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
                mediaItem.setSize(cursor.getString(cursor.getColumnIndexOrThrow("_size")));
                // Skip files of 1 KB or less
                long sizeInKb = new File(mediaItem.getPath()).length() / 1024;
                // Example: for folder /p/Q, the file /p/Q/sub/x.jpg matches the LIKE pattern, but
                // its parent /p/Q/sub differs, so it is dropped. Integer division means 2047 bytes
                // give 1 and are skipped, while 2048 bytes give 2 and are kept.
                if (sizeInKb > 1 && new File(mediaItem.getPath()).getParentFile().equals(new File(folder))) {
                    items.add(mediaItem);
                }
            } while (cursor.moveToNext());
            ArrayList<ImageItem> itemsReversed = new ArrayList();
            // Walks from the last index down to 0 to build the list in reverse.
            for (int i = items.size() - 1; i > -1; i--) {
                itemsReversed.add(items.get(i));
            }
            items = itemsReversed;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return items;
    }

    public void setupViewer() {
        this.pagerStartIndex = 0;
        this.pagerCount = 0;
        this.imagePager = (ViewPager) findViewById(R.id.imagePager);
        this.pagerAdapter = new PictureAdapter();
        this.imagePager.setAdapter(this.pagerAdapter);
        // Keeps up to 3 pages alive on each side, so instantiateItem can run for up to 7 pages at
        // once.
        this.imagePager.setOffscreenPageLimit(3);
        // Runs before the listener is added below, so onPageSelected does not fire for the first
        // page. The selection is set by hand below.
        this.imagePager.setCurrentItem(initialPosition);
        this.indicatorRecycler = (RecyclerView) findViewById(R.id.indicatorRecycler);
        this.indicatorRecycler.setHasFixedSize(true);
        // Span count 1 with HORIZONTAL orientation gives a single row that scrolls sideways.
        this.indicatorRecycler.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        // The activity is passed as the OnIndicatorClickListener, so thumbnail taps reach
        // onIndicatorClick.
        ImageIndicatorAdapter adapter = new ImageIndicatorAdapter(images, this, this);
        this.indicatorRecycler.setAdapter(adapter);
        // Precondition: initialPosition is a valid index into images. With an empty folder or an
        // out-of-range index, get throws IndexOutOfBoundsException here.
        images.get(initialPosition).setSelected(Boolean.valueOf(true));
        this.currentPosition = initialPosition;
        adapter.notifyDataSetChanged();
        this.indicatorRecycler.scrollToPosition(initialPosition);
        this.currentPath = images.get(initialPosition).getPath();
        this.imagePager.addOnPageChangeListener(new PageChangeListener());
        this.indicatorRecycler.setOnTouchListener(new IndicatorTouchListener());
        ((LinearLayout) findViewById(R.id.share)).setOnClickListener(new ShareClickListener());
        ((LinearLayout) findViewById(R.id.My_Images)).setOnClickListener(new MyImagesClickListener());
    }

    public final void loadBannerAd() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        boolean nonPersonalizedAds = false;
        try {
            nonPersonalizedAds = PrefsManager.getInstance().getBoolean("00f1", false);
        } catch (Exception e) {
        }
        if (nonPersonalizedAds) {
            this.bannerAdRequest = new AdLoadRequest.Builder().addExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            this.bannerAdRequest = new AdLoadRequest.Builder().build();
        }
        // Cleared before adding, since this runs on every resume and would otherwise stack
        // banners.
        this.adContainer = (RelativeLayout) findViewById(R.id.ad_view);
        this.adContainer.setVisibility(View.VISIBLE);
        this.adContainer.removeAllViews();
        BaseAdView adView = new AdView(this);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(AdConsentHelper.bannerAdUnitId);
        adView.loadAd(this.bannerAdRequest);
        this.adContainer.addView(adView);
    }

    public final AdSize getAdSize() {
        // Width in dp from the current configuration, so the banner fits the orientation at load
        // time.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, getResources().getConfiguration().screenWidthDp);
    }

    /**
     * The old mark is cleared and the new one set here, so a tap on the page already shown keeps
     * its mark. onPageSelected also runs when setCurrentItem changes the page.
     */
    @Override
    public void onIndicatorClick(int position) {
        // Example: with item 2 marked, a tap on 5 clears item 2, sets item 5 and redraws the
        // strip. setCurrentItem(5) then fires onPageSelected, which repeats the marking, scrolls
        // the strip and updates currentPath; currentPath changes only through that call.
        if (this.currentPosition != -1) {
            images.get(this.currentPosition).setSelected(Boolean.valueOf(false));
            this.currentPosition = position;
            images.get(position).setSelected(Boolean.valueOf(true));
            this.indicatorRecycler.getAdapter().notifyDataSetChanged();
        } else {
            // Reached only while no position is set; marking is then left to onPageSelected.
            this.currentPosition = position;
        }
        this.imagePager.setCurrentItem(position);
    }

    public final void hideBannerAd() {
        this.adContainer = (RelativeLayout) findViewById(R.id.ad_view);
        this.adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back just finishes; unlike SelectVideoActivity, no interstitial is shown here.
        closeActivity();
    }

    public final void closeActivity() {
        finish();
    }
}
