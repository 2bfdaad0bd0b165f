package com.rennezo.shoppingguide.adapter.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The empty cell that fills the last row of a two-column grid with an odd goods count.
 */
public class FixFooterViewHolder extends RecyclerView.ViewHolder {

    public FixFooterViewHolder(View itemView, Activity activity) {
        super(itemView);
        // Invisible rather than gone, so the cell keeps its space and the grid stays aligned.
        itemView.setVisibility(View.INVISIBLE);
    }
}
