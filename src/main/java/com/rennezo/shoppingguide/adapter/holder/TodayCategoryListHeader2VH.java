/*
 * Second header row of a category list, exposing a GoodsListOrderByView that callers reach
 * directly through the public orderByView field. The view is found by id in the constructor;
 * showOrderBy only sets it visible, and nothing in this class hides it again.
 */
package com.rennezo.shoppingguide.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.ui.widget.GoodsListOrderByView;

public class TodayCategoryListHeader2VH extends RecyclerView.ViewHolder {

    private Context context;
    private Activity activity;

    public GoodsListOrderByView orderByView;

    public TodayCategoryListHeader2VH(View itemView, Activity activity) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = activity.getApplicationContext();
        this.activity = activity;
        orderByView = (GoodsListOrderByView) itemView.findViewById(R.id.item_order_view_today_category);


    }

    public void showOrderBy() {
        orderByView.setVisibility(View.VISIBLE);
    }

}
