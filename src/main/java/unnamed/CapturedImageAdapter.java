/*
 * Shows a list of drawables, each bound into an ImageHolder inflated from the thumbnail layout.
 * The adapter keeps the caller's list itself, so items the caller adds appear only after the
 * caller notifies the adapter.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.synorel.videotophoto.converter.R;

import java.util.ArrayList;

/**
 * The capture screen's strip, one image per capture. Taps go through ItemClickHelper.
 */
public class CapturedImageAdapter extends RecyclerView.Adapter<ImageHolder> {
    public Context context;
    public ArrayList<Drawable> images;

    public CapturedImageAdapter(Context context, ArrayList<Drawable> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // Drawables are set directly, with no loader, since the list already holds the images.
        holder.image.setImageDrawable(images.get(position));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
