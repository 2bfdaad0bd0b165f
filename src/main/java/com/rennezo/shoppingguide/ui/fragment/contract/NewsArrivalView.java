/*
 * A view contract: the implementer exposes its host activity and widgets to whatever drives the
 * screen. These are a refreshable list with its grid layout manager, a floating number display and
 * back-to-top layout, a cut line and an error-reload layout, plus a reloadAll action.
 */
package com.rennezo.shoppingguide.ui.fragment.contract;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public interface NewsArrivalView {

    Activity getAttachedActivity();

    RecyclerView getRecyclerView();

    SwipeToLoadLayout getSwipeToLoadLayout();

    RelativeLayout getFloatBtnLayout();

    LinearLayout getFloatBtnNumLayout();

    TextView getCurrentNumText();

    TextView getTotalNumText();

    LinearLayout getFloatToTopLayout();

    View getCutLine();

    LinearLayout getErrorReloadLayout();

    /**
     * The implementer decides what a full reload covers.
     */
    void reloadAll();

    GridLayoutManager getLayoutManager();
}
