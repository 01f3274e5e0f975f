package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.synorel.videotophoto.converter.R;

/**
 * A cell holding one image: ImageAdapter's grid cells, and the thumbnail strips.
 */
public class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView image;

    public ImageHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.image);
    }
}
