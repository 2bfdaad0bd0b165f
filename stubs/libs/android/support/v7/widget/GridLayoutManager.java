/*
 * Stand-in for android.support.v7.widget.GridLayoutManager (Android support library
 * recyclerview-v7), written here from this project's callers. It holds only the members the
 * project calls: a vertical grid of spanCount columns where each item takes
 * SpanSizeLookup.getSpanSize(position) columns and starts a new row when it does not fit.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private final int spanCount;
    private SpanSizeLookup spanSizeLookup = new DefaultSpanSizeLookup();

    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup == null ? new DefaultSpanSizeLookup() : spanSizeLookup;
        requestLayoutOfRecyclerView();
    }

    public SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    @Override
    int layoutSpanCount() {
        return spanCount;
    }

    @Override
    int layoutSpanSize(int position) {
        return spanSizeLookup.getSpanSize(position);
    }

    /** Tells how many columns the item at an adapter position takes. */
    public abstract static class SpanSizeLookup {

        public abstract int getSpanSize(int position);
    }

    private static final class DefaultSpanSizeLookup extends SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    }
}
