/*
 * Binds ImageFolder entries to rows showing a preview loaded from the folder's image path, the
 * folder name and its image count. Each bind attaches a click handler that passes the folder's
 * path and name to the ItemClickListener. The list is held by reference, so the caller changes it
 * and then notifies the adapter. The listener must be non-null before rows can be tapped.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synorel.videotophoto.converter.R;

import java.util.ArrayList;

/**
 * The saved folders: preview, name and image count. A tap hands the folder to the listener.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {
    public ArrayList<ImageFolder> folders;
    public Context context;
    public ItemClickListener listener;

    public FolderAdapter(ArrayList<ImageFolder> folders, Context context, ItemClickListener listener) {
        this.folders = folders;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        // Final so the click handler below reports this row's folder, not whatever the recycled
        // holder shows later.
        final ImageFolder folder = folders.get(position);
        ImageLoader.with(context).load(folder.getImagePath()).applyDefaults().into(holder.preview);
        holder.name.setText(folder.getFolderName());
        // The count is written as a plain number, so 3 shows "3 Images" and 1 shows "1 Images".
        holder.count.setText(folder.getCount() + " Images");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onImageClick is not used here; only the folder half of the listener applies.
                listener.onFolderClick(folder.getFolderPath(), folder.getFolderName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public static class FolderHolder extends RecyclerView.ViewHolder {
        public ImageView preview;
        public TextView name;
        public TextView count;

        public FolderHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.folder_preview);
            name = itemView.findViewById(R.id.folder_name);
            count = itemView.findViewById(R.id.folder_count);
        }
    }
}
