/*
 * Lists the device's videos in a grid and, when one is tapped or back is pressed, may show an
 * interstitial ad before moving on. VideoLoadTask fills videos from MediaStore off the main thread
 * behind a modal dialog, then attaches VideoGridAdapter. A tap stores the position and sets
 * currentAction to selectAction, while back sets it to defaultAction. Both paths reach
 * finishOrOpenEditor: directly, after the ad is dismissed, or when it fails to show. That method
 * either finishes this activity or opens SelectTypeActivity with the chosen path. Each onResume
 * rereads stored flags to decide whether to show a banner and preload the interstitial.
 */
package com.synorel.videotophoto.converter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

import unnamed.AdConsentHelper;
import unnamed.AdLoadError;
import unnamed.AdLoadRequest;
import unnamed.CompatActivity;
import unnamed.PrefsManager;
import unnamed.PressAnimator;
import unnamed.VideoGridAdapter;
import unnamed.VideoItem;

public class SelectVideoActivity extends CompatActivity {
    /**
     * Set to the newest instance in onCreate and never cleared in this class, so other classes can
     * reach the activity statically.
     */
    public static Activity instance;
    public VideoGridAdapter videoAdapter;
    public GridView videoGrid;
    public ArrayList<VideoItem> videos;
    public RelativeLayout adContainer;
    public AdLoadRequest interstitialAdRequest, bannerAdRequest;
    public InterstitialAd interstitialAd;
    public ProgressDialog progressDialog;
    public int selectedIndex;
    public VideoLoadTask loadTask;
    /**
     * Only equality matters: finishOrOpenEditor and openVideoEditor compare currentAction
     * case-insensitively against the other two. It starts equal to defaultAction, so without a
     * tap, proceeding finishes the activity.
     */
    public String currentAction = "00j5", defaultAction = "00j5", selectAction = "00c4";

    /**
     * Dismissal and a failure to show move on through finishOrOpenEditor, the failure dropping the
     * ad. Showing drops the ad reference so a shown ad is not shown again.
     */
    class InterstitialCallback extends FullScreenContentCallback {
        InterstitialCallback() {
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            Log.e("TAG", "The ad was dismissed.");
            SelectVideoActivity.this.finishOrOpenEditor();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            Log.e("TAG", "The ad failed to show.");
            SelectVideoActivity.this.interstitialAd = null;
            SelectVideoActivity.this.finishOrOpenEditor();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            SelectVideoActivity.this.interstitialAd = null;
            Log.e("TAG", "The ad was shown.");
        }
    }

    class VideoClickListener implements AdapterView.OnItemClickListener {

        VideoClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // The grid position doubles as an index into videos, which holds because the adapter
            // is built over that same list.
            SelectVideoActivity.this.selectedIndex = position;
            SelectVideoActivity.this.currentAction = SelectVideoActivity.this.selectAction;
            SelectVideoActivity.this.onVideoSelected();
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread around doInBackground, so the dialog
     * stays up for the whole query. The String argument and result carry nothing.
     */
    public class VideoLoadTask extends AsyncTask<String, Void, String> {
        VideoLoadTask() {
        }

        @Override
        public String doInBackground(String... f_url) {
            SelectVideoActivity.this.loadVideos();
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            SelectVideoActivity.this.progressDialog = new ProgressDialog(SelectVideoActivity.this);
            SelectVideoActivity.this.progressDialog.setMessage("Please wait...");
            SelectVideoActivity.this.progressDialog.setIndeterminate(false);
            // Not cancelable, so the user cannot reach the empty grid until onPostExecute
            // dismisses the dialog.
            SelectVideoActivity.this.progressDialog.setCancelable(false);
            SelectVideoActivity.this.progressDialog.show();
        }

        @Override
        public void onPostExecute(String gif_url) {
            // The adapter is created only after loadVideos has returned, so the grid shows nothing
            // while loading.
            SelectVideoActivity.this.videoAdapter = new VideoGridAdapter(SelectVideoActivity.this, SelectVideoActivity.this.videos);
            SelectVideoActivity.this.videoGrid.setAdapter(SelectVideoActivity.this.videoAdapter);
            SelectVideoActivity.this.progressDialog.dismiss();
        }
    }

    public SelectVideoActivity() {
        this.selectedIndex = 0;
        // Starts empty so that loadVideos can append to it.
        this.videos = new ArrayList<>();
    }

    // Decides from the stored flags whether to load ads, ask for consent or hide the banner
    public final void checkAdGate() {
        // Called from every onResume. Checks run in order: "00u7", then the network, then "00q2"
        // and "00j4", and each failed read counts as false. Example: "00u7" false, online, "00q2"
        // true and "00j4" false lead to AdConsentHelper.requestConsent instead of loading ads.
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
        // Defaults to true, also when the read fails. The interstitial is only preloaded here;
        // showAdThenProceed shows it later.
        boolean adsEnabled = true;
        try {
            adsEnabled = PrefsManager.getInstance().getBoolean("00n5", true);
        } catch (Exception e) {
        }
        if (adsEnabled) {
            loadBannerAd();
            loadInterstitialAd();
            return;
        }
        hideBannerAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen hides the status bar while this activity is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.actviity_select_video);
        instance = this;
        // The back button goes through onBackPressed, so leaving by it also passes through the ad
        // logic.
        PressAnimator.attachTo((ImageView) findViewById(R.id.back_btn)).setScale(1, 10.0f).setPushDuration(50).setReleaseDuration(125).setPushInterpolator(PressAnimator.defaultInterpolator).setReleaseInterpolator(PressAnimator.defaultInterpolator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectVideoActivity.this.onBackPressed();
            }
        });
        this.videoGrid = (GridView) findViewById(R.id.gridView);
        this.loadTask = new VideoLoadTask();
        try {
            // Any exception from starting the task is dropped, which leaves the grid without an
            // adapter.
            this.loadTask.execute(new String[0]);
        } catch (Exception e) {
            e.toString();
        }
        this.videoGrid.setOnItemClickListener(new VideoClickListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        checkAdGate();
    }

    public void loadVideos() {
        Uri videoFilesUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] videoProjection = new String[]{"_id", "_data", "_display_name", "_size", "duration", "date_added"};
        // Newest first by datetaken; a sort column need not be in the projection.
        Cursor videoCursor = getApplicationContext().getContentResolver().query(videoFilesUri, videoProjection, null, null, "datetaken DESC");
        int videoPathCol = videoCursor.getColumnIndexOrThrow("_data");
        int videoNameCol = videoCursor.getColumnIndexOrThrow("_display_name");
        int videoDurationCol = videoCursor.getColumnIndexOrThrow("duration");
        while (videoCursor.moveToNext()) {
            // Each item gets its display name, the shared collection URI rather than a per-video
            // URI, the duration, and the file path from _data.
            this.videos.add(new VideoItem(videoCursor.getString(videoNameCol), videoFilesUri.toString(), Long.valueOf(videoCursor.getLong(videoDurationCol)), videoCursor.getString(videoPathCol)));
        }
        videoCursor.close();
    }

    public final void hideBannerAd() {
        this.adContainer = (RelativeLayout) findViewById(R.id.ad_view);
        // GONE also frees the banner's layout space.
        this.adContainer.setVisibility(View.GONE);
    }

    public final void loadBannerAd() {
        Bundle extras = new Bundle();
        // The npa extra is attached only when "00f1" is true; otherwise a plain request is built.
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
        this.adContainer = (RelativeLayout) findViewById(R.id.ad_view);
        this.adContainer.setVisibility(View.VISIBLE);
        // Cleared first because this runs on every resume; without it, each return to the screen
        // would add another banner.
        this.adContainer.removeAllViews();
        BaseAdView adView = new AdView(this);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(AdConsentHelper.bannerAdUnitId);
        adView.loadAd(this.bannerAdRequest);
        this.adContainer.addView(adView);
    }

    public final void loadInterstitialAd() {
        try {
            boolean nonPersonalizedAds = false;
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            nonPersonalizedAds = PrefsManager.getInstance().getBoolean("00f1", false);
            if (nonPersonalizedAds) {
                this.interstitialAdRequest = new AdLoadRequest.Builder().addExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                this.interstitialAdRequest = new AdLoadRequest.Builder().build();
            }
            // Loading is asynchronous, so interstitialAd stays null until onAdLoaded. A tap or
            // back before then skips the ad in showAdThenProceed.
            InterstitialAd.load(this, AdConsentHelper.interstitialAdUnitId, this.interstitialAdRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    SelectVideoActivity.this.interstitialAd = ad;
                }

                @Override
                public void onAdFailedToLoad(AdLoadError unused) {
                    SelectVideoActivity.this.interstitialAd = null;
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    // Shows the interstitial only while the app is at least started, otherwise proceeds directly
    public final void showAdThenProceed() {
        if (this.interstitialAd != null) {
            // Checks the whole app process, not this activity, so the ad is not shown while the
            // app is in the background.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                showInterstitialAd();
                return;
            } else {
                finishOrOpenEditor();
                return;
            }
        }
        finishOrOpenEditor();
    }

    public final void closeActivity() {
        finish();
    }

    public final void finishOrOpenEditor() {
        // Example: after back, currentAction equals defaultAction and the activity finishes. After
        // a tap, it equals selectAction and openVideoEditor starts SelectTypeActivity.
        if (this.currentAction.equalsIgnoreCase(this.defaultAction)) {
            closeActivity();
        } else {
            openVideoEditor();
        }
    }

    public final void showInterstitialAd() {
        if (this.interstitialAd != null) {
            // The callback is set before show so that dismissal or a failure to show continues
            // through finishOrOpenEditor.
            this.interstitialAd.setFullScreenContentCallback(new InterstitialCallback());
        }
        this.interstitialAd.show(this);
    }

    public final AdSize getAdSize() {
        // Banner width is the current screen width in dp, so the size follows the orientation at
        // load time.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, getResources().getConfiguration().screenWidthDp);
    }

    public void onVideoSelected() {
        // With "00u7" true, a tap opens the editor at once with no ad.
        boolean adsRemoved = false;
        try {
            adsRemoved = PrefsManager.getInstance().getBoolean("00u7", false);
        } catch (Exception e) {
        }
        if (adsRemoved) {
            openVideoEditor();
        } else {
            showAdThenProceed();
        }
    }

    public void openVideoEditor() {
        if (this.currentAction.equalsIgnoreCase(this.selectAction)) {
            // The path comes from the item at the tapped index and is passed as the "videoPath"
            // extra. Finishing removes this screen from the back stack.
            String videoPath = this.videos.get(this.selectedIndex).getPath();
            Intent intent = new Intent(this, SelectTypeActivity.class);
            intent.putExtra("videoPath", videoPath);
            startActivity(intent);
            finish();
            return;
        }
        closeActivity();
    }

    @Override
    public void onBackPressed() {
        // Reset first so that any later finishOrOpenEditor finishes instead of opening the editor
        // for an earlier tap.
        this.currentAction = this.defaultAction;
        boolean adsRemoved = false;
        try {
            adsRemoved = PrefsManager.getInstance().getBoolean("00u7", false);
        } catch (Exception e) {
        }
        if (adsRemoved) {
            closeActivity();
        } else {
            showAdThenProceed();
        }
    }
}
