// Stand-in for AndroidX RecyclerView: a scrolling list or grid of its adapter's item views, one view holder per item.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;

    public abstract static class Adapter<VH extends ViewHolder> {

        public RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /**
         * Rebinds every item at once through dataChanged, unlike AndroidX, which only marks the
         * data stale and rebinds the visible items at the next layout pass.
         */
        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.dataChanged();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {

        public int orientation = LinearLayoutManager.VERTICAL;
        public boolean reverseLayout;
        public int spanCount = 1;
    }

    public abstract static class ItemDecoration {

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public interface OnItemTouchListener {

        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallow);
    }

    public Adapter adapter;
    public LayoutManager layoutManager;
    public ArrayList<ViewHolder> holders = new ArrayList<>();
    public ArrayList<Rect> offsets = new ArrayList<>();
    public ArrayList<ItemDecoration> decorations = new ArrayList<>();
    public ArrayList<OnItemTouchListener> touchListeners = new ArrayList<>();
    public OnItemTouchListener activeListener;
    public int[] lineStarts = new int[1];
    public int contentMain;
    public int pendingScrollPosition = NO_POSITION;
    public int touchSlop;
    public int minFlingVelocity;
    public int maxFlingVelocity;
    public boolean dragging;
    public float downMain;
    public float lastMain;
    public VelocityTracker velocityTracker;
    public OverScroller scroller;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(context);
    }

    public void setLayoutManager(LayoutManager manager) {
        layoutManager = manager;
        scrollTo(0, 0);
        requestLayout();
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.recyclerView = null;
        }
        removeAllViews();
        holders.clear();
        adapter = newAdapter;
        if (adapter != null) {
            adapter.recyclerView = this;
            dataChanged();
        }
        requestLayout();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * The hint is ignored here; in AndroidX it lets adapter changes skip re-measuring the
     * RecyclerView itself.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    /**
     * Keeps one view holder and one child view per adapter item, and measures and lays out all of
     * them, so a holder is never recycled for another position; AndroidX instead creates holders
     * only for visible items and recycles them as they scroll out.
     */
    public void dataChanged() {
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            removeView(holders.remove(holders.size() - 1).itemView);
        }
        while (holders.size() < count) {
            // The view type is always 0 here because this Adapter has no getItemViewType, unlike
            // AndroidX, which passes the type that method returns for the position.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holders.add(holder);
            addView(holder.itemView);
        }
        for (int position = 0; position < count; position++) {
            adapter.onBindViewHolder(holders.get(position), position);
        }
        requestLayout();
    }

    public int getChildAdapterPosition(View child) {
        for (int position = 0; position < holders.size(); position++) {
            if (holders.get(position).itemView == child) {
                return position;
            }
        }
        return NO_POSITION;
    }

    public View findChildViewUnder(float x, float y) {
        x += getScrollX();
        y += getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            float tx = child.getTranslationX();
            float ty = child.getTranslationY();
            if (x >= child.getLeft() + tx && x <= child.getRight() + tx
                    && y >= child.getTop() + ty && y <= child.getBottom() + ty) {
                return child;
            }
        }
        return null;
    }

    public void scrollToPosition(int position) {
        pendingScrollPosition = position;
        if (getWidth() > 0 && !isLayoutRequested()) {
            scrollToPending();
        }
    }

    public boolean isHorizontal() {
        return layoutManager != null && layoutManager.orientation == LinearLayoutManager.HORIZONTAL;
    }

    public int spans() {
        return layoutManager == null ? 1 : Math.max(1, layoutManager.spanCount);
    }

    public int slotOf(int position) {
        boolean reverse = layoutManager != null && layoutManager.reverseLayout;
        return reverse ? holders.size() - 1 - position : position;
    }

    public Rect itemOffsets(View child) {
        Rect total = new Rect();
        Rect one = new Rect();
        for (ItemDecoration decoration : decorations) {
            one.setEmpty();
            decoration.getItemOffsets(one, child, this);
            total.left += one.left;
            total.top += one.top;
            total.right += one.right;
            total.bottom += one.bottom;
        }
        return total;
    }

    public static int childSpec(int parentMode, int available, int dimension, boolean crossAxis) {
        available = Math.max(0, available);
        if (dimension >= 0) {
            return MeasureSpec.makeMeasureSpec(dimension, MeasureSpec.EXACTLY);
        }
        if (!crossAxis || parentMode == MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        if (dimension == LayoutParams.MATCH_PARENT && parentMode == MeasureSpec.EXACTLY) {
            return MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean horizontal = isHorizontal();
        int spans = spans();
        int crossSpec = horizontal ? heightMeasureSpec : widthMeasureSpec;
        int crossMode = MeasureSpec.getMode(crossSpec);
        int crossPadding = horizontal ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int mainPadding = horizontal ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int cell = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding) / spans;
        int count = holders.size();
        int lines = (count + spans - 1) / spans;
        int[] lineSizes = new int[lines];
        int maxCell = 0;
        offsets.clear();
        for (int position = 0; position < count; position++) {
            View child = holders.get(position).itemView;
            Rect o = itemOffsets(child);
            offsets.add(o);
            MarginLayoutParams lp = marginsOf(child);
            int extraWidth = o.left + o.right + lp.leftMargin + lp.rightMargin;
            int extraHeight = o.top + o.bottom + lp.topMargin + lp.bottomMargin;
            int extraCross = horizontal ? extraHeight : extraWidth;
            int crossChild = childSpec(crossMode, cell - extraCross, horizontal ? lp.height : lp.width, true);
            int mainChild = childSpec(MeasureSpec.UNSPECIFIED, 0, horizontal ? lp.width : lp.height, false);
            child.measure(horizontal ? mainChild : crossChild, horizontal ? crossChild : mainChild);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int line = slotOf(position) / spans;
            int mainSize = horizontal ? child.getMeasuredWidth() + extraWidth : child.getMeasuredHeight() + extraHeight;
            int crossSize = horizontal ? child.getMeasuredHeight() + extraHeight : child.getMeasuredWidth() + extraWidth;
            lineSizes[line] = Math.max(lineSizes[line], mainSize);
            maxCell = Math.max(maxCell, crossSize);
        }
        lineStarts = new int[lines + 1];
        for (int line = 0; line < lines; line++) {
            lineStarts[line + 1] = lineStarts[line] + lineSizes[line];
        }
        contentMain = lineStarts[lines];
        int mainSize = contentMain + mainPadding;
        int crossSize = maxCell * spans + crossPadding;
        int width = resolveSize(Math.max(horizontal ? mainSize : crossSize, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(horizontal ? crossSize : mainSize, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean horizontal = isHorizontal();
        int spans = spans();
        int cross = horizontal ? (b - t) - getPaddingTop() - getPaddingBottom() : (r - l) - getPaddingLeft() - getPaddingRight();
        int cell = Math.max(0, cross) / spans;
        for (int position = 0; position < holders.size() && position < offsets.size(); position++) {
            View child = holders.get(position).itemView;
            if (child.getVisibility() == GONE) {
                continue;
            }
            Rect o = offsets.get(position);
            MarginLayoutParams lp = marginsOf(child);
            int slot = slotOf(position);
            int lineStart = lineStarts[slot / spans];
            int cellStart = (slot % spans) * cell;
            int left;
            int top;
            if (horizontal) {
                left = getPaddingLeft() + lineStart + o.left + lp.leftMargin;
                top = getPaddingTop() + cellStart + o.top + lp.topMargin;
            } else {
                left = getPaddingLeft() + cellStart + o.left + lp.leftMargin;
                top = getPaddingTop() + lineStart + o.top + lp.topMargin;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        scrollToMain(scrollPosition());
        scrollToPending();
    }

    public void scrollToPending() {
        int position = pendingScrollPosition;
        if (position < 0 || position >= holders.size() || position >= offsets.size()) {
            return;
        }
        pendingScrollPosition = NO_POSITION;
        boolean horizontal = isHorizontal();
        View child = holders.get(position).itemView;
        Rect o = offsets.get(position);
        MarginLayoutParams lp = marginsOf(child);
        int start = horizontal ? child.getLeft() - o.left - lp.leftMargin : child.getTop() - o.top - lp.topMargin;
        int end = horizontal ? child.getRight() + o.right + lp.rightMargin : child.getBottom() + o.bottom + lp.bottomMargin;
        int padStart = horizontal ? getPaddingLeft() : getPaddingTop();
        int padEnd = horizontal ? getPaddingRight() : getPaddingBottom();
        int size = horizontal ? getWidth() : getHeight();
        int scroll = scrollPosition();
        if (start - padStart < scroll) {
            scrollToMain(start - padStart);
        } else if (end + padEnd > scroll + size) {
            scrollToMain(end + padEnd - size);
        }
    }

    public int scrollPosition() {
        return isHorizontal() ? getScrollX() : getScrollY();
    }

    public int maxScroll() {
        int padding = isHorizontal() ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int size = isHorizontal() ? getWidth() : getHeight();
        return Math.max(0, contentMain + padding - size);
    }

    /**
     * Scrolls with View.scrollTo, so getScrollX or getScrollY report the list offset, unlike
     * AndroidX, where scrollTo is ignored, the scroll values stay 0 and the children are moved
     * instead.
     */
    public void scrollToMain(int position) {
        // Scrolling stops hard at either end and no edge glow is drawn, unlike AndroidX, which
        // shows an overscroll effect there.
        position = Math.max(0, Math.min(maxScroll(), position));
        if (isHorizontal()) {
            scrollTo(position, 0);
        } else {
            scrollTo(0, position);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollToMain(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    public boolean offerToListeners(MotionEvent e, boolean intercepting) {
        int action = e.getActionMasked();
        boolean ending = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (activeListener != null) {
            activeListener.onTouchEvent(this, e);
            if (ending) {
                activeListener = null;
            }
            return true;
        }
        if (!intercepting && action == MotionEvent.ACTION_DOWN) {
            return false;
        }
        for (OnItemTouchListener listener : new ArrayList<>(touchListeners)) {
            if (listener.onInterceptTouchEvent(this, e)) {
                activeListener = ending ? null : listener;
                return true;
            }
        }
        return false;
    }

    public float mainOf(MotionEvent e) {
        return isHorizontal() ? e.getX() : e.getY();
    }

    public void trackVelocity(MotionEvent e) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);
    }

    public void stopTracking() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    // A drag starts once the finger has moved past the touch slop; the slop itself does not scroll.
    public void startDragPast(float main) {
        if (dragging || maxScroll() == 0 || Math.abs(main - downMain) <= touchSlop) {
            return;
        }
        dragging = true;
        lastMain = main > downMain ? downMain + touchSlop : downMain - touchSlop;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (offerToListeners(e, true)) {
            stopTracking();
            return true;
        }
        trackVelocity(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downMain = mainOf(e);
                lastMain = downMain;
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                startDragPast(mainOf(e));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopTracking();
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (offerToListeners(e, false)) {
            stopTracking();
            return true;
        }
        trackVelocity(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downMain = mainOf(e);
                lastMain = downMain;
                break;
            case MotionEvent.ACTION_MOVE:
                float main = mainOf(e);
                startDragPast(main);
                if (dragging) {
                    scrollToMain(scrollPosition() + (int) (lastMain - main));
                    lastMain = main;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = isHorizontal() ? velocityTracker.getXVelocity() : velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        scroller.fling(scrollPosition(), 0, (int) -velocity, 0, 0, maxScroll(), 0, 0);
                        postInvalidateOnAnimation();
                    }
                }
                stopTracking();
                break;
            case MotionEvent.ACTION_CANCEL:
                stopTracking();
                break;
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (OnItemTouchListener listener : new ArrayList<>(touchListeners)) {
            listener.onRequestDisallowInterceptTouchEvent(disallow);
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    public static MarginLayoutParams marginsOf(View child) {
        LayoutParams lp = child.getLayoutParams();
        return lp instanceof MarginLayoutParams ? (MarginLayoutParams) lp : new MarginLayoutParams(lp);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
