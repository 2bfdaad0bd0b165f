/*
 * Stand-in for android.support.v7.widget.RecyclerView (Android support library recyclerview-v7),
 * written here from this project's callers. It holds only the members the project calls.
 * It creates and binds one view holder per adapter item (no recycling), lays the items out as a
 * vertical list or a grid of spans, honours item decorations and reports scrolling.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private boolean hasFixedSize;

    /** One holder per adapter position, in adapter order (child views are kept in the same order). */
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
    private final Map<View, ViewHolder> holderByView = new IdentityHashMap<View, ViewHolder>();
    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();
    private final State state = new State();
    private final Rect insetsRect = new Rect();
    private final Rect decorationRect = new Rect();

    /* Item rectangles in content coordinates (x from the left padding, y from the top of the list). */
    private int[] childLeft = new int[0];
    private int[] childTop = new int[0];
    private int[] childRight = new int[0];
    private int[] childBottom = new int[0];
    private int[] decoratedTop = new int[0];
    private int[] decoratedBottom = new int[0];
    private int laidOutCount;
    private boolean layoutValid;
    private int layoutWidth = -1;
    private int layoutMatchHeight;
    private int contentHeight;

    private int scrollOffset;
    private int pendingScrollPosition = NO_POSITION;
    private int scrollState = SCROLL_STATE_IDLE;
    private int lastFirstVisible = NO_POSITION;
    private int lastLastVisible = NO_POSITION;

    private boolean updating;
    private boolean rebuildPending;
    private boolean inLayoutPass;

    private final int touchSlop;
    private float downY;
    private float lastTouchY;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setVerticalScrollBarEnabled(true);
    }

    // ------------------------------------------------------------------ public API

    public void setHasFixedSize(boolean hasFixedSize) {
        this.hasFixedSize = hasFixedSize;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout == layoutManager) {
            return;
        }
        if (layout != null && layout.recyclerView != null) {
            throw new IllegalArgumentException("LayoutManager " + layout
                    + " is already attached to a RecyclerView: " + layout.recyclerView);
        }
        if (layoutManager != null) {
            layoutManager.recyclerView = null;
        }
        layoutManager = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        invalidateItemLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Sets the adapter: calls its onAttachedToRecyclerView(this), then creates and binds a holder
     * for every item.
     */
    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        stopScroll();
        if (this.adapter != null) {
            for (int i = holders.size() - 1; i >= 0; i--) {
                detachHolder(holders.get(i));
            }
            holders.clear();
            this.adapter.recyclerViews.remove(this);
        }
        this.adapter = adapter;
        scrollOffset = 0;
        if (adapter != null) {
            adapter.recyclerViews.add(this);
            adapter.onAttachedToRecyclerView(this);
        }
        rebuildAll();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addItemDecoration(ItemDecoration decor) {
        decorations.add(decor);
        invalidateItemLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** Ends a running drag: the listeners get onScrollStateChanged(SCROLL_STATE_IDLE). */
    public void stopScroll() {
        dragging = false;
        setScrollState(SCROLL_STATE_IDLE);
    }

    /** Scrolls so that the item at position is at the top (as far as the content allows). */
    public void scrollToPosition(int position) {
        stopScroll();
        if (position < 0) {
            return;
        }
        if (!layoutValid || laidOutCount != holders.size() || isLayoutRequested()) {
            pendingScrollPosition = position;
            requestLayout();
            return;
        }
        scrollVerticallyBy(offsetForPosition(position) - scrollOffset);
    }

    /** Scrolls the list by y pixels (x is ignored: the list is vertical). */
    @Override
    public void scrollBy(int x, int y) {
        scrollVerticallyBy(y);
    }

    /** Scrolls the list to the absolute offset y (x is ignored). */
    @Override
    public void scrollTo(int x, int y) {
        scrollVerticallyBy(y - scrollOffset);
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = holderByView.get(child);
        return holder == null ? NO_POSITION : holder.position;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        if (position < 0 || position >= holders.size()) {
            return null;
        }
        return holders.get(position);
    }

    // ------------------------------------------------------------------ package API for the layout managers

    int firstVisiblePosition() {
        int viewport = getHeight() - getPaddingTop() - getPaddingBottom();
        int n = Math.min(laidOutCount, holders.size());
        if (viewport <= 0) {
            return NO_POSITION;
        }
        for (int i = 0; i < n; i++) {
            if (isVisibleInViewport(i, viewport)) {
                return i;
            }
        }
        return NO_POSITION;
    }

    int lastVisiblePosition() {
        int viewport = getHeight() - getPaddingTop() - getPaddingBottom();
        int n = Math.min(laidOutCount, holders.size());
        if (viewport <= 0) {
            return NO_POSITION;
        }
        for (int i = n - 1; i >= 0; i--) {
            if (isVisibleInViewport(i, viewport)) {
                return i;
            }
        }
        return NO_POSITION;
    }

    void invalidateItemLayout() {
        layoutValid = false;
        if (!inLayoutPass) {
            requestLayout();
            invalidate();
        }
    }

    private boolean isVisibleInViewport(int i, int viewport) {
        int top = decoratedTop[i] - scrollOffset;
        int bottom = decoratedBottom[i] - scrollOffset;
        return top < viewport && (bottom > 0 || (bottom == top && top >= 0));
    }

    // ------------------------------------------------------------------ adapter changes

    private void dataSetChanged() {
        rebuildAll();
    }

    private void itemInserted(int position) {
        if (adapter == null) {
            return;
        }
        if (updating) {
            rebuildPending = true;
            return;
        }
        if (position < 0 || position > holders.size() || adapter.getItemCount() != holders.size() + 1) {
            rebuildAll();
            return;
        }
        updating = true;
        try {
            for (int i = position; i < holders.size(); i++) {
                holders.get(i).position = i + 1;
            }
            int type = adapter.getItemViewType(position);
            ViewHolder holder = createHolder(type);
            holders.add(position, holder);
            bindHolder(holder, position);
            attachHolder(holder, position);
        } finally {
            updating = false;
        }
        finishUpdate();
    }

    private void itemChanged(int position) {
        if (adapter == null) {
            return;
        }
        if (updating) {
            rebuildPending = true;
            return;
        }
        if (position < 0 || position >= holders.size() || adapter.getItemCount() != holders.size()) {
            rebuildAll();
            return;
        }
        updating = true;
        try {
            int type = adapter.getItemViewType(position);
            ViewHolder holder = holders.get(position);
            if (holder.itemViewType == type) {
                bindHolder(holder, position);
            } else {
                detachHolder(holder);
                ViewHolder fresh = createHolder(type);
                holders.set(position, fresh);
                bindHolder(fresh, position);
                attachHolder(fresh, position);
            }
        } finally {
            updating = false;
        }
        finishUpdate();
    }

    /** Creates or rebinds a holder for every item; a holder is kept when its position keeps its view type. */
    private void rebuildAll() {
        if (updating) {
            rebuildPending = true;
            return;
        }
        updating = true;
        try {
            do {
                rebuildPending = false;
                rebuildOnce();
            } while (rebuildPending);
        } finally {
            updating = false;
        }
        invalidateItemLayout();
    }

    private void finishUpdate() {
        if (rebuildPending) {
            rebuildAll();
        } else {
            invalidateItemLayout();
        }
    }

    @SuppressWarnings("unchecked")
    private void rebuildOnce() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        int[] types = new int[count];
        for (int i = 0; i < count; i++) {
            types[i] = adapter.getItemViewType(i);
        }
        List<ViewHolder> old = new ArrayList<ViewHolder>(holders);
        holders.clear();
        for (int i = 0; i < old.size(); i++) {
            ViewHolder holder = old.get(i);
            if (i >= count || holder.itemViewType != types[i]) {
                detachHolder(holder);
                old.set(i, null);
            }
        }
        for (int i = 0; i < count; i++) {
            ViewHolder reused = i < old.size() ? old.get(i) : null;
            if (reused != null) {
                holders.add(reused);
                bindHolder(reused, i);
            } else {
                ViewHolder holder = createHolder(types[i]);
                holders.add(holder);
                bindHolder(holder, i);
                attachHolder(holder, i);
            }
        }
    }

    private ViewHolder createHolder(int type) {
        ViewHolder holder = adapter.onCreateViewHolder(this, type);
        if (holder == null) {
            throw new IllegalStateException("onCreateViewHolder returned null for view type " + type);
        }
        if (holder.itemView.getParent() != null) {
            throw new IllegalStateException("ViewHolder views must not be attached when created."
                    + " Pass false as attachToRoot when inflating.");
        }
        holder.itemViewType = type;
        return holder;
    }

    @SuppressWarnings("unchecked")
    private void bindHolder(ViewHolder holder, int position) {
        holder.position = position;
        adapter.onBindViewHolder(holder, position);
    }

    @SuppressWarnings("unchecked")
    private void attachHolder(ViewHolder holder, int index) {
        View view = holder.itemView;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = generateDefaultLayoutParams();
        } else if (!checkLayoutParams(params)) {
            params = generateLayoutParams(params);
        }
        holderByView.put(view, holder);
        int at = Math.min(Math.max(index, 0), getChildCount());
        if (inLayoutPass) {
            addViewInLayout(view, at, params, true);
        } else {
            addView(view, at, params);
        }
        adapter.onViewAttachedToWindow(holder);
    }

    @SuppressWarnings("unchecked")
    private void detachHolder(ViewHolder holder) {
        if (adapter != null) {
            adapter.onViewDetachedFromWindow(holder);
        }
        holderByView.remove(holder.itemView);
        if (holder.itemView.getParent() == this) {
            if (inLayoutPass) {
                removeViewInLayout(holder.itemView);
            } else {
                removeView(holder.itemView);
            }
        }
        holder.position = NO_POSITION;
    }

    /** A layout pass finding the adapter's count out of step with the holders rebuilds them all. */
    private void syncWithAdapter() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (!updating && count != holders.size()) {
            rebuildAll();
        }
    }

    // ------------------------------------------------------------------ measuring and layout

    private int spanCount() {
        return layoutManager == null ? 1 : Math.max(1, layoutManager.layoutSpanCount());
    }

    private int spanSize(int position, int spanCount) {
        int span = layoutManager == null ? 1 : layoutManager.layoutSpanSize(position);
        return Math.min(Math.max(span, 1), spanCount);
    }

    private void getDecorationInsets(View view, Rect out) {
        out.setEmpty();
        for (int i = 0; i < decorations.size(); i++) {
            decorationRect.setEmpty();
            decorations.get(i).getItemOffsets(decorationRect, view, this, state);
            out.left += decorationRect.left;
            out.top += decorationRect.top;
            out.right += decorationRect.right;
            out.bottom += decorationRect.bottom;
        }
    }

    /** Measures every item view and places it in rows of spanCount columns (one column for a list). */
    private void computeLayout(int availWidth, int matchHeight) {
        int n = holders.size();
        if (childLeft.length < n) {
            int size = Math.max(n, childLeft.length * 2);
            childLeft = new int[size];
            childTop = new int[size];
            childRight = new int[size];
            childBottom = new int[size];
            decoratedTop = new int[size];
            decoratedBottom = new int[size];
        }
        state.itemCount = n;
        int spanCount = spanCount();
        int column = 0;
        int rowTop = 0;
        int rowBottom = 0;
        for (int i = 0; i < n; i++) {
            int span = spanSize(i, spanCount);
            if (column + span > spanCount) {
                column = 0;
                rowTop = rowBottom;
            }
            int cellLeft = availWidth * column / spanCount;
            int cellRight = availWidth * (column + span) / spanCount;
            View view = holders.get(i).itemView;
            getDecorationInsets(view, insetsRect);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int ml = 0;
            int mt = 0;
            int mr = 0;
            int mb = 0;
            if (lp instanceof MarginLayoutParams) {
                MarginLayoutParams mlp = (MarginLayoutParams) lp;
                ml = mlp.leftMargin;
                mt = mlp.topMargin;
                mr = mlp.rightMargin;
                mb = mlp.bottomMargin;
            }
            int width = Math.max(0, cellRight - cellLeft - insetsRect.left - insetsRect.right - ml - mr);
            int widthSpec = MeasureSpec.makeMeasureSpec(
                    lp != null && lp.width >= 0 ? lp.width : width, MeasureSpec.EXACTLY);
            int heightSpec;
            if (lp != null && lp.height >= 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (lp != null && lp.height == LayoutParams.MATCH_PARENT && matchHeight > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(
                        Math.max(0, matchHeight - insetsRect.top - insetsRect.bottom - mt - mb), MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            view.measure(widthSpec, heightSpec);
            decoratedTop[i] = rowTop;
            childLeft[i] = cellLeft + insetsRect.left + ml;
            childTop[i] = rowTop + insetsRect.top + mt;
            childRight[i] = childLeft[i] + view.getMeasuredWidth();
            childBottom[i] = childTop[i] + view.getMeasuredHeight();
            decoratedBottom[i] = childBottom[i] + mb + insetsRect.bottom;
            rowBottom = Math.max(rowBottom, decoratedBottom[i]);
            column += span;
        }
        contentHeight = rowBottom;
        laidOutCount = n;
        layoutWidth = availWidth;
        layoutMatchHeight = matchHeight;
        layoutValid = true;
    }

    private int offsetForPosition(int position) {
        if (laidOutCount == 0) {
            return 0;
        }
        return decoratedTop[Math.min(position, laidOutCount - 1)];
    }

    private int viewportHeight() {
        return Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - viewportHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = widthMode == MeasureSpec.UNSPECIFIED ? getSuggestedMinimumWidth() : widthSize;
        int availWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int matchHeight = heightMode == MeasureSpec.EXACTLY
                ? Math.max(0, heightSize - getPaddingTop() - getPaddingBottom()) : 0;
        inLayoutPass = true;
        try {
            syncWithAdapter();
            computeLayout(availWidth, matchHeight);
        } finally {
            inLayoutPass = false;
        }
        int wanted = contentHeight + getPaddingTop() + getPaddingBottom();
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(wanted, heightSize);
        } else {
            height = wanted;
        }
        setMeasuredDimension(width, Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int oldOffset = scrollOffset;
        inLayoutPass = true;
        try {
            syncWithAdapter();
            int availWidth = Math.max(0, (r - l) - getPaddingLeft() - getPaddingRight());
            if (!layoutValid || laidOutCount != holders.size() || availWidth != layoutWidth) {
                computeLayout(availWidth, layoutMatchHeight);
            }
            if (pendingScrollPosition != NO_POSITION) {
                scrollOffset = offsetForPosition(pendingScrollPosition);
                pendingScrollPosition = NO_POSITION;
            }
            scrollOffset = Math.min(Math.max(scrollOffset, 0), maxScroll());
            int left = getPaddingLeft();
            int top = getPaddingTop() - scrollOffset;
            for (int i = 0; i < laidOutCount; i++) {
                View view = holders.get(i).itemView;
                view.layout(left + childLeft[i], top + childTop[i], left + childRight[i], top + childBottom[i]);
            }
        } finally {
            inLayoutPass = false;
        }
        int dy = scrollOffset - oldOffset;
        if (dy != 0 || firstVisiblePosition() != lastFirstVisible || lastVisiblePosition() != lastLastVisible) {
            dispatchScrolled(dy);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    // ------------------------------------------------------------------ scrolling

    private int scrollVerticallyBy(int dy) {
        int target = Math.min(Math.max(scrollOffset + dy, 0), maxScroll());
        int actual = target - scrollOffset;
        if (actual == 0) {
            return 0;
        }
        scrollOffset = target;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(-actual);
        }
        awakenScrollBars();
        invalidate();
        dispatchScrolled(actual);
        return actual;
    }

    private void dispatchScrolled(int dy) {
        lastFirstVisible = firstVisiblePosition();
        lastLastVisible = lastVisiblePosition();
        List<OnScrollListener> listeners = new ArrayList<OnScrollListener>(scrollListeners);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onScrolled(this, 0, dy);
        }
    }

    private void setScrollState(int newState) {
        if (newState == scrollState) {
            return;
        }
        scrollState = newState;
        List<OnScrollListener> listeners = new ArrayList<OnScrollListener>(scrollListeners);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onScrollStateChanged(this, newState);
        }
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return scrollOffset;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return contentHeight;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return viewportHeight();
    }

    private void startDrag() {
        dragging = true;
        lastTouchY = downY;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    private void dragTo(float y) {
        int dy = (int) (lastTouchY - y);
        if (dy != 0) {
            lastTouchY -= dy;
            scrollVerticallyBy(dy);
        }
    }

    private void endDrag() {
        if (dragging) {
            dragging = false;
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastTouchY = downY;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    startDrag();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return false;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastTouchY = downY;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    dragTo(event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragTo(event.getY());
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }

    // ------------------------------------------------------------------ nested types

    /** Supplies the item views: one holder per position, created by view type and bound by position. */
    public abstract static class Adapter<VH extends ViewHolder> {

        final List<RecyclerView> recyclerViews = new ArrayList<RecyclerView>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        /** Rebinds every item (holders whose position keeps its view type are reused). */
        public void notifyDataSetChanged() {
            List<RecyclerView> views = new ArrayList<RecyclerView>(recyclerViews);
            for (int i = 0; i < views.size(); i++) {
                views.get(i).dataSetChanged();
            }
        }

        /** Creates and binds a holder at position; a count out of step rebuilds everything. */
        public void notifyItemInserted(int position) {
            List<RecyclerView> views = new ArrayList<RecyclerView>(recyclerViews);
            for (int i = 0; i < views.size(); i++) {
                views.get(i).itemInserted(position);
            }
        }

        /** Rebinds the holder at position (a new one when its view type changed). */
        public void notifyItemChanged(int position) {
            List<RecyclerView> views = new ArrayList<RecyclerView>(recyclerViews);
            for (int i = 0; i < views.size(); i++) {
                views.get(i).itemChanged(position);
            }
        }
    }

    /** Holds one item view; getAdapterPosition is the position it was last bound at. */
    public abstract static class ViewHolder {

        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    /** Decides the span arrangement; see LinearLayoutManager and GridLayoutManager. */
    public abstract static class LayoutManager {

        RecyclerView recyclerView;

        int layoutSpanCount() {
            return 1;
        }

        int layoutSpanSize(int position) {
            return 1;
        }

        void requestLayoutOfRecyclerView() {
            if (recyclerView != null) {
                recyclerView.invalidateItemLayout();
            }
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** Adds space around items: the offsets act as extra margins of each item. */
    public abstract static class ItemDecoration {

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public static class State {

        int itemCount;

        /** The number of items being laid out. */
        public int getItemCount() {
            return itemCount;
        }
    }
}
