/*
 * Shows a swipeable full-screen gallery of the images passed to setSliderData, with a horizontal
 * strip of thumbnail indicators kept in step with the pager, plus share, delete and a banner ad.
 * setSliderData must run before this activity is created, because onCreate reads the static
 * sliderImages and startIndex and calls get(startIndex) on the list. The page on screen is tracked
 * in two fields: currentPage, which the page-selected listener and onIndicatorClick update by
 * clearing the old item's selected flag and setting the new one, and currentPath, which share and
 * delete act on. Each onResume re-runs the ad gating in checkConsentAndLoadAd, which reads the
 * preference flags that SplashActivity writes.
 */
package com.synorel.videotophoto.converter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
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
import android.widget.TextView;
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

import unnamed.AdConsentHelper;
import unnamed.AdLoadRequest;
import unnamed.CompatActivity;
import unnamed.ImageIndicatorAdapter;
import unnamed.ImageItem;
import unnamed.ImageLoader;
import unnamed.OnIndicatorClickListener;
import unnamed.PrefsManager;

/**
 * Implements OnIndicatorClickListener so the indicator adapter built in onCreate can report strip
 * taps back through onIndicatorClick.
 */
public class SliderImagerViewActivity extends CompatActivity implements OnIndicatorClickListener {

    /**
     * Assigned by reference in setSliderData, so the selected flags set here change the caller's
     * ImageItem objects; the pager adapter and the indicator adapter both read this same list.
     */
    public static ArrayList<ImageItem> sliderImages = new ArrayList<>();
    /**
     * Must be a valid index into sliderImages, since onCreate calls get(startIndex) without a
     * range check.
     */
    public static int startIndex = 0;
    /**
     * The context given to setSliderData; the pager adapter loads images through it rather than
     * through this activity.
     */
    public static Context context;
    public ViewPager imagePager;
    public ImagePagerAdapter pagerAdapter;
    public int dragState;
    public int settleState;
    public RecyclerView indicatorRecycler;
    /**
     * -1 means no item is marked yet; onCreate sets it to startIndex, so the -1 branches only run
     * before that point.
     */
    public int currentPage = -1;
    /**
     * Overwritten by every instantiateItem call, so with offscreen pages kept alive it holds the
     * most recently built page's image, which is not necessarily the visible one.
     */
    public ImageView currentImageView;
    /**
     * Path of the image now on screen; set in onCreate for the start page and in onPageSelected
     * afterwards.
     */
    public String currentPath;
    public Animation pushAnimation;
    public RelativeLayout adContainer;
    /**
     * Rebuilt on every showAd call, so it always reflects the current "00f1" value.
     */
    public AdLoadRequest adRequest;

    /**
     * A stored "00u7" of true hides the banner outright. Otherwise the banner is hidden when
     * AdConsentHelper.isNetworkConnected is false. When online, the banner loads unless
     * "00q2" is true and "00j4" is false, in which case the consent form is shown instead. Each
     * failed prefs read falls back to false.
     */
    public final void checkConsentAndLoadAd() {
        boolean adsRemoved = false;

        try {
            adsRemoved = PrefsManager.getInstance().getBoolean("00u7", false);
        } catch (Exception e) {}

        if (adsRemoved) {
            hideAd();
            return;
        }

        if (AdConsentHelper.isNetworkConnected(this)) {
            boolean consentRequired = false;

            try {
                consentRequired = PrefsManager.getInstance().getBoolean("00q2", false);
            } catch (Exception e) {}

            if (consentRequired) {
                boolean consentSaved = false;

                try {
                    consentSaved = PrefsManager.getInstance().getBoolean("00j4", false);
                } catch (Exception e) {}

                if (consentSaved) {
                    loadAdWithConsent();
                } else {
                    AdConsentHelper.requestConsent(SliderImagerViewActivity.this, this);
                }
            } else {
                loadAdWithConsent();
            }
        } else {
            hideAd();
        }
    }

    /**
     * "00n5" is written in SplashActivity.onCreate with the result of isInstalledFromStore, so an
     * app not installed by a listed installer hides the banner here; the default of true means a
     * failed read still shows it.
     */
    public final void loadAdWithConsent() {

        boolean adStatus = true;

        try {
            adStatus = PrefsManager.getInstance().getBoolean("00n5", true);
        } catch (Exception e) {}

        if (adStatus) {
            showAd();
        } else {
            hideAd();
        }
    }


    public final void closeScreen() {
        SliderImagerViewActivity.this.finish();
    }

    /**
     * Looks the container up again on each call, so it works even when showAd has never assigned
     * adContainer, for example on the first onResume.
     */
    public final void hideAd() {
        adContainer = findViewById(R.id.ad_view);
        adContainer.setVisibility(View.GONE);
    }

    public final void showAd() {

        // The "npa" extra is attached only when "00f1" is true, which SplashActivity stores when
        // NON_PERSONALIZED is chosen.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        boolean checkAdType = false;
        try {
            checkAdType = PrefsManager.getInstance().getBoolean("00f1" , false);
        } catch (Exception e) {}

        // Request non-personalized ads when that was chosen
        if(checkAdType){
            adRequest = new AdLoadRequest.Builder()
                    .addExtrasBundle(AdMobAdapter.class, extras).build();
        }else{
            adRequest = new AdLoadRequest.Builder().build();
        }


        adContainer = findViewById(R.id.ad_view);

        adContainer.setVisibility(View.VISIBLE);
        // showAd runs on every resume and adds a new AdView each time, so without this clear the
        // banners would stack in the container.
        adContainer.removeAllViews(); // Clear any existing ad

        // Create the banner view
        BaseAdView adView = new AdView(this);
        // Width comes from the current configuration, so the banner is sized for the screen width
        // at the time of this call.
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize); // Set the ad size
        adView.setAdUnitId(AdConsentHelper.bannerAdUnitId); // Set the ad unit ID

        // Load the banner ad
        adView.loadAd(adRequest);

        // Add the ad to the container
        adContainer.addView(adView);
    }

    public final AdSize createAdSize() {
        // Adaptive ad size for the screen width in dp
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, getResources().getConfiguration().screenWidthDp);
    }


    /**
     * Cancel only dismisses. Confirm deletes the file at currentPath, rebuilds the static folder
     * list via WorkImageFolderActivity.loadFolders, and then either finishes the
     * WorkImagesActivity instance when no folders remain or reloads its image list, before closing
     * this screen too.
     */
    public void showDeleteDialog() {
        TextView cancelBtn, addBtn;
        final Dialog dialog = new Dialog(SliderImagerViewActivity.this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.delete_dialog);
        cancelBtn = dialog.findViewById(R.id.cancel_btn);
        addBtn = dialog.findViewById(R.id.add_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new File(currentPath).delete();
                WorkImageFolderActivity.loadFolders();
                // An empty folder list means no folder is left to browse, so the image list screen
                // is closed rather than refreshed.
                if(WorkImageFolderActivity.folderList.size() == 0){
                    WorkImagesActivity.instance.finish();
                }else{
                    WorkImagesActivity.loadImageList();
                }
                dialog.dismiss();
                SliderImagerViewActivity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * Called when an indicator is tapped. The old page's mark is cleared and the new one set here,
     * so a tap on the page already shown keeps its mark. Once the pager moves, the page-selected
     * listener set in onCreate marks the new page and scrolls the strip.
     */
    @Override
    public void onIndicatorClick(int position) {
        // After onCreate, currentPage is never -1, so the else branch is the one normally taken.
        if(currentPage == -1){
            currentPage = position;
        }else{
            sliderImages.get(currentPage).setSelected(false);
            currentPage = position;
            sliderImages.get(currentPage).setSelected(true);
            indicatorRecycler.getAdapter().notifyDataSetChanged();
        }
        // When position differs from the current page, this also fires onPageSelected, which
        // repeats the marking, scrolls the strip and updates currentPath.
        imagePager.setCurrentItem(position);
    }

    //back press event
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeScreen();
    }

    //set slider images
    public static void setSliderData(ArrayList<ImageItem> imageData, int index, Context context){
        sliderImages = imageData;
        startIndex = index;
        SliderImagerViewActivity.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreate and every return to this screen, so the banner decision and
        // banner view are redone each time.
        checkConsentAndLoadAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_imager_view);
        // Reset the VM policy to an empty one
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        pushAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);

        ImageView backBtn = findViewById(R.id.back_btn);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(pushAnimation);
                SliderImagerViewActivity.this.onBackPressed();
            }
        });


        dragState = ViewPager.SCROLL_STATE_IDLE;
        settleState = ViewPager.SCROLL_STATE_IDLE;
        //initialize imager view pager
        imagePager = findViewById(R.id.imagePager);
        pagerAdapter = new ImagePagerAdapter();
        imagePager.setAdapter(pagerAdapter);
        //show offscreen pages
        imagePager.setOffscreenPageLimit(3);
        // Called before the page listener is added, so this first jump fires no onPageSelected
        // here; the lines below mark startIndex and set currentPath by hand instead.
        imagePager.setCurrentItem(startIndex);

        indicatorRecycler = findViewById(R.id.indicatorRecycler);
        indicatorRecycler.setHasFixedSize(true);
        // One horizontal row, so the indicators form a single scrolling strip.
        indicatorRecycler.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        ImageIndicatorAdapter indicatorAdapter = new ImageIndicatorAdapter(sliderImages,this, this);
        indicatorRecycler.setAdapter(indicatorAdapter);
        // Marks the starting item and records it in currentPage, so the first swipe clears this
        // mark in onPageSelected's first branch.
        sliderImages.get(startIndex).setSelected(true);
        currentPage = startIndex;
        indicatorAdapter.notifyDataSetChanged();
        indicatorRecycler.scrollToPosition(startIndex);
        // Needed because onPageSelected has not fired for the starting page, so share and delete
        // would otherwise have no path.
        currentPath = sliderImages.get(startIndex).getPath();
        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Example: with startIndex 2, swiping to page 3 clears item 2's flag, sets item 3's,
            // redraws the whole strip, scrolls it so item 3 is visible and sets currentPath to
            // item 3's path. The second branch does the same except that it has no previous item
            // to clear.
            @Override
            public void onPageSelected(int position) {
                if(currentPage != -1){
                    sliderImages.get(currentPage).setSelected(false);
                    currentPage = position;
                    sliderImages.get(currentPage).setSelected(true);
                    indicatorRecycler.getAdapter().notifyDataSetChanged();
                    indicatorRecycler.scrollToPosition(position);
                    currentPath = sliderImages.get(position).getPath();
                }else{
                    currentPage = position;
                    sliderImages.get(currentPage).setSelected(true);
                    indicatorRecycler.getAdapter().notifyDataSetChanged();
                    indicatorRecycler.scrollToPosition(position);
                    currentPath = sliderImages.get(position).getPath();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Returning false leaves the event unconsumed, so the RecyclerView still handles its own
        // scrolling and item taps.
        indicatorRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        LinearLayout shareBtn, deleteBtn;
        shareBtn = findViewById(R.id.share);
        deleteBtn = findViewById(R.id.delete);

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(pushAnimation);
                // trim removes any surrounding whitespace from the stored path before the File is
                // built and the extension is read.
                String fileWithinMyDir = currentPath.trim();

                File fileWithinMyDir2 = new File(fileWithinMyDir);

                Intent intent = new Intent(Intent.ACTION_SEND);

                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                intent.setType("vnd.android.cursor.dir/email");

                // The authority must match the provider declared as "<package>.provider".
                // FileProvider throws IllegalArgumentException for a file outside its configured
                // paths, and this call sits outside the try below.
                Uri myUri = FileProvider.getUriForFile(
                        SliderImagerViewActivity.this,
                        getPackageName() + ".provider",
                        fileWithinMyDir2);

                // The extension is the text after the last dot, so "/x/a.jpg" gives "jpg" and the
                // MIME type for jpg. With no dot, lastIndexOf gives -1 and the whole path is
                // looked up instead. setDataAndType replaces the type set earlier.
                intent.setDataAndType(myUri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileWithinMyDir.substring(fileWithinMyDir.lastIndexOf(".") + 1)));

                intent.putExtra(Intent.EXTRA_STREAM, myUri);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");

                // Opening the chooser can fail when no activity can take the intent, so any
                // exception shows a short toast instead of crashing.
                try {
                    startActivity(Intent.createChooser(intent, "Share File"));
                } catch (Exception e) {
                    Toast.makeText(SliderImagerViewActivity.this, "No App Available", Toast.LENGTH_SHORT).show();
                }


            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(pushAnimation);
                // Deletion itself happens only after confirmation in the dialog.
                showDeleteDialog();
            }
        });
    }

    //image pager adapter
    public class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Count follows the shared list, so pages and indicators always cover the same items.
            return sliderImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final LayoutInflater inflater = (LayoutInflater) container.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, then attached to the pager by hand just before returning.
            View itemView = inflater.inflate(R.layout.picture_browser_pager, null);
            currentImageView = itemView.findViewById(R.id.image);
            // Gives each page a transition name unique to its position, for example "3picture" for
            // position 3.
            ViewCompat.setTransitionName(currentImageView, String.valueOf(position) + "picture");
            ImageItem imageItem = sliderImages.get(position);

            // Loads through the static context stored by setSliderData, not the container's
            // context.
            ImageLoader.with(context)
                    .load(imageItem.getPath())
                    .applyDefaults()
                    .into(currentImageView);

            currentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping any image toggles the indicator strip between shown and hidden.
                    if(indicatorRecycler.getVisibility() == View.GONE){
                        indicatorRecycler.setVisibility(View.VISIBLE);
                    }else{
                        indicatorRecycler.setVisibility(View.GONE);
                    }
                }
            });
            ((ViewPager) container).addView(itemView);
            return itemView;
        }

        /**
         * Removes exactly the view that instantiateItem returned for this position.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }
}
