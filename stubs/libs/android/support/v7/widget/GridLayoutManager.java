// Stand-in for android.support.v7.widget.GridLayoutManager (support library), written here from its callers:
// rows of spanCount columns; an item takes getSpanSize columns and starts a new row when it does not fit.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    final int spanCount;
    SpanSizeLookup lookup = new SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };

    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        // No check here; the support class throws for a spanCount below 1.
        this.spanCount = spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        lookup = spanSizeLookup;
        if (recyclerView != null) {
            recyclerView.invalidateItemLayout();
        }
    }

    public SpanSizeLookup getSpanSizeLookup() {
        return lookup;
    }

    public abstract static class SpanSizeLookup {

        public abstract int getSpanSize(int position);
    }
}
