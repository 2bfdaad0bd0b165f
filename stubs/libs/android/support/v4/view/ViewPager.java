// Stand-in for android.support.v4.view.ViewPager (support library), written here from its callers: every page is
// kept; only the current one shows (the others sit off-screen, INVISIBLE); pages change by setCurrentItem only.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_SETTLING = 2;

    private PagerAdapter adapter;
    private final List<Object> items = new ArrayList<Object>();
    private final List<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();
    private int currentItem;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library leaves a missing id unset.
        if (getId() == View.NO_ID) {
            setId(View.generateViewId()); // fragment pages are added into the pager by its id
        }
    }

    /** Instantiates every page now; a replaced adapter's pages are destroyed. */
    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.viewPager = null;
            populate(0, false);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.viewPager = this;
        }
        populate(adapter == null ? 0 : adapter.getCount(), false);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Never smooth-scrolls, while the library's one-argument form animates once the pager has been
     * laid out.
     */
    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    /** A change calls setPrimaryItem, then [SETTLING], onPageSelected, onPageScrolled, [IDLE] ([] if smoothScroll). */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (items.isEmpty()) {
            currentItem = Math.max(item, 0);
            return;
        }
        int target = Math.min(Math.max(item, 0), items.size() - 1);
        if (target != currentItem) {
            currentItem = target;
            adapter.setPrimaryItem(this, target, items.get(target));
            showCurrent();
            if (smoothScroll) {
                dispatch(0, SCROLL_STATE_SETTLING);
            }
            dispatch(1, target);
            dispatch(2, target);
            if (smoothScroll) {
                dispatch(0, SCROLL_STATE_IDLE);
            }
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Ignored, since every page is kept; the library keeps only this many pages, at least one, on
     * each side of the current page.
     */
    public void setOffscreenPageLimit(int limit) {
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    /** Keeps the pages getItemPosition places among count, destroys the others, adds the missing ones. */
    void populate(int count, boolean notifyMove) {
        int before = currentItem;
        Object[] next = new Object[Math.max(count, 0)];
        int current = currentItem;
        List<Object> old = new ArrayList<Object>(items);
        items.clear();
        for (int i = 0; i < old.size(); i++) {
            int position = adapter.getItemPosition(old.get(i));
            position = position == PagerAdapter.POSITION_UNCHANGED ? i : position;
            if (position < 0 || position >= next.length || next[position] != null) {
                adapter.destroyItem(this, i, old.get(i));
            } else {
                next[position] = old.get(i);
                current = i == currentItem ? position : current;
            }
        }
        currentItem = next.length == 0 ? 0 : Math.min(Math.max(current, 0), next.length - 1);
        for (int i = 0; i < next.length; i++) {
            items.add(next[i] != null ? next[i] : adapter.instantiateItem(this, i));
        }
        if (next.length > 0) {
            adapter.setPrimaryItem(this, currentItem, items.get(currentItem));
        }
        showCurrent();
        if (notifyMove && before != currentItem && !items.isEmpty()) {
            dispatch(1, currentItem);
            dispatch(2, currentItem);
        }
    }

    /** what: 0 onPageScrollStateChanged, 1 onPageSelected, 2 onPageScrolled. */
    private void dispatch(int what, int value) {
        for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(listeners)) {
            if (what == 0) {
                l.onPageScrollStateChanged(value);
            } else if (what == 1) {
                l.onPageSelected(value);
            } else {
                l.onPageScrolled(value, 0f, 0);
            }
        }
    }

    private int pageIndexOf(View child) {
        for (int i = 0; i < items.size(); i++) {
            if (adapter.isViewFromObject(child, items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The current page's view VISIBLE, the other pages' INVISIBLE (GONE views are left alone). */
    private void updatePageViews() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                boolean current = !items.isEmpty() && pageIndexOf(child) == currentItem;
                child.setVisibility(current ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    private void showCurrent() {
        updatePageViews();
        requestLayout();
        invalidate();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        updatePageViews();
    }

    /** Every page gets the inner size; an UNSPECIFIED side takes the largest page's. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        boolean fixedW = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        boolean fixedH = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int w = MeasureSpec.getSize(widthMeasureSpec) - padW;
        int h = MeasureSpec.getSize(heightMeasureSpec) - padH;
        // The library sizes itself with getDefaultSize(0, spec), so an UNSPECIFIED side gives 0
        // there rather than the largest page's size.
        if (!fixedW || !fixedH) {
            int[] max = measurePages(spec(fixedW, w), spec(fixedH, h));
            w = fixedW ? w : max[0];
            h = fixedH ? h : max[1];
        }
        w = Math.max(w, getSuggestedMinimumWidth() - padW);
        h = Math.max(h, getSuggestedMinimumHeight() - padH);
        setMeasuredDimension(w + padW, h + padH);
        measurePages(spec(true, w), spec(true, h));
    }

    private int[] measurePages(int widthSpec, int heightSpec) {
        int[] max = new int[2];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.measure(widthSpec, heightSpec);
                max[0] = Math.max(max[0], child.getMeasuredWidth());
                max[1] = Math.max(max[1], child.getMeasuredHeight());
            }
        }
        return max;
    }

    private static int spec(boolean exact, int size) {
        return exact ? MeasureSpec.makeMeasureSpec(Math.max(0, size), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        updatePageViews();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int index = pageIndexOf(child);
                int x = getPaddingLeft() + ((index >= 0 ? index : items.size() + 1) - currentItem) * (r - l);
                int y = getPaddingTop();
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // The attrs are ignored here; the library builds ViewPager.LayoutParams from them, reading
        // layout_gravity.
        return generateDefaultLayoutParams(); // pages always fill the pager
    }

    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
