package com.rennezo.shoppingguide.adapter.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The header row of the rush lists (view type -1).
 */
public class EveryRushListHeaderVH extends RecyclerView.ViewHolder {

    /**
     * Binds nothing, so the header shows its layout as inflated.
     */
    public EveryRushListHeaderVH(View itemView, Activity activity) {
        super(itemView);
    }
}
