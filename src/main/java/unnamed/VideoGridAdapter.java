/*
 * Feeds a GridView with thumbnails for VideoItem paths, reusing cell views as the grid passes them
 * back. Each item's id is its position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.synorel.videotophoto.converter.R;

import java.util.ArrayList;

/**
 * The video list's grid: one thumbnail cell per video.
 */
public class VideoGridAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<VideoItem> videos;

    public VideoGridAdapter(Context context, ArrayList<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the grid has no recycled view to pass in.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        }
        ImageView thumbnail = convertView.findViewById(R.id.image);
        // The load runs on every call, so a reused cell shows the loading placeholder and then the
        // new video's thumbnail instead of the old one.
        ImageLoader.with(context)
                .load(videos.get(position).getPath())
                .applyDefaults()
                .placeholder(R.drawable.loading_video)
                .into(thumbnail);
        return convertView;
    }
}
