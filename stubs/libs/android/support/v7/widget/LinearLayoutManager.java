/*
 * Stand-in for android.support.v7.widget.LinearLayoutManager (Android support library
 * recyclerview-v7), written here from this project's callers. It holds only the members the
 * project calls. Items are always laid out as a vertical list, top to bottom (orientation and
 * reverseLayout are kept but not used for the layout).
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    private final boolean reverseLayout;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    /** The lowest adapter position whose item is at least partly inside the list, or -1. */
    public int findFirstVisibleItemPosition() {
        return recyclerView == null ? RecyclerView.NO_POSITION : recyclerView.firstVisiblePosition();
    }

    /** The highest adapter position whose item is at least partly inside the list, or -1. */
    public int findLastVisibleItemPosition() {
        return recyclerView == null ? RecyclerView.NO_POSITION : recyclerView.lastVisiblePosition();
    }
}
