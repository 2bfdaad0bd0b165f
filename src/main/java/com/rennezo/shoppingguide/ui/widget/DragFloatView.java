/*
 * Moves itself under the finger once a touch travels past the touch slop. onInterceptTouchEvent
 * and onTouchEvent both feed trackTouch, which stores the down point and start position, sets the
 * dragging flag, and places the frame through moveTo. moveTo keeps the frame inside its parent.
 */
package com.rennezo.shoppingguide.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A floating frame the user can drag inside its parent. A touch that moves less than the touch
 * slop stays a tap for the child.
 */
public class DragFloatView extends FrameLayout {

    private final int touchSlop;
    /**
     * Screen coordinates of the down; raw values stay fixed while the frame itself moves, unlike
     * local ones.
     */
    private float downRawX;
    private float downRawY;
    /**
     * The frame's position when the touch began; every move is applied to it.
     */
    private float startX;
    private float startY;
    /**
     * Reset on each down. Once set, it stays true for the rest of that gesture.
     */
    private boolean dragging;

    public DragFloatView(Context context) {
        this(context, null);
    }

    public DragFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Children get the gesture while it is still a tap. The first move past the slop returns true,
     * and the frame takes the rest of the gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        trackTouch(event);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackTouch(event);
        // Returns true so the frame keeps receiving a gesture whose down no child consumed.
        return true;
    }

    private void trackTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // With a 16 px slop, a move of 6 px across and 8 px down gives a distance of 10
                // and stays a tap; 12 and 16 give 20 and start the drag.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    moveTo(startX + dx, startY + dy);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clamps the position to 0 through the parent size minus the frame size. With a 1080 px parent
     * and a 200 px frame, x 1000 becomes 880. A parent smaller than the frame pins it at 0.
     */
    private void moveTo(float x, float y) {
        View parent = (View) getParent();
        if (parent != null) {
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }
}
