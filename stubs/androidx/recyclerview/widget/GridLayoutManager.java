// Stand-in for AndroidX GridLayoutManager: a RecyclerView's items in spanCount columns (or rows when horizontal).
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, VERTICAL, false);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.spanCount = Math.max(1, spanCount);
    }
}
