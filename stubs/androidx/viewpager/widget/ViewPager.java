// Stand-in for AndroidX ViewPager: shows one page of its adapter at a time; a horizontal swipe turns the page.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ViewPager extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);

        void onPageSelected(int position);
    }

    public PagerAdapter adapter;
    public int currentItem;
    public int offscreenPageLimit = 1;
    public TreeMap<Integer, Object> pages = new TreeMap<>();
    public ArrayList<OnPageChangeListener> listeners = new ArrayList<>();
    public int touchSlop;
    public int minFlingVelocity;
    public float downX;
    public float downY;
    public boolean dragging;
    public VelocityTracker velocityTracker;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = (int) (400 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(PagerAdapter newAdapter) {
        for (Map.Entry<Integer, Object> page : pages.entrySet()) {
            adapter.destroyItem(this, page.getKey(), page.getValue());
        }
        pages.clear();
        adapter = newAdapter;
        currentItem = 0;
        populate();
        requestLayout();
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            currentItem = Math.max(0, item);
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        populate();
        // Jumps straight to the page, unlike AndroidX, where this call animates the scroll once
        // the pager has been laid out.
        scrollTo(currentItem * pageWidth(), 0);
        requestLayout();
        if (changed) {
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(item);
            }
        }
        dispatchScrolled();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int first = Math.max(0, currentItem - offscreenPageLimit);
        int last = Math.min(count - 1, currentItem + offscreenPageLimit);
        Iterator<Map.Entry<Integer, Object>> it = pages.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Object> page = it.next();
            if (page.getKey() < first || page.getKey() > last) {
                it.remove();
                adapter.destroyItem(this, page.getKey(), page.getValue());
            }
        }
        for (int position = first; position <= last; position++) {
            if (!pages.containsKey(position)) {
                pages.put(position, adapter.instantiateItem(this, position));
            }
        }
    }

    public int positionOf(View child) {
        for (Map.Entry<Integer, Object> page : pages.entrySet()) {
            if (adapter.isViewFromObject(child, page.getValue())) {
                return page.getKey();
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = positionOf(child);
            if (position < 0) {
                position = currentItem;
            }
            int left = getPaddingLeft() + position * width;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        if (!dragging) {
            scrollTo(currentItem * width, 0);
        }
    }

    public void dispatchScrolled() {
        int width = pageWidth();
        if (width <= 0) {
            return;
        }
        int position = getScrollX() / width;
        int offsetPixels = getScrollX() - position * width;
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrolled(position, offsetPixels / (float) width, offsetPixels);
        }
    }

    public void dispatchState(int state) {
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrollStateChanged(state);
        }
    }

    public void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    public void startDrag() {
        dragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        dispatchState(SCROLL_STATE_DRAGGING);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Takes over any mostly horizontal move past the slop, unlike AndroidX, which
                // first lets a child that can scroll horizontally in that direction keep the
                // gesture.
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        int width = pageWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    int max = (adapter.getCount() - 1) * width;
                    int x = (int) (currentItem * width - dx);
                    scrollTo(Math.max(0, Math.min(max, x)), 0);
                    dispatchScrolled();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    float distance = ev.getX() - downX;
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    int target = currentItem;
                    boolean fling = Math.abs(velocity) > minFlingVelocity && Math.abs(distance) > touchSlop;
                    if (Math.abs(distance) > width / 3f || fling) {
                        target = distance < 0 ? currentItem + 1 : currentItem - 1;
                    }
                    dragging = false;
                    // Both states are sent back to back because the page jumps without animation;
                    // AndroidX sends IDLE only when the settle scroll finishes.
                    dispatchState(SCROLL_STATE_SETTLING);
                    setCurrentItem(target);
                    dispatchState(SCROLL_STATE_IDLE);
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    setCurrentItem(currentItem);
                    dispatchState(SCROLL_STATE_IDLE);
                }
                endTouch();
                return true;
        }
        return true;
    }

    public void endTouch() {
        if (velocityTracker != null && !dragging) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
