package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same few dp of space on every side of each item.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public ListItemDecoration(Context context) {
        spacing = Math.round(3 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
