/*
 * Stand-in for com.aspsine.swipetoloadlayout.SwipeToLoadLayout (SwipeToLoadLayout library),
 * written here from this project's callers. It holds only the members the project calls.
 * Its children (in the app's layouts the list with id swipe_target) are laid out full size, one
 * over the other. Pulling down further than 80dp while no shown child can scroll up starts a
 * refresh; no refresh header is drawn.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {

    private static final int REFRESH_DISTANCE_DP = 80;

    private OnRefreshListener onRefreshListener;
    private boolean refreshEnabled = true;
    private boolean refreshing;

    private final int touchSlop;
    private final int refreshDistance;
    private float downY;
    private boolean pulling;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (REFRESH_DISTANCE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setRefreshEnabled(boolean enable) {
        refreshEnabled = enable;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    /**
     * true: when refreshing is enabled and no refresh is running, starts one and calls
     * onRefresh() once. false: ends the refresh.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!refreshEnabled || this.refreshing) {
                return;
            }
            this.refreshing = true;
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        } else {
            this.refreshing = false;
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    // ------------------------------------------------------------------ pull to refresh

    private boolean canPull() {
        return isEnabled() && refreshEnabled && !refreshing;
    }

    private boolean childCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            if (canScrollUp(getChildAt(i))) {
                return true;
            }
        }
        return false;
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
            // a view that cannot tell its scroll position is taken as not scrolled
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void checkPullStart(float y) {
        if (!pulling && canPull() && y - downY > touchSlop && !childCanScrollUp()) {
            pulling = true;
        }
    }

    private void finishPull(float y) {
        boolean start = pulling && canPull() && y - downY > refreshDistance;
        pulling = false;
        if (start) {
            setRefreshing(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                checkPullStart(event.getY());
                return pulling;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                return false;
            default:
                return pulling;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                return canPull();
            case MotionEvent.ACTION_MOVE:
                checkPullStart(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                finishPull(event.getY());
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                return true;
            default:
                return true;
        }
    }

    // ------------------------------------------------------------------ layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = widthMode == MeasureSpec.UNSPECIFIED ? -1 : MeasureSpec.getSize(widthMeasureSpec);
        int height = heightMode == MeasureSpec.UNSPECIFIED ? -1 : MeasureSpec.getSize(heightMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        if (width < 0 || height < 0) {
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
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - horizontalPadding), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, height - verticalPadding), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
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
}
