/*
 * Lets the user play a video, tap to save the frame at the playback position as a PNG, JPEG or
 * WEBP file, and optionally draw a styled text stamp onto each saved frame. While playing,
 * progressUpdater polls the position every 500 ms to move the seek bar. Each capture pulls its
 * frame from the shared metadataRetriever in a background AsyncTask, stamps it through
 * drawStampOnBitmap using the style fields the tool panels edit, writes the file and adds a
 * rounded thumbnail to the strip. The done button and back both set currentState and may show an
 * interstitial; proceedAfterAd then finishes the activity or opens SliderCaptureImageActivity on
 * the output folder.
 */
package com.synorel.videotophoto.converter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.ThumbnailUtils;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView.WHEEL_TYPE;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.synorel.videotophoto.converter.colorpicker.ColorPickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.AdConsentHelper;
import unnamed.AdLoadError;
import unnamed.AdLoadRequest;
import unnamed.AppFolder;
import unnamed.BitmapUtils;
import unnamed.CapturedImageAdapter;
import unnamed.ColorPickedListener;
import unnamed.CompatActivity;
import unnamed.DateAdapter;
import unnamed.FontAdapter;
import unnamed.ItemClickHelper;
import unnamed.PrefsManager;
import unnamed.PressAnimator;
import unnamed.VideoUtils;

/**
 * Screen state lives in public fields that the listeners read and write on the main thread. The
 * capture task is the exception: it reads imageFormat, quality, stampEnabled and the stamp style
 * fields on a background thread when it runs, not when the button is tapped.
 */
public class CaptureManuallyActivity
        extends CompatActivity
        implements SeekBar.OnSeekBarChangeListener {

    /**
     * Loads a small thumbnail of the video off the main thread for thumbnailView, which stays
     * visible until the first play swaps it for the VideoView. It ignores its varargs and reads
     * the videoPath field, so it has to be executed after videoPath is set, as onCreate does.
     */
    public class ThumbnailTask extends AsyncTask<String, Object, Bitmap> {

        @Override
        public Bitmap doInBackground(final String... arg0) {
            // MINI_KIND asks for the reduced-size thumbnail. The call returns null when no frame
            // can be extracted, and onPostExecute then passes that null to setImageBitmap.
            return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        }

        @Override
        public void onPostExecute(final Bitmap result) {
            // Runs on the main thread, where the ImageView may be touched.
            thumbnailView.setImageBitmap(result);
        }
    }

    public SeekBar bgAlphaSeekBar;
    /**
     * Video length in milliseconds, filled in by onPrepared. It stays 0 until the player is
     * prepared, so the seek bar maximum and the end time label also wait for that callback.
     */
    public int duration = 0;
    /**
     * Created during field initialisation, so it binds to the looper of the thread that builds the
     * activity, the main thread, and progressUpdater runs there.
     */
    public Handler handler = new Handler();
    public VideoView videoView;
    /**
     * True until the VideoView is first shown. togglePlayback clears it when it hides the
     * thumbnail, and onCompletion sets it again so the thumbnail comes back after the video ends.
     */
    public boolean firstPlay = true;
    /**
     * Tracks whether the user has started playback. togglePlayback flips it, and
     * onStopTrackingTouch reads it to decide whether to resume after a seek.
     */
    public boolean playing = false;
    /**
     * While the player is playing, moves videoSeekBar and the elapsed-time label to the current
     * position in milliseconds. It reposts itself only from the playing branch, so one run that
     * finds the player paused or finished ends the loop. togglePlayback posts it on start and
     * removes it on pause.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                int pos = videoView.getCurrentPosition();

                videoSeekBar.setProgress(pos);
                try {
                    startTimeText.setText(VideoUtils.formatTime(pos));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Only an exact match with duration ends the loop from this branch, rewinding the
                // bar and label to zero. Any earlier position schedules the next poll 500 ms
                // later.
                if (pos == duration) {
                    videoSeekBar.setProgress(0);
                    startTimeText.setText("00:00");
                    handler.removeCallbacks(progressUpdater);
                } else {
                    handler.postDelayed(progressUpdater, 500);
                }
            } else {
                // Reached when a scheduled run finds the player stopped. The bar and label jump to
                // the full length and polling stops.
                videoSeekBar.setProgress(duration);
                try {
                    startTimeText.setText(VideoUtils.formatTime(duration));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                handler.removeCallbacks(progressUpdater);
            }
        }
    };
    public TextView bgAlphaValueText;
    /**
     * Rounded thumbnails of saved captures, in the order their tasks finish. Its size is the
     * capture count that the done button checks, and a tap on the strip sends the tapped index to
     * the slider.
     */
    public ArrayList<Drawable> capturedImages = new ArrayList<Drawable>();
    public RecyclerView captureRecycler;
    public RelativeLayout fontLayout;
    public RecyclerView fontRecycler;
    public FontAdapter fontAdapter;
    public TextView doneText;
    //ads
    public InterstitialAd interstitialAd;
    /**
     * Rebuilt on every ad load. It carries the AdMobAdapter extras only when flag 00f1 is on.
     */
    public AdLoadRequest adRequest;
    public String videoTitle;
    /**
     * Absolute path of the source video, taken from the launching Intent. The player, the
     * thumbnail task, the metadata retriever and the title label all read it.
     */
    public String videoPath;
    /**
     * Static, so every instance of this activity shares it and each onCreate overwrites it. The
     * slider activity receives it as a string extra.
     */
    public static File outputFolder;
    public RelativeLayout videoViewLayout;
    public RelativeLayout bgAlphaLayout;
    public MediaMetadataRetriever metadataRetriever;
    public TextView endTimeText;
    public TextView startTimeText;
    public TextView videoNameText;
    public EditText stampEditText;
    public TextView stampText;
    public ImageView thumbnailView;
    public TextView opacityValueText;
    //Time stamp data recycler list
    public RecyclerView dateRecycler;
    public DateAdapter dateAdapter;
    public LinearLayout timeSeekBarLayout;
    public CheckBox stampCheckBox;
    public LinearLayout imageQualityButton;
    public LinearLayout timeStampButton;
    public LinearLayout textColorButton;
    public LinearLayout fontStyleButton;
    public LinearLayout shadowButton;
    public LinearLayout opacityButton;
    public LinearLayout shadowSpreadButton;
    public LinearLayout bgOpacityButton;
    public RelativeLayout textColorLayout;
    public RelativeLayout shadowColorLayout;
    public RelativeLayout shadowSizeLayout;
    public RelativeLayout textOpacityLayout;
    public RelativeLayout imageQualityLayout;

    public ImageView shadowColorPickerButton;
    public ImageView textColorPickerButton;
    public LinearLayout timeStampLayout;
    public LinearLayout dateButton;
    public RelativeLayout dateLayout;
    public ColorPickerView textColorPicker;
    public ColorPickerView shadowColorPicker;
    public SeekBar shadowSizeSeekBar;
    public SeekBar shadowXSeekBar;
    public SeekBar shadowYSeekBar;
    public SeekBar videoSeekBar;
    //Quality Panel
    public SeekBar qualitySeekBar;
    public TextView qualityValueText;
    public ImageView playButton;
    public RelativeLayout jpegButton;
    public RelativeLayout pngButton;
    public RelativeLayout webpButton;
    public TextView jpegText;
    public TextView pngText;
    public TextView webpText;
    public Animation pushAnimation;
    public Animation hideAnimation;
    public Animation showAnimation;

    /**
     * Compression quality passed to Bitmap.compress, 100 by default. The quality seek bar never
     * sets it below 10.
     */
    public int quality = 100;
    /**
     * One of png, jpeg or webp. It serves as the saved file extension and also selects the
     * encoder.
     */
    public String imageFormat = "png";

    /**
     * Stamp text size in pixels on the saved image. The size bar sets it to progress plus 25.
     */
    public int textSize = 35;
    /**
     * The text and shadow colors start at 0 and onCreate replaces them from color resources,
     * before any capture can run.
     */
    public int textColor = 0;
    /**
     * Alpha from 0 to 255 applied to the stamp paint after its color is set, so it replaces
     * whatever alpha the chosen text color carries. 255 is fully opaque.
     */
    public int bgAlpha = 255;
    public int shadowColor = 0;
    /**
     * Shadow blur radius and x and y offsets in pixels, used by both the preview TextView and the
     * saved stamp paint. The defaults match seek bar positions 0, 55 and 55.
     */
    public int shadowRadius = 3;
    public int shadowDx = 5;
    public int shadowDy = 5;
    /**
     * Follows stampCheckBox. The capture task reads it to decide whether to draw the stamp.
     */
    public boolean stampEnabled = false;
    /**
     * Typeface for the saved stamp. initFontList sets a default and each tapped font replaces it.
     */
    public Typeface typeface;

    public SeekBar opacitySeekBar;
    public TextView opacityLabel;
    public TextView shadowSpreadLabel;
    public TextView shadowLabel;
    public TextView fontStyleLabel;
    public TextView textSizeLabel;
    public TextView textColorLabel;

    public String[] fontFiles;
    public ImageView dateIcon;
    public TextView dateLabel;
    public ImageView textColorIcon;
    public ImageView textSizeIcon;
    public ImageView fontStyleIcon;
    public ImageView shadowIcon;
    public ImageView shadowSpreadIcon;
    public ImageView opacityIcon;

    /**
     * Fixed tokens that tell the exit flow where to go. currentState holds one of them: homeState
     * means just finish, captureState means open the slider. proceedAfterAd and openSliderOrClose
     * compare them case-insensitively.
     */
    public String homeState = "00w2";
    public String captureState = "00e7";
    public String currentState = homeState;

    /**
     * Static entry point that the capture task uses to reach drawStampOnBitmap on this activity.
     */
    public static Bitmap stampBitmap(CaptureManuallyActivity captureManuallyActivity, Bitmap originalBitmap) {
        return captureManuallyActivity.drawStampOnBitmap(originalBitmap);
    }

    /**
     * Asset-relative font paths in the same order as the FontAdapter rows, so a tapped position
     * picks the matching file.
     */
    public String[] fontPaths;
    public String[] dateItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_manually);
        // Loaded once and reused by every button press and every panel show and hide.
        pushAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.slid_hide);
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.slid_visible);

        // The stamp defaults to white text with a black shadow. Both colors are read here, once
        // the activity has its resources.
        shadowColor = getResources().getColor(R.color.black);
        textColor = getResources().getColor(R.color.white);
        // The toolbar back arrow goes through onBackPressed, so it follows the same ad-then-close
        // path as the system back key.
        ImageView dummyBackBtn = (ImageView) findViewById(R.id.back_btn);
        dummyBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                onBackPressed();
            }
        });
        imageQualityButton = (LinearLayout) findViewById(R.id.image_quality_btn);
        timeStampButton = (LinearLayout) findViewById(R.id.time_stamp_btn);
        stampEditText = (EditText) findViewById(R.id.edit_stamp_text);
        stampCheckBox = (CheckBox) findViewById(R.id.check_stamp);
        timeSeekBarLayout = (LinearLayout) findViewById(R.id.time_seek_bar);

        dateLabel = (TextView) findViewById(R.id.addtxttxt);
        textColorLabel = (TextView) findViewById(R.id.textcolortxt);
        textSizeLabel = (TextView) findViewById(R.id.text_size_txt);
        fontStyleLabel = (TextView) findViewById(R.id.fontstyletxt);
        shadowLabel = (TextView) findViewById(R.id.shadowtxt);
        shadowSpreadLabel = (TextView) findViewById(R.id.shadow_spread_txt);
        opacityLabel = (TextView) findViewById(R.id.text_color_opacity_txt);

        dateIcon = (ImageView) findViewById(R.id.addlogo);
        textColorIcon = (ImageView) findViewById(R.id.colorlogo);
        textSizeIcon = (ImageView) findViewById(R.id.size_icon);
        fontStyleIcon = (ImageView) findViewById(R.id.stylelogo);
        shadowIcon = (ImageView) findViewById(R.id.shadowlogo);
        shadowSpreadIcon = (ImageView) findViewById(R.id.shadow_spread_logo);
        opacityIcon = (ImageView) findViewById(R.id.color_opacity_logo);

        shadowColorPicker = (ColorPickerView) findViewById(R.id.shadow_Color_plates);
        textColorPicker = (ColorPickerView) findViewById(R.id.text_Color_plates);

        timeStampLayout = (LinearLayout) findViewById(R.id.time_stamp_lay);
        imageQualityLayout = (RelativeLayout) findViewById(R.id.lay_image_quality);
        textColorPickerButton = (ImageView) findViewById(R.id.text_color_picker);
        shadowColorPickerButton = (ImageView) findViewById(R.id.shadow_color_picker);
        textColorLayout = (RelativeLayout) findViewById(R.id.text_color_layout);
        shadowColorLayout = (RelativeLayout) findViewById(R.id.shadow_color_layout);
        textOpacityLayout = (RelativeLayout) findViewById(R.id.text_opacity);
        fontRecycler = (RecyclerView) findViewById(R.id.font_RecyclerView);
        fontLayout = (RelativeLayout) findViewById(R.id.text_font_layout);
        bgAlphaLayout = (RelativeLayout) findViewById(R.id.text_bg_alpha);
        bgAlphaSeekBar = (SeekBar) findViewById(R.id.sb_bg_alpha);
        bgAlphaValueText = (TextView) findViewById(R.id.seek_bg_alpha_value);
        stampText = (TextView) findViewById(R.id.stamp_text);
        textColorButton = (LinearLayout) findViewById(R.id.colortxt);
        fontStyleButton = (LinearLayout) findViewById(R.id.styletxt);
        shadowButton = (LinearLayout) findViewById(R.id.shadowtext);
        opacityButton = (LinearLayout) findViewById(R.id.color_opacity_txt);
        shadowSpreadButton = (LinearLayout) findViewById(R.id.shadow_spread);
        bgOpacityButton = (LinearLayout) findViewById(R.id.text_bg_opacity);
        shadowSizeLayout = (RelativeLayout) findViewById(R.id.text_shadow_size);
        shadowSizeSeekBar = (SeekBar) findViewById(R.id.sb_shadow_size);
        shadowXSeekBar = (SeekBar) findViewById(R.id.sb_shadow_x);
        shadowYSeekBar = (SeekBar) findViewById(R.id.sb_shadow_y);

        opacitySeekBar = (SeekBar) findViewById(R.id.sbOpacity);
        opacityValueText = (TextView) findViewById(R.id.seek_value);

        // Has to run after the lookups above, because the panel listeners attach to those fields.
        // It also finds the date views and fills the font and date lists.
        initToolPanels();

        qualityValueText = (TextView) findViewById(R.id.Quality_val);
        qualitySeekBar = (SeekBar) findViewById(R.id.Video_Quality);
        pngText = (TextView) findViewById(R.id.png_txt);
        jpegText = (TextView) findViewById(R.id.jpeg_text);
        webpText = (TextView) findViewById(R.id.webp_txt);
        pngButton = (RelativeLayout) findViewById(R.id.png_btn);
        jpegButton = (RelativeLayout) findViewById(R.id.jpeg_btn);
        webpButton = (RelativeLayout) findViewById(R.id.webp_btn);
        // Each format button resets all three to the unselected border look, then highlights
        // itself and sets imageFormat, so exactly one appears selected.
        pngButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFormatButtons();
                pngText.setTextColor(getResources().getColor(R.color.white));
                pngButton.setBackgroundResource(R.drawable.blue_box);
                imageFormat = "png";
            }
        });
        jpegButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFormatButtons();
                jpegText.setTextColor(getResources().getColor(R.color.white));
                jpegButton.setBackgroundResource(R.drawable.blue_box);
                imageFormat = "jpeg";
            }
        });
        webpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFormatButtons();
                webpText.setTextColor(getResources().getColor(R.color.white));
                webpButton.setBackgroundResource(R.drawable.blue_box);
                imageFormat = "webp";
            }
        });

        qualitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean b) {

                // Progress below 10 is raised to 11, so 9 saves at quality 11 while 10 stays 10.
                // PNG is lossless, and Bitmap.compress ignores the quality value for it.
                if (progress < 10) progress = 11;
                qualityValueText.setText("" + progress);
                quality = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // A videoPath extra takes precedence. Otherwise the video arrives as a shared EXTRA_STREAM
        // Uri, and VideoUtils.getPath turns it into a file path. Everything below dereferences
        // videoPath, so one of the two has to yield a non-null path.
        Intent intent = getIntent();
        if (intent.hasExtra("videoPath")) {
            videoPath = intent.getStringExtra("videoPath");
        } else {
            Uri myUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            videoPath = VideoUtils.getPath(getApplicationContext(), myUri);
        }

        // Keeps the text after the last slash as the file name. With no slash, lastIndexOf returns
        // -1, and the +1 makes the whole path the name.
        String sName = videoPath.substring(videoPath.lastIndexOf("/") + 1);

        long timeMillis = System.currentTimeMillis();
        // The default output lives in the public DCIM directory, in a folder named by
        // AppFolder.folderName, created if missing.
        File filedir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + AppFolder.folderName.trim());

        if (!filedir.exists()) {
            filedir.mkdirs();
        }
        // Per-session default folder: the video file name followed by the current milliseconds in
        // parentheses. For example clip.mp4 at time 123 becomes clip.mp4(123) inside the app
        // folder.
        String filepath = filedir.getAbsolutePath()
                + "/" + sName + "(" + timeMillis + ")";
        // A stored folderPath preference overrides that default, so the timestamped folder is used
        // only when no preference is saved.
        String folderPath = PreferenceManager.getDefaultSharedPreferences(this).getString("folderPath", filepath);

        // If the chosen folder cannot be created, captures fall back to the app folder itself.
        outputFolder = new File(folderPath);
        if (!outputFolder.exists()) {
            if (!outputFolder.mkdirs()) {
                outputFolder = filedir;
                if (!outputFolder.exists())
                    outputFolder.mkdirs();
            }
        }

        // Horizontal strip of captured thumbnails. refreshCapturedList replaces its adapter after
        // each capture.
        captureRecycler = (RecyclerView) findViewById(R.id.capture_images);

        captureRecycler.setHasFixedSize(true);
        LinearLayoutManager HorizontalLayout = new LinearLayoutManager(
                CaptureManuallyActivity.this,
                LinearLayoutManager.HORIZONTAL,
                false);
        captureRecycler.setLayoutManager(HorizontalLayout);

        // Has to follow the videoPath lookup because it reads the file name. It also has to
        // precede the calls below, which use the views it finds.
        initVideoViews();


        firstPlay = true;
        // Runs alongside the player setup. The thumbnail stays visible until the first
        // togglePlayback.
        new ThumbnailTask().execute();
        videoView.setVideoPath(videoPath);
        // Starting at 0 means the first togglePlayback seeks to the beginning.
        videoSeekBar.setProgress(0);

        // Returning true marks the error as handled, so VideoView shows only this toast and not
        // its own error dialog.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                Toast.makeText(getApplicationContext(), "Video is Not Supporting", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                // The duration is known only once the player is prepared. Using it as the bar
                // maximum makes bar progress equal a position in milliseconds, which seekTo and
                // formatTime take directly.
                duration = videoView.getDuration();
                videoSeekBar.setMax(duration);
                startTimeText.setText("00:00");

                try {
                    endTimeText.setText(VideoUtils.formatTime(duration));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // This retriever is shared with every capture task, which all call getFrameAtTime on
        // background threads. onDestroy releases it after them.
        metadataRetriever = new MediaMetadataRetriever();

        metadataRetriever.setDataSource(videoPath);
        // Set up listener for end of video:
        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the screen returns to its starting state: play button and
                // thumbnail shown, bar at zero, polling stopped. firstPlay is set so the next play
                // hides the thumbnail again.
                playButton.setVisibility(View.VISIBLE);
                videoSeekBar.setProgress(0);
                startTimeText.setText("00:00");
                handler.removeCallbacks(progressUpdater);
                playing = false;
                thumbnailView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                firstPlay = true;
            }
        });

        // Each tap saves one frame in its own background task. Several taps can queue up, and each
        // writes its own file named by its tap time.
        final ImageView snap = (ImageView) findViewById(R.id.btnSnap);
        //捕获用户的快照
        snap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v1) {
                v1.startAnimation(pushAnimation);
                // Shows the playback bar again, so a capture brings back the bar that the stamp
                // controls hide.
                timeSeekBarLayout.setVisibility(View.VISIBLE);
                // VideoView reports milliseconds but getFrameAtTime takes microseconds, hence the
                // factor 1000. The 200 ms step back takes the frame shown slightly before the tap.
                // At 5000 ms this gives (5000 - 200) * 1000 = 4,800,000 µs. Positions under 200 ms
                // give a negative time. The product is a long, so long videos do not overflow.
                final long frameTime = (videoView.getCurrentPosition() - 200) * 1000L;

                // frameTime is taken before this check, so the captured frame matches the tap
                // position. When paused, togglePlayback starts playback. When playing, playback
                // goes on and the flag stays set.
                if (videoView.isPlaying()) {
                    playing = true;

                } else {
                    togglePlayback();
                }

                // The file name is the fixed prefix menual, then the tap time in milliseconds,
                // then imageFormat as the extension. For example, with JPEG selected at time 123
                // the file is menual123.jpeg.
                final String path = outputFolder.getAbsolutePath() + "/menual" + System.currentTimeMillis() + "." + imageFormat;

                final File oFile = new File(path);

                // Recreates the output folder if it was removed after onCreate.
                if (!oFile.getParentFile().exists()) {
                    oFile.getParentFile().mkdirs();
                }

                // Runs on the default serial executor, so captures extract and write one after
                // another in tap order.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public Void doInBackground(Void... params) {
                        // Called with only a time, getFrameAtTime returns the sync frame closest
                        // to frameTime, so the saved image can come from a nearby key frame and
                        // not the exact frame shown. A null result writes no file.
                        Bitmap frame = metadataRetriever.getFrameAtTime(frameTime);

                        if (frame != null) {

                            // Any stamping failure is swallowed, and the unstamped frame is saved
                            // instead.
                            if (stampEnabled) {
                                try {
                                    frame = stampBitmap(CaptureManuallyActivity.this, frame);
                                } catch (Exception ignored) {

                                }
                            }

                            // Failures to open, encode or close the file are only logged.
                            // onPostExecute runs afterwards regardless.
                            try {
                                FileOutputStream out = new FileOutputStream(oFile);

                                // The encoder is chosen from imageFormat as read on this worker
                                // thread, while the extension in path came from the same field at
                                // tap time. Any value other than webp or jpeg encodes PNG.
                                if (imageFormat.equals("webp")) {
                                    frame.compress(Bitmap.CompressFormat.WEBP, quality, out);
                                } else if (imageFormat.equals("jpeg")) {
                                    frame.compress(Bitmap.CompressFormat.JPEG, quality, out);
                                } else {
                                    frame.compress(Bitmap.CompressFormat.PNG, quality, out);
                                }

                                out.close();
                                out.flush();


                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        return null;
                    }

                    @Override
                    public void onPostExecute(Void result) {

                        // Runs on the main thread whether or not the file was written. Any
                        // exception from scanning or decoding is swallowed, so the strip grows
                        // only when every step succeeds.
                        try {
                            VideoUtils.scanFile(getApplicationContext(), new File(path), "image/*");
                            // Asks BitmapUtils.decodeFile for a 120 by 120 version of the saved
                            // file for the strip, with corners rounded by 5 pixels.
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), BitmapUtils.decodeFile(new File(path), 120, 120));
                            drawable.setCornerRadius(5f);

                            capturedImages.add(drawable);
                            refreshCapturedList();
                        } catch (Exception ignored) {

                        }
                    }
                }.execute();
            }
        });

        // Done needs at least one capture. It then stops playback and polling and sets
        // captureState, so the exit flow that onCaptureDone starts opens the slider after any ad.
        doneText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                if (capturedImages.size() == 0) {
                    Toast.makeText(CaptureManuallyActivity.this, "Capture Some Images First !", Toast.LENGTH_SHORT).show();
                } else {
                    videoView.pause();
                    handler.removeCallbacks(progressUpdater);
                    playButton.setVisibility(View.VISIBLE);
                    playing = false;
                    currentState = captureState;
                    onCaptureDone();
                }
            }
        });
        // The strip starts empty each time this activity is created.
        capturedImages.clear();
        // Tapping a thumbnail pauses playback and opens SliderCaptureImageActivity on the output
        // folder at the tapped position, passed as a string. Unlike done, this leaves this
        // activity open underneath.
        captureRecycler.addOnItemTouchListener(new ItemClickHelper(CaptureManuallyActivity.this, captureRecycler, new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View arg0, int position) {
                arg0.startAnimation(pushAnimation);
                videoView.pause();
                handler.removeCallbacks(progressUpdater);
                playButton.setVisibility(View.VISIBLE);

                playing = false;

                Intent i = new Intent(CaptureManuallyActivity.this, SliderCaptureImageActivity.class);
                i.putExtra("pos_index", "" + position);
                i.putExtra("path", "" + outputFolder);
                startActivity(i);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

    }


    /**
     * Returns the activity itself, so every getApplicationContext call in this class gets an
     * activity context: the error toast, VideoUtils.getPath and VideoUtils.scanFile.
     */
    @Override
    public Context getApplicationContext() {
        return this;
    }

    /**
     * Ad eligibility is checked again on every resume, so returning from the slider can load a
     * fresh interstitial.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkConsentThenAd();
    }

    /**
     * Loads an interstitial on every resume when remote flag "00u7" is off and the device is
     * online. With "00q2" on, the ad loads only if "00j4" is also on; otherwise consent
     * is requested instead. Every flag read that throws falls back to false.
     */
    public final void checkConsentThenAd() {
        boolean adsDisabled;
        try {
            adsDisabled = PrefsManager.getInstance().getBoolean("00u7", false);
        } catch (Exception e) {
            adsDisabled = false;
        }

        if (!adsDisabled) {
            if (AdConsentHelper.isNetworkConnected(CaptureManuallyActivity.this)) {
                boolean gateEnabled;
                try {
                    gateEnabled = PrefsManager.getInstance().getBoolean("00q2", false);
                } catch (Exception e) {
                    gateEnabled = false;
                }
                if (!gateEnabled) {
                    loadAdIfEnabled();
                } else {

                    boolean gatePassed;
                    try {
                        gatePassed = PrefsManager.getInstance().getBoolean("00j4", false);
                    } catch (Exception e) {
                        gatePassed = false;
                    }

                    if (gatePassed) {
                        loadAdIfEnabled();
                    } else {
                        AdConsentHelper.requestConsent(this, CaptureManuallyActivity.this);
                    }
                }
            } else {
                noOp();
            }
        } else {
            noOp();
        }
    }

    /**
     * Empty target for the branches that skip ad loading.
     */
    public final void noOp() {
    }

    /**
     * Loads only when flag 00n5 is on. Unlike the other flags, a missing value or a failed read
     * counts as on here.
     */
    public final void loadAdIfEnabled() {
        boolean isAdShowing;
        try {
            isAdShowing = PrefsManager.getInstance().getBoolean("00n5", true);
        } catch (Exception e) {
            isAdShowing = true;
        }

        if (isAdShowing) {
            loadInterstitialAd();
        } else {
            noOp();
        }
    }

    /**
     * Flag 00f1 attaches the AdMob npa extra, which asks for non-personalised ads. Otherwise a
     * plain request is built. Any exception while building or loading is only logged, and
     * interstitialAd keeps its previous value.
     */
    public final void loadInterstitialAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if (PrefsManager.getInstance().getBoolean("00f1", false)) {
                adRequest =
                        new AdLoadRequest
                                .Builder()
                                .addExtrasBundle(AdMobAdapter.class, extras)
                                .build();
            } else {
                adRequest = new AdLoadRequest.Builder().build();
            }

            // The callback stores the loaded ad, or clears the field on failure. Each later load's
            // callback overwrites the field either way, and showAdOrProceed proceeds without an ad
            // while it is null.
            InterstitialAd.load(CaptureManuallyActivity.this, AdConsentHelper.interstitialAdUnitId, adRequest, new InterstitialAdLoadCallback() {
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

    /**
     * Attaches the full-screen callback before showing, so that dismissing the ad continues the
     * exit flow that currentState selects.
     */
    public final void showInterstitialAd() {
        if (interstitialAd != null) {
            // Only the dismissal continues to proceedAfterAd. Showing clears the field, so
            // showAdOrProceed will not pick the same object again. A failure to show only logs.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.e("TAG", "The ad was dismissed.");
                    continueAfterAd(CaptureManuallyActivity.this);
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

        interstitialAd.show(CaptureManuallyActivity.this);
    }

    // Shows the loaded ad only while the app is in the foreground
    public final void showAdOrProceed() {
        if (interstitialAd != null) {
            // The check is process-wide through ProcessLifecycleOwner. With no ad loaded, or with
            // the app in the background, proceedAfterAd runs at once, so exiting never waits on an
            // ad.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                showInterstitialAd();
            } else {
                proceedAfterAd();
            }
        } else {
            proceedAfterAd();
        }
    }

    /**
     * Static bridge that lets the ad callback run proceedAfterAd on the given activity.
     */
    public static void continueAfterAd(CaptureManuallyActivity captureManuallyActivity) {
        captureManuallyActivity.proceedAfterAd();
    }

    /**
     * The single decision point after the optional ad. homeState, set by back, finishes. Any other
     * state goes to openSliderOrClose, which opens the slider only for captureState.
     */
    public final void proceedAfterAd() {
        if (currentState.equalsIgnoreCase(homeState)) {
            closeActivity();
        } else {
            openSliderOrClose();
        }
    }

    public final void closeActivity() {
        finish();
    }

    /**
     * Called by the done button after currentState is set to captureState. With flag 00u7 on, the
     * ad is skipped and the slider opens directly. With it off, or unreadable, the ad is tried
     * first.
     */
    public void onCaptureDone() {
        boolean adsDisabled;
        try {
            adsDisabled = PrefsManager.getInstance().getBoolean("00u7", false);
        } catch (Exception e) {
            adsDisabled = false;
        }
        if (!adsDisabled) {
            showAdOrProceed();
        } else {
            openSliderOrClose();
        }
    }


    /**
     * Dragging alone does nothing. The activity is the listener only for videoSeekBar, and the
     * seek happens once, on release, in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Bar progress is already in milliseconds because the maximum is the duration, so it goes
        // straight to seekTo. Playback resumes only if the user had started it.
        int pos = seekBar.getProgress();
        videoView.seekTo(pos);
        try {
            startTimeText.setText(VideoUtils.formatTime(pos));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (playing) {
            videoView.start();
        }
    }

    /**
     * Writes the current moment, not the video's time, into dateText in one of nine styles chosen
     * by list position. The localised styles follow the device locale. Any value outside 0 to 8
     * leaves the text unchanged.
     */
    public void setDateFormat(int dateFormat, TextView dateText) {
        Date date = new Date();

        // Positions 6, 5, 4 and 3 give date-only styles from SHORT to FULL. Position 2 gives the
        // default date-time. Positions 8 and 7 give a SHORT date with SHORT or MEDIUM time.
        if (dateFormat == 6) {
            DateFormat dFormat = DateFormat.getDateInstance(DateFormat.SHORT);
            dateText.setText(dFormat.format(date));

        } else if (dateFormat == 5) {
            DateFormat dFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
            dateText.setText(dFormat.format(date));

        } else if (dateFormat == 4) {
            DateFormat dFormat = DateFormat.getDateInstance(DateFormat.LONG);
            dateText.setText(dFormat.format(date));

        } else if (dateFormat == 3) {
            DateFormat dFormat = DateFormat.getDateInstance(DateFormat.FULL);
            dateText.setText(dFormat.format(date));

        } else if (dateFormat == 2) {
            DateFormat dFormat = DateFormat.getDateTimeInstance();
            dateText.setText(dFormat.format(date));

        } else if (dateFormat == 8) {
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
            dateText.setText(df.format(date));

        } else if (dateFormat == 7) {
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
            dateText.setText(df.format(date));

        } else if (dateFormat == 0) {
            // Position 0 is a fixed pattern: two-digit day, abbreviated month name, four-digit
            // year, then 12-hour time with an AM or PM marker.
            final String DATE_FORMAT = "dd-MMM-yyyy hh:mm a";
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

            dateText.setText(sdf.format(date));

        } else if (dateFormat == 1) {

            // Position 1 gives year, month and day as zero-padded numbers separated by hyphens.
            final String DATE_FORMAT = "yyyy-MM-dd";

            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
            dateText.setText(sdf.format(date));
        }
    }

    /**
     * Fills the date style list and sends each tap to setDateFormat with the tapped position, so
     * row N applies style N. It ends by writing style 0, so the stamp text starts as the current
     * date and time.
     */
    public void initDateList() {
        dateRecycler = (RecyclerView) findViewById(R.id.date_RecyclerView);
        dateRecycler.setHasFixedSize(true);
        LinearLayoutManager HorizontalLayout = new LinearLayoutManager(CaptureManuallyActivity.this, LinearLayoutManager.HORIZONTAL, false);
        dateRecycler.setLayoutManager(HorizontalLayout);
        // Nine rows, one per style 0 to 8. Every row gets the same fixed label, so the row count,
        // not the labels, sets which styles can be picked.
        dateItems = new String[9];
        for (int i = 0; i < dateItems.length; i++) {
            try {
                dateItems[i] = "1/1/2020";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dateAdapter = new DateAdapter(CaptureManuallyActivity.this, dateItems);
        dateRecycler.setAdapter(dateAdapter);
        dateRecycler.addOnItemTouchListener(new ItemClickHelper(CaptureManuallyActivity.this, dateRecycler, new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                v.startAnimation(pushAnimation);
                setDateFormat(pos, stampText);
            }

            @Override
            public void onLongItemClick(View v, int pos) {

            }
        }));
        setDateFormat(0, stampText);
    }

    /**
     * Back is handled here without calling super. Setting currentState to homeState makes the flow
     * only finish, after the optional ad.
     */
    @Override
    public void onBackPressed() {
        currentState = homeState;
        boolean adsDisabled;
        try {
            adsDisabled = PrefsManager.getInstance().getBoolean("00u7", false);
        } catch (Exception e) {
            adsDisabled = false;
        }
        if (!adsDisabled) {
            showAdOrProceed();
        } else {
            closeActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued on the capture tasks' serial executor, so captures still running keep the
        // retriever until they end.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    metadataRetriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * For captureState, finishes SelectTypeActivity if its static instance is set, opens the
     * slider at index 0 on outputFolder, and finishes, so back from the slider does not return
     * here. Any other state just finishes.
     */
    public void openSliderOrClose() {
        if (currentState.equalsIgnoreCase(captureState)) {
            if (SelectTypeActivity.instance != null) {
                SelectTypeActivity.instance.finish();
            }
            Intent i = new Intent(CaptureManuallyActivity.this, SliderCaptureImageActivity.class);
            i.putExtra("pos_index", "0");
            i.putExtra("path", "" + outputFolder);
            startActivity(i);
            finish();
        } else {
            closeActivity();
        }
    }

    /**
     * Lists the files under the fonts asset folder and prefixes each with fonts/. That gives the
     * form Typeface.createFromAsset expects, in the same order as the adapter rows.
     */
    public void initFontList() {

        fontFiles = new String[21];
        AssetManager am = getAssets();
        try {
            // am.list returns the file names found directly inside the fonts asset folder.
            fontFiles = am.list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        fontPaths = new String[fontFiles.length];
        for (int i = 0; i < fontFiles.length; i++) {
            fontPaths[i] = "fonts/" + fontFiles[i];
        }

        fontRecycler.setHasFixedSize(true);
        LinearLayoutManager HorizontalLayout = new LinearLayoutManager(CaptureManuallyActivity.this, LinearLayoutManager.HORIZONTAL, false);
        fontRecycler.setLayoutManager(HorizontalLayout);

        fontAdapter = new FontAdapter(CaptureManuallyActivity.this, fontPaths);
        fontRecycler.setAdapter(fontAdapter);

        fontRecycler.addOnItemTouchListener(new ItemClickHelper(CaptureManuallyActivity.this, fontRecycler, new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View arg0, int pos) {
                arg0.startAnimation(pushAnimation);
                // Each tap builds a new Typeface from the asset and applies it to both the
                // saved-stamp field and the preview.
                typeface = Typeface.createFromAsset(getAssets(), fontPaths[pos]);
                stampText.setTypeface(typeface);
            }

            @Override
            public void onLongItemClick(View arg0, int pos) {
            }
        }));
        // This default applies to saved stamps only. The preview keeps its own typeface until a
        // font row is tapped.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Amaranth-Regular.ttf");
    }

    /**
     * Returns all three format buttons to the border background with blue text, the unselected
     * look that each format click starts from.
     */
    public void resetFormatButtons() {
        pngButton.setBackgroundResource(R.drawable.blue_box_border);
        pngText.setTextColor(getResources().getColor(R.color.blue));
        jpegButton.setBackgroundResource(R.drawable.blue_box_border);
        jpegText.setTextColor(getResources().getColor(R.color.blue));
        webpButton.setBackgroundResource(R.drawable.blue_box_border);
        webpText.setTextColor(getResources().getColor(R.color.blue));

    }

    /**
     * Builds a new adapter over the same list each time, so the whole strip is rebound after every
     * capture.
     */
    public void refreshCapturedList() {

        CapturedImageAdapter capturedImageAdapter = new CapturedImageAdapter(this, capturedImages);
        captureRecycler.setAdapter(capturedImageAdapter);
    }

    /**
     * Opens a wheel dialog whose OK button sends the picked color through applyPickedColor with
     * key. Live selection changes and cancel do nothing. defaultColor only seeds the wheel and
     * does not reflect the current stamp colors.
     */
    public void showColorDialog(final String key, int defaultColor) {
        ColorPickerDialogBuilder
                .with(CaptureManuallyActivity.this)
                .showLightnessSlider(false)
                .setTitle("Choose color")
                .initialColor(defaultColor)
                .wheelType(WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        applyPickedColor(key, selectedColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })

                .build()
                .show();

    }

    /**
     * Key text_color updates the preview and textColor. Key shadow_color updates shadowColor and
     * redraws the preview shadow with the current radius and offsets. Any other key is ignored.
     */
    public void applyPickedColor(String key, int color) {
        if (key.equals("text_color")) {
            try {
                stampText.setTextColor(color);
                textColor = color;
            } catch (Exception ignored) {
            }
        } else if (key.equals("shadow_color")) {
            shadowColor = color;
            stampText.setShadowLayer(shadowRadius, shadowDx, shadowDy, color);
        }
    }

    /**
     * Finds the date views and makes dateButton toggle the date panel. If the panel is open, it
     * closes. If closed, every other panel is hidden first and the button is highlighted. Ends by
     * building the date list, which writes the initial stamp text.
     */
    public void initDateButton() {
        dateButton = (LinearLayout) findViewById(R.id.date_btn);
        dateLayout = (RelativeLayout) findViewById(R.id.date_layout);
        dateRecycler = (RecyclerView) findViewById(R.id.date_RecyclerView);

        PressAnimator.attachTo(dateButton)
                .setScale(1, 10)
                .setPushDuration(50)
                .setReleaseDuration(125)
                .setPushInterpolator(PressAnimator.defaultInterpolator)
                .setReleaseInterpolator(PressAnimator.defaultInterpolator)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dateLayout.getVisibility() == View.VISIBLE) {
                            dateLayout.startAnimation(hideAnimation);
                            dateLayout.setVisibility(View.GONE);
                        } else {
                            hideAllPanels();
                            dateLayout.startAnimation(showAnimation);
                            dateLayout.setVisibility(View.VISIBLE);
                            dateButton.setBackgroundResource(R.drawable.blue_box);
                            dateIcon.setImageResource(R.drawable.date);
                            dateLabel.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                });

        initDateList();
    }

    /**
     * Inline palette for the text color. Each pick updates both textColor, for saved stamps, and
     * the preview; failures are swallowed.
     */
    public void initTextColorPicker() {

        try {
            textColorPicker.setColorPickerListener(new ColorPickedListener() {
                @Override
                public void onColorPicked(int color) {
                    textColor = color;

                    try {
                        stampText.setTextColor(color);
                    } catch (Exception ignored) {
                    }

                }
            });

        } catch (Exception ignored) {
        }
    }

    /**
     * Inline palette for the shadow color. Each pick stores shadowColor and redraws the preview
     * shadow with the current radius and offsets.
     */
    public void initShadowColorPicker() {
        try {
            shadowColorPicker.setColorPickerListener(new ColorPickedListener() {
                @Override
                public void onColorPicked(int color) {
                    shadowColor = color;

                    try {
                        stampText.setShadowLayer(shadowRadius, shadowDx, shadowDy, color);
                    } catch (Exception ignored) {
                    }

                }
            });

        } catch (Exception ignored) {
        }

    }

    /**
     * Closes every stamp style panel and returns all style buttons, icons and labels to the
     * unselected blue look, so the caller can then highlight one. Only panels that were visible
     * play the hide animation; the GONE calls afterwards leave all hidden. The quality and time
     * stamp containers are left as they are.
     */
    public void hideAllPanels() {

        if (dateLayout.getVisibility() == View.VISIBLE) {
            dateLayout.startAnimation(hideAnimation);
            dateLayout.setVisibility(View.GONE);
        }

        if (textOpacityLayout.getVisibility() == View.VISIBLE) {
            textOpacityLayout.startAnimation(hideAnimation);
            textOpacityLayout.setVisibility(View.GONE);
        }
        if (shadowSizeLayout.getVisibility() == View.VISIBLE) {
            shadowSizeLayout.startAnimation(hideAnimation);
            shadowSizeLayout.setVisibility(View.GONE);
        }

        if (bgAlphaLayout.getVisibility() == View.VISIBLE) {
            bgAlphaLayout.startAnimation(hideAnimation);
            bgAlphaLayout.setVisibility(View.GONE);
        }
        if (textColorLayout.getVisibility() == View.VISIBLE) {
            textColorLayout.startAnimation(hideAnimation);
            textColorLayout.setVisibility(View.GONE);
        }
        if (shadowColorLayout.getVisibility() == View.VISIBLE) {
            shadowColorLayout.startAnimation(hideAnimation);
            shadowColorLayout.setVisibility(View.GONE);
        }
        if (fontLayout.getVisibility() == View.VISIBLE) {
            fontLayout.startAnimation(hideAnimation);
            fontLayout.setVisibility(View.GONE);
        }
        dateLayout.setVisibility(View.GONE);

        textOpacityLayout.setVisibility(View.GONE);
        shadowSizeLayout.setVisibility(View.GONE);
        bgAlphaLayout.setVisibility(View.GONE);
        textColorLayout.setVisibility(View.GONE);
        shadowColorLayout.setVisibility(View.GONE);
        fontLayout.setVisibility(View.GONE);
        // bgOpacityButton has no icon or label of its own. Its click highlights the text-size icon
        // and label, which this reset returns to blue.
        dateButton.setBackgroundResource(R.drawable.blue_box_border);
        shadowButton.setBackgroundResource(R.drawable.blue_box_border);
        fontStyleButton.setBackgroundResource(R.drawable.blue_box_border);
        textColorButton.setBackgroundResource(R.drawable.blue_box_border);
        opacityButton.setBackgroundResource(R.drawable.blue_box_border);
        shadowSpreadButton.setBackgroundResource(R.drawable.blue_box_border);
        bgOpacityButton.setBackgroundResource(R.drawable.blue_box_border);

        dateIcon.setImageResource(R.drawable.ic_date_blue);
        textColorIcon.setImageResource(R.drawable.ic_text_color_blue);
        textSizeIcon.setImageResource(R.drawable.ic_text_size_blue);
        fontStyleIcon.setImageResource(R.drawable.ic_font_style_blue);
        shadowIcon.setImageResource(R.drawable.ic_text_shadow_blue);
        shadowSpreadIcon.setImageResource(R.drawable.ic_shadow_size_blue);
        opacityIcon.setImageResource(R.drawable.ic_text_icon_blue);

        dateLabel.setTextColor(getResources().getColor(R.color.blue));
        textColorLabel.setTextColor(getResources().getColor(R.color.blue));
        textSizeLabel.setTextColor(getResources().getColor(R.color.blue));
        fontStyleLabel.setTextColor(getResources().getColor(R.color.blue));
        shadowLabel.setTextColor(getResources().getColor(R.color.blue));
        shadowSpreadLabel.setTextColor(getResources().getColor(R.color.blue));
        opacityLabel.setTextColor(getResources().getColor(R.color.blue));

    }

    /**
     * Wires every control of the stamp and quality panels, then builds the font list, the color
     * pickers and the date list. Each style control writes the field that drawStampOnBitmap reads
     * and applies a matching change to the stampText preview.
     */
    public void initToolPanels() {
        // The checkbox is the single switch for stamping. Checked shows the preview and hides the
        // playback bar; unchecked does the reverse.
        stampCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    stampEnabled = true;
                    stampText.setVisibility(View.VISIBLE);
                    timeSeekBarLayout.setVisibility(View.GONE);

                } else {
                    stampEnabled = false;
                    stampText.setVisibility(View.GONE);
                    timeSeekBarLayout.setVisibility(View.VISIBLE);

                }

            }
        });

        PressAnimator.attachTo(timeStampButton)
                .setScale(1, 10)
                .setPushDuration(50)
                .setReleaseDuration(125)
                .setPushInterpolator(PressAnimator.defaultInterpolator)
                .setReleaseInterpolator(PressAnimator.defaultInterpolator)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening the stamp panel checks the box, so choosing this tab turns
                        // stamping on. The quality panel animates out only if it was showing.
                        stampCheckBox.setChecked(true);
                        if (imageQualityLayout.getVisibility() == View.VISIBLE) {
                            imageQualityLayout.startAnimation(hideAnimation);
                            imageQualityLayout.setVisibility(View.GONE);
                            timeStampLayout.startAnimation(showAnimation);
                            timeStampLayout.setVisibility(View.VISIBLE);
                            timeSeekBarLayout.setVisibility(View.GONE);
                        } else {
                            timeSeekBarLayout.setVisibility(View.GONE);
                            timeStampLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });

        PressAnimator.attachTo(imageQualityButton)
                .setScale(1, 10)
                .setPushDuration(50)
                .setReleaseDuration(125)
                .setPushInterpolator(PressAnimator.defaultInterpolator)
                .setReleaseInterpolator(PressAnimator.defaultInterpolator)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switching back to quality shows the playback bar again but leaves the
                        // checkbox as it was, so stamping stays on if it was enabled.
                        if (timeStampLayout.getVisibility() == View.VISIBLE) {
                            timeStampLayout.startAnimation(hideAnimation);
                            timeStampLayout.setVisibility(View.GONE);
                            imageQualityLayout.startAnimation(showAnimation);
                            imageQualityLayout.setVisibility(View.VISIBLE);
                            timeSeekBarLayout.setVisibility(View.VISIBLE);
                        } else {
                            imageQualityLayout.setVisibility(View.VISIBLE);
                            timeSeekBarLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });


        PressAnimator.attachTo(textColorButton)
                .setScale(1, 10)
                .setPushDuration(50)
                .setReleaseDuration(125)
                .setPushInterpolator(PressAnimator.defaultInterpolator)
                .setReleaseInterpolator(PressAnimator.defaultInterpolator)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (textColorLayout.getVisibility() != View.VISIBLE) {
                            hideAllPanels();
                            textColorLayout.startAnimation(showAnimation);
                            textColorLayout.setVisibility(View.VISIBLE);
                            textColorButton.setBackgroundResource(R.drawable.blue_box);
                            textColorIcon.setImageResource(R.drawable.ic_text_color);
                            textColorLabel.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                });

        PressAnimator.attachTo(opacityButton)
                .setScale(1, 10)
                .setPushDuration(50)
                .setReleaseDuration(125)
                .setPushInterpolator(PressAnimator.defaultInterpolator)
                .setReleaseInterpolator(PressAnimator.defaultInterpolator)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (textOpacityLayout.getVisibility() != View.VISIBLE) {
                            // Copies the current preview text into the edit box before the panel
                            // opens, so editing starts from the date or text already shown.
                            stampEditText.setText(stampText.getText().toString());
                            hideAllPanels();
                            textOpacityLayout.startAnimation(showAnimation);
                            textOpacityLayout.setVisibility(View.VISIBLE);
                            opacityButton.setBackgroundResource(R.drawable.blue_box);
                            opacityIcon.setImageResource(R.drawable.ic_text_icon);
                            opacityLabel.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                });


        PressAnimator.attachTo(shadowSpreadButton)
                .setScale(1, 10)
                .setPushDuration(50)
                .setReleaseDuration(125)
                .setPushInterpolator(PressAnimator.defaultInterpolator)
                .setReleaseInterpolator(PressAnimator.defaultInterpolator)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shadowSizeLayout.getVisibility() != View.VISIBLE) {
                            hideAllPanels();
                            shadowSizeLayout.startAnimation(showAnimation);
                            shadowSizeLayout.setVisibility(View.VISIBLE);
                            shadowSpreadButton.setBackgroundResource(R.drawable.blue_box);
                            shadowSpreadIcon.setImageResource(R.drawable.ic_shadow_size);
                            shadowSpreadLabel.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                });

        PressAnimator.attachTo(bgOpacityButton)
                .setScale(1, 10)
                .setPushDuration(50)
                .setReleaseDuration(125)
                .setPushInterpolator(PressAnimator.defaultInterpolator)
                .setReleaseInterpolator(PressAnimator.defaultInterpolator)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bgAlphaLayout.getVisibility() != View.VISIBLE) {
                            hideAllPanels();
                            bgAlphaLayout.startAnimation(showAnimation);
                            bgAlphaLayout.setVisibility(View.VISIBLE);
                            bgOpacityButton.setBackgroundResource(R.drawable.blue_box);
                            textSizeIcon.setImageResource(R.drawable.ic_text_size);
                            textSizeLabel.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                });

        PressAnimator.attachTo(fontStyleButton)
                .setScale(1, 10)
                .setPushDuration(50)
                .setReleaseDuration(125)
                .setPushInterpolator(PressAnimator.defaultInterpolator)
                .setReleaseInterpolator(PressAnimator.defaultInterpolator)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fontLayout.getVisibility() != View.VISIBLE) {
                            hideAllPanels();
                            fontLayout.startAnimation(showAnimation);
                            fontLayout.setVisibility(View.VISIBLE);
                            fontStyleButton.setBackgroundResource(R.drawable.blue_box);
                            fontStyleIcon.setImageResource(R.drawable.ic_font_style);
                            fontStyleLabel.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                });

        PressAnimator.attachTo(shadowButton)
                .setScale(1, 10)
                .setPushDuration(50)
                .setReleaseDuration(125)
                .setPushInterpolator(PressAnimator.defaultInterpolator)
                .setReleaseInterpolator(PressAnimator.defaultInterpolator)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shadowColorLayout.getVisibility() != View.VISIBLE) {
                            hideAllPanels();
                            shadowColorLayout.startAnimation(showAnimation);
                            shadowColorLayout.setVisibility(View.VISIBLE);
                            shadowButton.setBackgroundResource(R.drawable.blue_box);
                            shadowIcon.setImageResource(R.drawable.ic_text_shadow);
                            shadowLabel.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                });

        // Every edit replaces the preview text, which is also the text drawn on saved frames. An
        // empty box makes drawStampOnBitmap return frames unstamped.
        stampEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                stampText.setText(stampEditText.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean b) {
                // Progress 0 is treated as 1, so the preview never turns fully transparent. Both 0
                // and 1 give alpha 0.1 and paint alpha 26.
                if (progress == 0) progress = 1;

                float alpha = (float) (progress * 0.1);


                if (alpha == 0.0) alpha = (float) (alpha + 0.1);

                try {
                    // The saved stamp's paint alpha, 0 to 255, follows the preview alpha: at
                    // progress 7 both are 0.7.
                    bgAlpha = Math.round(alpha * 255);
                    opacityValueText.setText("" + progress);

                    stampText.setAlpha(alpha);
                } catch (Exception ignored) {
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        shadowSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean b) {

                // The radius is progress plus 3, so the bar at zero gives the default radius of 3.
                // The preview shadow is redrawn with the current color and offsets.
                shadowRadius = progress + 3;
                stampText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        shadowXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean b) {

                // The offset is centred on progress 50: 50 gives 0, 45 moves the shadow 5 pixels
                // left, and 55 gives the default 5 pixels right.
                shadowDx = progress - 50;
                stampText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        shadowYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean b) {

                // Same centring vertically: progress 55 gives the default 5 pixels down, and
                // values below 50 move the shadow up.
                shadowDy = progress - 50;
                stampText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        bgAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean b) {

                try {
                    // This bar sets the text size. The saved stamp uses progress plus 25 pixels,
                    // so progress 10 draws at the default 35. The preview gets the raw progress
                    // through TextView.setTextSize, which counts in scaled pixels.
                    textSize = progress + 25;
                    stampText.setTextSize(progress);
                    bgAlphaValueText.setText("" + progress);

                } catch (Exception ignored) {
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        initFontList();
        initShadowColorPicker();
        initTextColorPicker();
        initDateButton();

        // The dialog buttons seed the wheel with fixed colors, red for the shadow and blue for the
        // text, not the current values.
        shadowColorPickerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorDialog("shadow_color", Color.RED);
            }
        });

        textColorPickerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorDialog("text_color", Color.BLUE);
            }
        });
    }

    /**
     * Copies the frame onto a new ARGB_8888 bitmap of the same size and draws the preview's text
     * on it using textSize, textColor, bgAlpha, typeface and the shadow fields. Empty text returns
     * the original frame unchanged. Text starts 20 pixels from the left edge with its baseline 55
     * pixels above the bottom, so a 1080-pixel-high frame gets baseline y 1025.
     */
    public final Bitmap drawStampOnBitmap(Bitmap frame) {
        Bitmap result = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Config.ARGB_8888);

        String textToLoad = stampText.getText().toString();

        if (textToLoad.equals("")) return frame;

        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        // setAlpha comes after setColor, so bgAlpha replaces the alpha channel of textColor.
        paint.setAlpha(bgAlpha);
        paint.setTypeface(typeface);
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawBitmap(frame, 0, 0, null);
        paint.measureText("yY");
        canvas.drawText(textToLoad, 20, frame.getHeight() - 55, paint);


        return result;
    }

    /**
     * Finds the player views and makes both the video area and the play button call
     * togglePlayback. Registers the activity as the videoSeekBar listener and sets the shortened
     * file name label.
     */
    public final void initVideoViews() {
        doneText = (TextView) findViewById(R.id.done_txt);
        videoView = (VideoView) findViewById(R.id.vvScreen);
        thumbnailView = (ImageView) findViewById(R.id.ivScreen);
        videoSeekBar = (SeekBar) findViewById(R.id.sbVideo);
        videoSeekBar.setOnSeekBarChangeListener(this);
        startTimeText = (TextView) findViewById(R.id.tvStartVideo);
        endTimeText = (TextView) findViewById(R.id.tvEndVideo);

        videoViewLayout = (RelativeLayout) findViewById(R.id.flVideoView);
        videoViewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });

        playButton = (ImageView) findViewById(R.id.btnPlayVideo);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
        videoNameText = (TextView) findViewById(R.id.tvVideoNAme);
        File mFile = new File(videoPath);
        if (mFile.exists()) {
            String name = mFile.getName();
            videoTitle = name;
            // dot is the index of the last period, or the name length when there is none, so the
            // extension is something like .mp4 or empty.
            int dot = name.lastIndexOf(".") < 0 ? name.length() : name.lastIndexOf(".");
            String extension = name.substring(dot, name.length());
            // Names longer than 15 characters keep their first 15, then .., then the extension. So
            // my_long_video_clip.mp4 shows as my_long_video_c...mp4, and videoTitle becomes
            // my_long_video_clip.
            if (name.length() > 15) {
                name = name.substring(0, 15) + ".." + extension;
            }
            videoTitle = videoTitle.substring(0, dot);
            videoNameText.setText(name);
        } else {
            videoNameText.setText("");

        }
    }


    /**
     * Starts or pauses playback together with the 500 ms progress polling, then flips playing.
     * Starting always seeks to the bar position first, so playback resumes where the bar stands.
     * The first call also swaps the thumbnail for the VideoView.
     */
    public void togglePlayback() {
        if (firstPlay) {
            thumbnailView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            firstPlay = false;
        }

        if (!playing) {
            videoView.seekTo(videoSeekBar.getProgress());
            videoView.start();
            handler.postDelayed(progressUpdater, 500);
            playButton.setVisibility(View.GONE);
        } else {
            videoView.pause();
            handler.removeCallbacks(progressUpdater);
            playButton.setVisibility(View.VISIBLE);
        }

        playing = !playing;
    }

}
