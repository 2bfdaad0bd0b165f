/*
 * Decides interception from the drag direction alone. A down records its point. A later move whose
 * horizontal distance passes the touch slop and exceeds the vertical distance makes the list
 * decline to intercept, and every other case goes to RecyclerView's own logic.
 */
package com.rennezo.shoppingguide.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A list inside a horizontal pager: it takes only vertical drags, so sideways swipes still turn
 * the pager's pages.
 */
public class BetterRecyclerView extends RecyclerView {

    /**
     * The system's minimum move, in pixels for this screen's density, before a touch counts as a
     * drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(event.getX() - downX);
            float dy = Math.abs(event.getY() - downY);
            // With a 16 px slop, a move of 30 px sideways and 10 px down declines; 10 px sideways
            // and 30 px down goes on to RecyclerView.
            if (dx > touchSlop && dx > dy) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
