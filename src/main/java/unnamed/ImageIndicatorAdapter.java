/*
 * Binds ImageItem paths into thumbnail cells and styles each one from its selected flag. A tap
 * reports the position to the OnIndicatorClickListener. The adapter never changes the flags
 * itself, so moving the highlight means updating the items and notifying the adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.synorel.videotophoto.converter.R;

import java.util.ArrayList;

/**
 * The slider screens' thumbnail strip. The selected item gets a blue frame and full opacity.
 */
public class ImageIndicatorAdapter extends RecyclerView.Adapter<ImageHolder> {
    public ArrayList<ImageItem> images;
    public Context context;
    public OnIndicatorClickListener listener;

    public ImageIndicatorAdapter(ArrayList<ImageItem> images, Context context, OnIndicatorClickListener listener) {
        this.images = images;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {
        ImageItem item = images.get(position);
        ImageLoader.with(context).load(item.getPath()).applyDefaults().into(holder.image);
        // Resource 0 clears the frame; this is needed because a recycled holder may still show the
        // frame from a selected item.
        holder.itemView.setBackgroundResource(item.isSelected() ? R.drawable.blue_box : 0);
        // Unselected thumbnails are dimmed to 60% opacity, and the alpha is always set, for the
        // same recycling reason.
        holder.image.setAlpha(item.isSelected() ? 1f : 0.6f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bind-time position is reported, not the item.
                listener.onIndicatorClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
