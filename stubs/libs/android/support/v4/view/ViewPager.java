/*
 * Stand-in for android.support.v4.view.ViewPager (Android support library), written here from
 * this project's callers. It holds only the members the project calls. Every page is instantiated
 * through the adapter and kept alive; only the current page is shown (the others are laid out
 * beside it, off-screen, and made INVISIBLE). There is no swiping: pages change by setCurrentItem.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private PagerAdapter adapter;
    /** The page objects returned by instantiateItem, by position. */
    private final List<Object> items = new ArrayList<Object>();
    private final List<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();
    private int currentItem;
    private int offscreenPageLimit = 1;
    private boolean populating;
    private boolean populatePending;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getId() == View.NO_ID) {
            // fragment pages are added into the pager by its id
            setId(View.generateViewId());
        }
    }

    /** Sets the adapter; every page is instantiated now. A replaced adapter's pages are destroyed. */
    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            PagerAdapter old = this.adapter;
            old.setViewPager(null);
            List<Object> oldItems = new ArrayList<Object>(items);
            items.clear();
            for (int i = 0; i < oldItems.size(); i++) {
                old.destroyItem(this, i, oldItems.get(i));
            }
            currentItem = 0;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setViewPager(this);
            populate(false);
        } else {
            updatePageViews();
            requestLayout();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    /**
     * Shows page item (clamped to the pages). Before an adapter is set this only stores the index.
     * A change tells the adapter (setPrimaryItem) and then the listeners (onPageSelected).
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0 || items.isEmpty()) {
            currentItem = Math.max(item, 0);
            return;
        }
        int target = Math.min(Math.max(item, 0), items.size() - 1);
        if (target == currentItem) {
            return;
        }
        currentItem = target;
        adapter.setPrimaryItem(this, currentItem, items.get(currentItem));
        updatePageViews();
        requestLayout();
        invalidate();
        if (smoothScroll) {
            dispatchScrollStateChanged(SCROLL_STATE_SETTLING);
        }
        dispatchPageSelected(currentItem);
        dispatchPageScrolled(currentItem);
        if (smoothScroll) {
            dispatchScrollStateChanged(SCROLL_STATE_IDLE);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Kept for the callers; every page stays alive whatever the limit. */
    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(limit, 1);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    /** From PagerAdapter.notifyDataSetChanged. */
    void dataSetChanged() {
        populate(true);
    }

    /**
     * Keeps the pages the adapter still places (getItemPosition), destroys the others,
     * instantiates the missing positions, clamps the current item and settles it (setPrimaryItem).
     */
    private void populate(boolean notifyClamp) {
        if (populating) {
            populatePending = true;
            return;
        }
        populating = true;
        int before = currentItem;
        try {
            do {
                populatePending = false;
                populateOnce();
            } while (populatePending);
        } finally {
            populating = false;
        }
        updatePageViews();
        requestLayout();
        invalidate();
        if (notifyClamp && before != currentItem && !items.isEmpty()) {
            dispatchPageSelected(currentItem);
            dispatchPageScrolled(currentItem);
        }
    }

    private void populateOnce() {
        PagerAdapter pagerAdapter = adapter;
        if (pagerAdapter == null) {
            return;
        }
        int count = Math.max(pagerAdapter.getCount(), 0);
        int current = currentItem;
        List<Object> old = new ArrayList<Object>(items);
        Object[] next = new Object[count];
        for (int i = 0; i < old.size(); i++) {
            Object object = old.get(i);
            int position = pagerAdapter.getItemPosition(object);
            if (position == PagerAdapter.POSITION_UNCHANGED) {
                position = i;
            }
            if (position < 0 || position >= count || next[position] != null) {
                items.remove(object);
                pagerAdapter.destroyItem(this, i, object);
            } else {
                next[position] = object;
                if (i == currentItem) {
                    // the current page moved: the pager stays on it
                    current = position;
                }
            }
        }
        currentItem = count == 0 ? 0 : Math.min(Math.max(current, 0), count - 1);
        items.clear();
        for (int i = 0; i < count; i++) {
            if (next[i] == null) {
                next[i] = pagerAdapter.instantiateItem(this, i);
            }
            items.add(next[i]);
        }
        if (count > 0) {
            pagerAdapter.setPrimaryItem(this, currentItem, items.get(currentItem));
        }
    }

    /** The position of the page that child is the view of, or -1. */
    private int pageIndexOf(View child) {
        if (adapter == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (adapter.isViewFromObject(child, items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The current page's view is VISIBLE, the other pages' views INVISIBLE (GONE views are left alone). */
    private void updatePageViews() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int wanted = pageIndexOf(child) == currentItem && !items.isEmpty() ? View.VISIBLE : View.INVISIBLE;
            if (child.getVisibility() != wanted) {
                child.setVisibility(wanted);
            }
        }
    }

    private void dispatchPageSelected(int position) {
        List<OnPageChangeListener> copy = new ArrayList<OnPageChangeListener>(listeners);
        for (int i = 0; i < copy.size(); i++) {
            copy.get(i).onPageSelected(position);
        }
    }

    private void dispatchPageScrolled(int position) {
        List<OnPageChangeListener> copy = new ArrayList<OnPageChangeListener>(listeners);
        for (int i = 0; i < copy.size(); i++) {
            copy.get(i).onPageScrolled(position, 0f, 0);
        }
    }

    private void dispatchScrollStateChanged(int state) {
        List<OnPageChangeListener> copy = new ArrayList<OnPageChangeListener>(listeners);
        for (int i = 0; i < copy.size(); i++) {
            copy.get(i).onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (!populating) {
            updatePageViews();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = widthMode == MeasureSpec.UNSPECIFIED ? -1 : MeasureSpec.getSize(widthMeasureSpec);
        int height = heightMode == MeasureSpec.UNSPECIFIED ? -1 : MeasureSpec.getSize(heightMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        if (width < 0 || height < 0) {
            // size from the pages themselves
            int childWidthSpec = width < 0 ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(Math.max(0, width - horizontalPadding), MeasureSpec.EXACTLY);
            int childHeightSpec = height < 0 ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(Math.max(0, height - verticalPadding), MeasureSpec.EXACTLY);
            int maxWidth = 0;
            int maxHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != View.GONE) {
                    child.measure(childWidthSpec, childHeightSpec);
                    maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                    maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
                }
            }
            if (width < 0) {
                width = maxWidth + horizontalPadding;
            }
            if (height < 0) {
                height = maxHeight + verticalPadding;
            }
        }
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(width, height);
        int pageWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - horizontalPadding), MeasureSpec.EXACTLY);
        int pageHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, height - verticalPadding), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.measure(pageWidthSpec, pageHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        updatePageViews();
        int width = r - l;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int index = pageIndexOf(child);
            int slot = index >= 0 ? index - currentItem : items.size() + 1 - currentItem;
            int x = left + slot * width;
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Told about page changes; the scroll callbacks come with setCurrentItem (no swiping here). */
    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
