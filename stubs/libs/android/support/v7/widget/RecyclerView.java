// Stand-in for android.support.v7.widget.RecyclerView (support library), written here from its callers: one bound
// holder per item (no recycling), laid out as a list or grid with decorations and span sizes, scrolled vertically.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();
    private final State state = new State();
    /** Per laid-out item: its view's rectangle (before scrolling) and its row band (with decorations). */
    private Rect[] rects = new Rect[0];
    private Rect[] bands = new Rect[0];
    private boolean valid;
    private int matchHeight;
    private int contentHeight;
    private int offset;
    private int pendingPosition = NO_POSITION;
    private int lastFirst = NO_POSITION;
    private int lastLast = NO_POSITION;
    private boolean building;
    private boolean buildAgain;
    private boolean inLayout;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(true);
    }

    /**
     * Ignored here; in the library, true lets adapter changes skip measuring the RecyclerView
     * itself again.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        invalidateItemLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerViews.remove(this);
            for (ViewHolder holder : holders) {
                detach(holder);
            }
            holders.clear();
        }
        this.adapter = adapter;
        offset = 0;
        if (adapter != null) {
            adapter.recyclerViews.add(this);
            adapter.onAttachedToRecyclerView(this);
        }
        rebuild();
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

    /** Nothing to stop: there is no touch scrolling or fling, so onScrollStateChanged is never called. */
    public void stopScroll() {
    }

    /** Puts the item at position at the top, as far as the content allows. */
    public void scrollToPosition(int position) {
        if (position >= 0 && (!valid || isLayoutRequested())) {
            pendingPosition = position;
            requestLayout();
        } else if (position >= 0) {
            scrollBy(0, offsetFor(position) - offset);
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        int dy = Math.min(Math.max(offset + y, 0), maxScroll()) - offset;
        if (dy != 0) {
            offset += dy;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetTopAndBottom(-dy);
            }
            awakenScrollBars();
            invalidate();
            dispatchScrolled(dy);
        }
    }

    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder.position;
            }
        }
        return NO_POSITION;
    }

    /**
     * Gives a holder for every position in range, even one scrolled out of view; the library
     * returns only holders that are currently laid out.
     */
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position < 0 || position >= holders.size() ? null : holders.get(position);
    }

    /** The first (or last) position whose item is at least partly inside the list, or NO_POSITION. */
    int visiblePosition(boolean last) {
        int viewport = computeVerticalScrollExtent();
        int n = Math.min(bands.length, holders.size());
        for (int k = 0; k < n && viewport > 0; k++) {
            int i = last ? n - 1 - k : k;
            Rect band = bands[i];
            if (band.top - offset < viewport
                    && (band.bottom > offset || (band.bottom == band.top && band.top >= offset))) {
                return i;
            }
        }
        return NO_POSITION;
    }

    void invalidateItemLayout() {
        valid = false;
        if (!inLayout) {
            requestLayout();
            invalidate();
        }
    }

    /** Creates or rebinds a holder per item; a holder whose position keeps its view type is rebound. */
    @SuppressWarnings("unchecked")
    void rebuild() {
        // A notify that arrives during a rebind is queued here and the loop runs again, while the
        // library throws IllegalStateException when notified during a layout computation.
        if (building) {
            buildAgain = true;
            return;
        }
        building = true;
        try {
            do {
                buildAgain = false;
                int count = count();
                int[] types = new int[count];
                for (int i = 0; i < count; i++) {
                    types[i] = adapter.getItemViewType(i);
                }
                List<ViewHolder> old = new ArrayList<ViewHolder>(holders);
                holders.clear();
                for (int i = 0; i < old.size(); i++) {
                    if (i >= count || old.get(i).type != types[i]) {
                        detach(old.set(i, null));
                    }
                }
                for (int i = 0; i < count; i++) {
                    ViewHolder holder = i < old.size() && old.get(i) != null
                            ? old.get(i) : adapter.onCreateViewHolder(this, types[i]);
                    holder.type = types[i];
                    holder.position = i;
                    holders.add(holder);
                    adapter.onBindViewHolder(holder, i);
                    if (holder.itemView.getParent() == null) {
                        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                        addViewInLayout(holder.itemView, i, lp == null ? generateDefaultLayoutParams() : lp, true);
                        adapter.onViewAttachedToWindow(holder);
                    }
                }
            } while (buildAgain);
        } finally {
            building = false;
        }
        invalidateItemLayout();
    }

    @SuppressWarnings("unchecked")
    private void detach(ViewHolder holder) {
        adapter.onViewDetachedFromWindow(holder);
        removeViewInLayout(holder.itemView);
        holder.position = NO_POSITION;
    }

    /** Rebuilds when the adapter's count is out of step, then measures and places every item in rows of spans. */
    private void layoutItems(int width) {
        inLayout = true;
        if (count() != holders.size()) {
            rebuild();
        }
        int n = holders.size();
        rects = new Rect[n];
        bands = new Rect[n];
        GridLayoutManager grid = layoutManager instanceof GridLayoutManager ? (GridLayoutManager) layoutManager : null;
        int spans = grid == null ? 1 : Math.max(1, grid.spanCount);
        int column = 0;
        int rowTop = 0;
        int rowBottom = 0;
        for (int i = 0; i < n; i++) {
            int span = grid == null ? 1 : Math.min(Math.max(grid.lookup.getSpanSize(i), 1), spans);
            if (column + span > spans) {
                column = 0;
                rowTop = rowBottom;
            }
            View view = holders.get(i).itemView;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            MarginLayoutParams m = lp instanceof MarginLayoutParams
                    ? (MarginLayoutParams) lp : new MarginLayoutParams(lp);
            Rect in = new Rect(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            for (ItemDecoration decoration : decorations) {
                Rect d = new Rect();
                decoration.getItemOffsets(d, view, this, state);
                in.set(in.left + d.left, in.top + d.top, in.right + d.right, in.bottom + d.bottom);
            }
            int left = getPaddingLeft() + width * column / spans + in.left;
            int right = getPaddingLeft() + width * (column + span) / spans - in.right;
            view.measure(exactly(lp.width >= 0 ? lp.width : right - left), lp.height >= 0 ? exactly(lp.height)
                    : lp.height == -1 && matchHeight > 0 ? exactly(matchHeight - in.top - in.bottom)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int top = getPaddingTop() + rowTop + in.top;
            rects[i] = new Rect(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
            bands[i] = new Rect(0, rowTop, 0, rowTop + in.top + view.getMeasuredHeight() + in.bottom);
            rowBottom = Math.max(rowBottom, bands[i].bottom);
            column += span;
        }
        contentHeight = rowBottom;
        valid = true;
        inLayout = false;
    }

    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(Math.max(0, size), MeasureSpec.EXACTLY);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private int offsetFor(int position) {
        return bands.length == 0 ? 0 : bands[Math.min(position, bands.length - 1)].top;
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - computeVerticalScrollExtent());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int padding = getPaddingTop() + getPaddingBottom();
        matchHeight = mode == MeasureSpec.EXACTLY ? size - padding : 0;
        layoutItems(width - getPaddingLeft() - getPaddingRight());
        int height = mode == MeasureSpec.EXACTLY ? size
                : mode == MeasureSpec.AT_MOST ? Math.min(contentHeight + padding, size) : contentHeight + padding;
        setMeasuredDimension(width, Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int old = offset;
        if (!valid || count() != holders.size()) {
            layoutItems(r - l - getPaddingLeft() - getPaddingRight());
        }
        if (pendingPosition != NO_POSITION) {
            offset = offsetFor(pendingPosition);
            pendingPosition = NO_POSITION;
        }
        offset = Math.min(Math.max(offset, 0), maxScroll());
        for (int i = 0; i < rects.length; i++) {
            Rect c = rects[i];
            holders.get(i).itemView.layout(c.left, c.top - offset, c.right, c.bottom - offset);
        }
        if (offset != old || visiblePosition(false) != lastFirst || visiblePosition(true) != lastLast) {
            dispatchScrolled(offset - old);
        }
    }

    private void dispatchScrolled(int dy) {
        lastFirst = visiblePosition(false);
        lastLast = visiblePosition(true);
        for (OnScrollListener l : new ArrayList<OnScrollListener>(scrollListeners)) {
            l.onScrolled(this, 0, dy);
        }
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
    protected int computeVerticalScrollOffset() {
        return offset;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return contentHeight;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
    }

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

        /** Every notify rebuilds: holders keeping position and view type are rebound, the others replaced. */
        public void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<RecyclerView>(recyclerViews)) {
                view.rebuild();
            }
        }

        /**
         * Positions are ignored: the library updates and animates only the affected items, but
         * here the whole list is rebound.
         */
        public void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

        public void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int position = NO_POSITION;
        int type;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {

        RecyclerView recyclerView;
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /**
     * Decorations only add offsets here; the library also calls their onDraw and onDrawOver, which
     * this class lacks.
     */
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
    }
}
