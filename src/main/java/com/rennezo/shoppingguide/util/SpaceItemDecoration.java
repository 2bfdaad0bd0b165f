package com.rennezo.shoppingguide.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rennezo.shoppingguide.util.common.DimenUtil;

/**
 * Even spacing between list items. Types 10001 and 10006 are two-column goods grids, 10010 a
 * single-column list.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int type;
    private final int dp;

    public SpaceItemDecoration(int type, int dp) {
        this.type = type;
        this.dp = dp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Converted per call. For example, 8 dp at density 2 is 16 px.
        int space = DimenUtil.dp2px(parent.getContext(), dp);
        int position = parent.getChildAdapterPosition(view);
        if (type == 10001 || type == 10006) {
            // left column: full outer space, half towards the right column; right column mirrored
            boolean left = position % 2 == 0;
            outRect.left = left ? space : space / 2;
            outRect.right = left ? space / 2 : space;
            // Only the first row, positions 0 and 1, gets top space. Every row already gets bottom
            // space, so rows are not spaced twice.
            outRect.top = position < 2 ? space : 0;
        } else {
            outRect.left = space;
            outRect.right = space;
            outRect.top = position == 0 ? space : 0;
        }
        outRect.bottom = space;
    }
}
