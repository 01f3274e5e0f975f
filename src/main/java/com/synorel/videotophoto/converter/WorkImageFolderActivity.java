/*
 * Lists the image folders found under a directory named "Video To Photo Converter", one folder per
 * row, and opens a tapped folder in WorkImagesActivity. onCreate stores the views in static fields
 * and calls loadFolders, which gets the folders from MediaStore through getImageFolders. Each
 * onResume runs loadAds, which checks stored flags, the network and consent before loading a
 * banner and an interstitial. A back press goes through showInterstitialOrExit, which shows a
 * loaded interstitial while the app is in the foreground; otherwise, or after the ad is dismissed,
 * handleExit finishes the screen.
 */
package com.synorel.videotophoto.converter;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.ArrayList;

import unnamed.AdConsentHelper;
import unnamed.AdLoadError;
import unnamed.AdLoadRequest;
import unnamed.CompatActivity;
import unnamed.FolderAdapter;
import unnamed.ImageFolder;
import unnamed.ImageHolder;
import unnamed.ImageItem;
import unnamed.ItemClickListener;
import unnamed.ListItemDecoration;
import unnamed.PrefsManager;

public class WorkImageFolderActivity extends CompatActivity implements ItemClickListener {
    /**
     * Static references let the static loadFolders reach the activity and its views; each onCreate
     * overwrites them, so they point at the most recently created instance.
     */
    public static WorkImageFolderActivity instance;
    public static RecyclerView folderRecycler;
    public static TextView emptyView;
    public Animation buttonAnimation;
    public static ArrayList<ImageFolder> folderList;
    public String folderPath, folderName;

    /**
     * currentState is compared with finishState and retryState in handleExit and finishIfNotRetry;
     * onBackPressed sets it to finishState before any exit path runs.
     */
    public String currentState = "00o6";
    public String finishState = "00o6";
    public String retryState = "00p4";

    /**
     * Set by loadInterstitial's callback and cleared when the ad is shown or fails to load;
     * showInterstitialOrExit checks it for null.
     */
    public InterstitialAd interstitialAd;
    public AdLoadRequest adRequest, interstitialAdRequest;
    public RelativeLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_image_folder);
        buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        ImageView backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                view.startAnimation(buttonAnimation);
                onBackPressed();
            }
        });
        instance = this;
        emptyView = findViewById(R.id.empty);
        folderRecycler = findViewById(R.id.folderRecycler);
        RecyclerView.LayoutManager layoutManager;
        // A grid with one span lays the folders out as a single-column list.
        layoutManager = new GridLayoutManager(this, 1);
        folderRecycler.setLayoutManager(layoutManager);

        loadFolders();

    }


    public static void loadFolders() {

        folderRecycler.addItemDecoration(new ListItemDecoration(instance));
        folderRecycler.setHasFixedSize(true);

        // getImageFolders runs the MediaStore query on the calling thread; an empty result,
        // including one cut short by an exception, shows emptyView instead of the list.
        folderList = instance.getImageFolders();
        if (folderList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            folderRecycler.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            folderRecycler.setVisibility(View.VISIBLE);
            // The activity is passed as both context and ItemClickListener, so folder taps come
            // back to onFolderClick.
            FolderAdapter adapter = new FolderAdapter(folderList, instance, instance);
            folderRecycler.setAdapter(adapter);
        }


    }

    /**
     * Scans the images in external MediaStore, keeps those whose grandparent directory is named
     * "Video To Photo Converter", and groups them by parent folder into one ImageFolder each, with
     * a count and one image path.
     */
    public final ArrayList<ImageFolder> getImageFolders() {
        int j;
        ArrayList<String> folders_id = new ArrayList<>();
        ArrayList<ImageFolder> ydatalist = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID,
        };

        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        try {
            if (cursor != null)
                cursor.moveToFirst();
            do {

                ImageFolder ydata = new ImageFolder();
                String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String strArray[] = data.split("/");
                // j indexes the grandparent directory: /storage/emulated/0/Pictures/Video To Photo
                // Converter/Clip1/a.jpg splits into 8 parts, the first one empty, so j = 5 picks
                // "Video To Photo Converter". A path with fewer than three parts makes j negative
                // and the exception ends the scan in the catch.
                j = strArray.length - 3;
                Log.e("foldernm", ":" + strArray[j]);

                if (strArray[j].equals("Video To Photo Converter")) {


                    File file = new File(data);
                    // Integer division means only files of at least 2048 bytes pass: 2047 bytes
                    // gives 1 and is skipped, 2048 gives 2.
                    long fileSize = file.length() / 1024; // Get size and convert bytes into Kb.
                    if (fileSize > 1) {

                        String imageName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));

                        String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                        // Cuts data back to the end of its bucket directory and adds a slash, e.g.
                        // .../Video To Photo Converter/Clip1/, which is the key that groups
                        // images. If bucketName followed by a slash does not occur in the path,
                        // substring throws and the catch ends the scan.
                        String modifieddata = data.substring(0, data.lastIndexOf(bucketName + "/")) + bucketName + "/";

                        // The first image of a folder creates its entry; later ones update it, so
                        // the entry's image path ends as the last matching row the cursor returned
                        // and its count as the number of matching images.
                        if (!folders_id.contains(modifieddata)) {
                            folders_id.add(modifieddata);
                            ydata.setFolderPath(modifieddata);
                            ydata.setFolderName(bucketName);
                            ydata.setImagePath(data);
                            ydata.increaseCount();

                            ydatalist.add(ydata);
                        } else {
                            for (int i = 0; i < ydatalist.size(); i++) {
                                if (ydatalist.get(i).getFolderPath().equals(modifieddata)) {
                                    ydatalist.get(i).setImagePath(data);
                                    ydatalist.get(i).increaseCount();
                                }
                            }
                        }
                    }
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            // The catch sits outside the loop, so any exception stops the scan and the list
            // returned holds only the folders gathered before the failing row.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return ydatalist;
    }


    @Override
    public void onImageClick(ImageHolder bitmap, int pos, ArrayList<ImageItem> imagewrapper) {

    }

    @Override
    public void onFolderClick(String folderPathTo, String folderNameTo) {
        // The path and name go out as extras; WorkImagesActivity reads the "folderPath" extra to
        // query its images.
        folderPath = folderPathTo;
        folderName = folderNameTo;

        Intent i = new Intent(instance, WorkImagesActivity.class);
        i.putExtra("folderPath", folderPath);
        i.putExtra("folderName", folderName);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // Because currentState is set to finishState here, handleExit takes its closeScreen branch
        // whether it runs directly or after the interstitial is dismissed.
        currentState = finishState;


        boolean RemoveAllAds = false;


        try {
            // If reading the flag throws, it stays false and the interstitial path is taken.
            RemoveAllAds = PrefsManager.getInstance().getBoolean("00u7", false);
        } catch (Exception ignored) {

        }
        if (!RemoveAllAds) {
            showInterstitialOrExit();
        } else {
            closeScreen();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so ads are requested again each time the screen returns, e.g.
        // after coming back from WorkImagesActivity.
        loadAds();
    }

    // Shows ads only when they are not removed and consent allows it.
    public final void loadAds() {

        boolean RemoveAllAds = false;


        try {
            RemoveAllAds = PrefsManager.getInstance().getBoolean("00u7", false);
        } catch (Exception ignored) {

        }
        if (!RemoveAllAds) {
            // Without a network connection the banner container is hidden and no ad is requested.
            if (AdConsentHelper.isNetworkConnected(this)) {

                boolean consentRequired = false, consentGiven = false;
                try {
                    consentRequired = PrefsManager.getInstance().getBoolean("00q2", false);
                } catch (Exception ignored) {

                }
                // When consent is required but not yet recorded, AdConsentHelper.requestConsent is
                // called with this activity instead of loading ads; when it is not required, ads
                // load straight away.
                if (consentRequired) {
                    try {
                        consentGiven = PrefsManager.getInstance().getBoolean("00j4", false);
                    } catch (Exception ignored) {

                    }
                    if (consentGiven) {
                        showAdsIfEnabled();
                    } else {
                        AdConsentHelper.requestConsent(this, this);
                    }


                } else {
                    showAdsIfEnabled();
                }
            } else {
                hideBanner();
            }


        } else {
            hideBanner();
        }
    }

    public final void showAdsIfEnabled() {

        // The default passed is true and an exception also leaves it true, so ads load unless the
        // flag under "00n5" is stored as false.
        boolean adsEnabled = true;
        try {
            adsEnabled = PrefsManager.getInstance().getBoolean("00n5", true);
        } catch (Exception ignored) {
        }
        if (adsEnabled) {
            loadBanner();
            loadInterstitial();
        } else {
            hideBanner();
        }
    }

    public final void closeScreen() {

        finish();
    }

    public final void showInterstitial() {
        if (interstitialAd != null) {
            // The callback is attached before showing: clearing interstitialAd once shown makes a
            // later back press skip the spent ad, and dismissal continues the exit through
            // onInterstitialDismissed.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.e("TAG", "The ad was dismissed.");
                    onInterstitialDismissed(WorkImageFolderActivity.this);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.e("TAG", "The ad failed to show.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    interstitialAd = null;
                    Log.e("TAG", "The ad was shown.");
                }
            });
        }

        interstitialAd.show(this);
    }

    public final void hideBanner() {
        // The container is looked up on each call, so this works even before loadBanner has
        // assigned adContainer.
        adContainer = findViewById(R.id.ad_view);
        adContainer.setVisibility(View.GONE);
    }

    public final void loadBanner() {
        Bundle extras = new Bundle();
        // The "npa" extra set to "1" asks AdMob for non-personalized ads; the bundle is attached
        // only when the flag under "00f1" is true.
        extras.putString("npa", "1");

        boolean nonPersonalizedAds = false;
        try {
            nonPersonalizedAds = PrefsManager.getInstance().getBoolean("00f1", false);
        } catch (Exception ignored) {
        }
        if (nonPersonalizedAds) {
            adRequest = new AdLoadRequest
                    .Builder().addExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdLoadRequest.Builder().build();
        }


        adContainer = findViewById(R.id.ad_view);
        adContainer.setVisibility(View.VISIBLE);
        // Clearing the container first keeps repeated onResume calls from stacking banners.
        adContainer.removeAllViews();
        BaseAdView adView = new AdView(this);
        // The size comes from the current screen width, so the banner matches the present
        // orientation.
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(AdConsentHelper.bannerAdUnitId);
        adView.loadAd(adRequest);
        adContainer.addView(adView);
    }

    public final void loadInterstitial() {
        try {

            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            if (PrefsManager.getInstance().getBoolean("00f1", false)) {
                interstitialAdRequest = new AdLoadRequest
                        .Builder().addExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitialAdRequest = new AdLoadRequest.Builder().build();
            }
            // Loading is asynchronous: interstitialAd keeps its old value until a callback runs,
            // and a failure resets it to null so the exit path skips the ad.
            InterstitialAd.load(this, AdConsentHelper.interstitialAdUnitId, interstitialAdRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(AdLoadError loadAdError) {

                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd ad) {

                            interstitialAd = ad;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void handleExit() {
        // The screen closes when currentState matches finishState, ignoring case; otherwise
        // finishIfNotRetry closes it unless currentState matches retryState.
        if (currentState.equalsIgnoreCase(finishState)) {
            closeScreen();
        } else {
            finishIfNotRetry();
        }
    }

    public final void showInterstitialOrExit() {
        if (interstitialAd != null) {

            // This checks the whole process lifecycle, not just this activity's, so the ad is
            // shown only while the app is at least started; otherwise the screen closes without
            // it.
            if (ProcessLifecycleOwner.get()
                    .getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                showInterstitial();
            } else {
                handleExit();
            }

        } else {

            handleExit();

        }
    }

    /**
     * Static bridge that the interstitial callback uses to resume the exit on the given activity.
     */
    public static void onInterstitialDismissed(WorkImageFolderActivity activity) {
        activity.handleExit();
    }

    public final AdSize getAdSize() {
        // screenWidthDp already reflects the current orientation and is in density-independent
        // pixels, the unit the adaptive size method takes.
        int widthDp = getResources().getConfiguration().screenWidthDp;

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, widthDp);


    }


    public void finishIfNotRetry() {

        if (!currentState.equalsIgnoreCase(retryState)) {
            closeScreen();
        }

    }
}
