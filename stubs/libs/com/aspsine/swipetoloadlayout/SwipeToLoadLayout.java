// Stand-in for com.aspsine.swipetoloadlayout.SwipeToLoadLayout (SwipeToLoadLayout library), written here from its
// callers: children fill it; pulling down over 80dp while no shown child can scroll up refreshes (no header drawn).
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeToLoadLayout extends FrameLayout {

    private OnRefreshListener onRefreshListener;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setRefreshEnabled(boolean enable) {
        refreshEnabled = enable;
    }

    /** true starts a refresh (calling onRefresh once) when enabled and none is running; false ends it. */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing || (refreshEnabled && !this.refreshing)) {
            this.refreshing = refreshing;
            if (refreshing && onRefreshListener != null) {
                // onRefresh runs at once, inside this call; the library calls it only after the
                // header finishes scrolling into its refreshing position.
                onRefreshListener.onRefresh();
            }
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pull(event);
        return event.getActionMasked() != MotionEvent.ACTION_DOWN || canPull();
    }

    /** A pull starts beyond the touch slop and, released beyond 80dp, refreshes. */
    private boolean pull(MotionEvent event) {
        int action = event.getActionMasked();
        float dy = event.getY() - downY;
        if (action == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (action == MotionEvent.ACTION_MOVE && !pulling) {
            pulling = canPull() && dy > ViewConfiguration.get(getContext()).getScaledTouchSlop() && !canScrollUp(this);
        } else if (action == MotionEvent.ACTION_UP && pulling && canPull()
                && dy > (int) (80 * getResources().getDisplayMetrics().density + 0.5f)) {
            setRefreshing(true);
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            pulling = false;
        }
        return pulling;
    }

    private boolean canPull() {
        return isEnabled() && refreshEnabled && !refreshing;
    }

    private static boolean canScrollUp(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        try {
            if (view.canScrollVertically(-1)) {
                return true;
            }
        } catch (RuntimeException e) {
            // a view that cannot tell its scroll position counts as not scrolled
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (canScrollUp(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
