/*
 * Loads each ImageItem path into a grid cell with ImageLoader and reports taps to an
 * ItemClickListener. A tap passes the holder, the position and the whole list, so the receiver can
 * work with the neighbouring images too. Only onImageClick is called from this adapter.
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
 * A folder's images, one a cell. A tap hands the cell, its position and the list to the listener.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {
    public ArrayList<ImageItem> images;
    public Context context;
    public ItemClickListener listener;

    public ImageAdapter(ArrayList<ImageItem> images, Context context, ItemClickListener listener) {
        this.images = images;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, final int position) {
        // The loader is called on every bind, so a recycled cell gets the new image rather than
        // keeping the previous one.
        ImageLoader.with(context).load(images.get(position).getPath()).applyDefaults().into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time.
                listener.onImageClick(holder, position, images);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
