package com.rennezo.shoppingguide.adapter.holder;

import android.content.Context;
import android.view.View;

/**
 * The same goods cell shown as a full-width row.
 */
public class ForecastGoodsListLinearVH extends ForecastGoodsListGridVH {

    /**
     * Adds nothing, so the row layout passed in must hold the same view ids as the grid cell.
     */
    public ForecastGoodsListLinearVH(View itemView, Context context) {
        super(itemView, context);
    }
}
