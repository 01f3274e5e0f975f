// Stand-in for the Glide image loader: shows an image file, or a video's frame, scaled down.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import java.util.Locale;

public class ImageLoader {

    public static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "mkv", "webm", "avi", "mov"};

    public Context context;
    public String path;
    public int placeholderId;
    public int maxSize = 1024;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String path) {
        this.path = path;
        return this;
    }

    public ImageLoader applyDefaults() {
        maxSize = 400;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        placeholderId = resId;
        return this;
    }

    /**
     * The image is decoded synchronously on the calling thread and its larger side is capped at
     * maxSize, whereas Glide loads in the background and sizes the image to the view.
     */
    public void into(ImageView view) {
        Bitmap bitmap = null;
        if (path != null && isVideo()) {
            bitmap = decodeVideoFrame();
        } else if (path != null) {
            bitmap = decodeImage();
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        } else {
            view.setImageDrawable(null);
        }
    }

    public boolean isVideo() {
        String lower = path.toLowerCase(Locale.ROOT);
        for (String extension : VIDEO_EXTENSIONS) {
            if (lower.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    public Bitmap decodeImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return scaleDown(BitmapFactory.decodeFile(path, options));
    }

    public Bitmap decodeVideoFrame() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            }
            return scaleDown(frame);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public Bitmap scaleDown(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int largest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (largest <= maxSize) {
            return bitmap;
        }
        float ratio = maxSize / (float) largest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }
}
