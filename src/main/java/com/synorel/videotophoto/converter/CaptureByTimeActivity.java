/*
 * Lets the user pick an interval in seconds and saves one PNG frame of the chosen video per
 * interval, then opens the slider screen on the new folder. The capture button parses the interval
 * and starts CaptureTask, which shows a dialog while captureFrames runs off the UI thread.
 * captureFrames creates the output folder through makeOutputFolder when the first frame decodes
 * and returns the saved count. onPostExecute then either shows a toast or calls openSlider. The
 * interval field is set before the task starts, and captureFrames reads it for the whole loop.
 */
package com.synorel.videotophoto.converter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AppFolder;
import unnamed.CompatActivity;
import unnamed.ImageLoader;
import unnamed.VideoUtils;

/**
 * Saves one PNG frame every interval seconds of the video into a new folder, then opens the
 * capture slider on it as the manual screen's Done does.
 */
public class CaptureByTimeActivity extends CompatActivity {

    /**
     * Runs the frame loop off the UI thread behind a progress dialog. The result is the number of
     * frames saved.
     */
    public class CaptureTask extends AsyncTask<Void, Void, Integer> {

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(CaptureByTimeActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            // Not cancelable, so back presses and outside taps cannot close the dialog while the
            // background loop is still writing files.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Integer doInBackground(Void... params) {
            return captureFrames();
        }

        @Override
        public void onPostExecute(Integer saved) {
            progressDialog.dismiss();
            // Zero covers every failure: no decodable frame, a missing path, or an exception
            // inside captureFrames.
            if (saved == 0) {
                Toast.makeText(CaptureByTimeActivity.this, "No frame could be captured from this video", Toast.LENGTH_SHORT).show();
            } else {
                // Only reached when at least one frame was written, so outputFolder has been set
                // by makeOutputFolder.
                openSlider();
            }
        }
    }

    public Animation pushAnimation;
    public String videoPath;
    public File outputFolder;
    public int interval;
    public TextView videoNameText;
    public ImageView thumbnailView;
    public EditText intervalEditText;
    public LinearLayout captureButton;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_by_time);
        pushAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        // May be null; the name label and captureFrames both tolerate that, and captureFrames then
        // returns zero through its catch.
        videoPath = getIntent().getStringExtra("videoPath");

        ImageView backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                onBackPressed();
            }
        });

        videoNameText = findViewById(R.id.video_name);
        videoNameText.setText(videoPath == null ? "" : new File(videoPath).getName());

        thumbnailView = findViewById(R.id.video_thumbnail);
        ImageLoader.with(this)
                .load(videoPath)
                .applyDefaults()
                .placeholder(R.drawable.loading_video)
                .into(thumbnailView);

        intervalEditText = findViewById(R.id.interval_edit);
        captureButton = findViewById(R.id.capture_btn);
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                try {
                    // Blank or non-numeric text throws, and the catch sets zero. For example,
                    // "abc" gives 0 and "-3" gives -3, and both end at the toast below.
                    interval = Integer.parseInt(intervalEditText.getText().toString().trim());
                } catch (NumberFormatException e) {
                    interval = 0;
                }
                if (interval <= 0) {
                    Toast.makeText(CaptureByTimeActivity.this, "Enter an interval in seconds", Toast.LENGTH_SHORT).show();
                } else {
                    new CaptureTask().execute();
                }
            }
        });
    }

    /**
     * Takes a frame at 0, interval, 2 * interval ... up to the duration (exclusive). The folder is
     * made on the first decoded frame, so a video with none leaves nothing behind.
     */
    public int captureFrames() {
        int saved = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // Interval seconds become milliseconds in long arithmetic, so the int interval cannot
            // overflow here. With interval 5 and a duration of 12000 ms, t takes the values 0,
            // 5000 and 10000, giving files time0.png, time5000.png and time10000.png.
            for (long t = 0; t < duration; t += interval * 1000L) {
                // Milliseconds here, microseconds for the retriever.
                Bitmap frame = retriever.getFrameAtTime(t * 1000L);
                // A timestamp with no frame is skipped and not counted, so the loop moves on to
                // the next interval.
                if (frame == null) {
                    continue;
                }
                // The folder is created only once, on the first saved frame, and every later file
                // goes into that same folder.
                if (saved == 0) {
                    makeOutputFolder();
                }
                File file = new File(outputFolder, "time" + t + ".png");
                FileOutputStream out = new FileOutputStream(file);
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                VideoUtils.scanFile(getApplicationContext(), file, "image/*");
                saved++;
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs in finally, so the retriever is released both after a full loop and after a
                // failure.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return saved;
    }

    /**
     * DCIM/<app folder>/<video file name>(<millis>), as the manual screen makes it; the app folder
     * itself when that cannot be created.
     */
    public void makeOutputFolder() {
        File filedir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + AppFolder.folderName.trim());
        if (!filedir.exists()) {
            filedir.mkdirs();
        }
        String name = videoPath.substring(videoPath.lastIndexOf("/") + 1);
        // The millisecond suffix gives each run its own folder, even for the same video.
        outputFolder = new File(filedir.getAbsolutePath() + "/" + name + "(" + System.currentTimeMillis() + ")");
        if (!outputFolder.exists() && !outputFolder.mkdirs()) {
            // Falling back to the app folder means the files still have a folder to go into when
            // the subfolder cannot be made.
            outputFolder = filedir;
        }
    }

    public void openSlider() {
        // Closes the screen before this one, so backing out of the slider does not return to it.
        if (SelectTypeActivity.instance != null) {
            SelectTypeActivity.instance.finish();
        }
        Intent i = new Intent(CaptureByTimeActivity.this, SliderCaptureImageActivity.class);
        i.putExtra("pos_index", "0");
        i.putExtra("path", "" + outputFolder);
        startActivity(i);
        finish();
    }
}
