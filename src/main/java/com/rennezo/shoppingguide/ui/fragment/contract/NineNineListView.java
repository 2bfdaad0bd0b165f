/*
 * A view contract for a categorised goods list. The implementer exposes its host activity and
 * category tag. It also exposes the list, its sort row, its pull-to-refresh layout and grid layout
 * manager, the floating number and back-to-top layouts, and the loading and error-reload widgets.
 */
package com.rennezo.shoppingguide.ui.fragment.contract;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rennezo.shoppingguide.ui.widget.BetterRecyclerView;
import com.rennezo.shoppingguide.ui.widget.GoodsListOrderByView;

public interface NineNineListView {

    Activity getAttachedActivity();

    /**
     * The list takes only vertical drags, so sideways swipes are left for an enclosing pager.
     */
    BetterRecyclerView getRecyclerView();

    String getCategoryTag();

    /**
     * The sort row reports codes 0 to 3; 2 and 3 are price ascending and descending.
     */
    GoodsListOrderByView getOrderView();

    SwipeToLoadLayout getSwipeToLoadLayout();

    GridLayoutManager getLayoutManager();

    RelativeLayout getFloatButtonLayout();

    LinearLayout getFloatNumLayout();

    TextView getCurrentNumView();

    TextView getTotalNumView();

    LinearLayout getFloatToTopLayout();

    LinearLayout getErrorReloadLayout();

    LinearLayout getLoadingLayout();

    Button getReloadButton();
}
