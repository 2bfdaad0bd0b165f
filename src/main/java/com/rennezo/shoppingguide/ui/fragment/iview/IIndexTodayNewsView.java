/*
 * A view contract for a home screen with tabs. It exposes the host activity and fragment, a
 * CustomTabLayout over a HackyViewPager with a cut line indicator, a deploy grid, title logo
 * widgets, the hot-search text, the floating ad image and the error-reload layout.
 */
package com.rennezo.shoppingguide.ui.fragment.iview;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennezo.shoppingguide.ui.fragment.base.BaseFragment;
import com.rennezo.shoppingguide.ui.widget.DragFloatView;
import com.rennezo.shoppingguide.ui.widget.HackyViewPager;
import com.rennezo.shoppingguide.ui.widget.tablayout.CustomTabLayout;

public interface IIndexTodayNewsView {

    GridView getDeployGrid();

    /**
     * The frame the user can drag around inside its parent.
     */
    DragFloatView getDragFloatView();

    HackyViewPager getViewPager();

    View getCutLineIndicator();

    CustomTabLayout getTabLayout();

    LinearLayout getErrorReloadLayout();

    /**
     * Returns the implementer as a fragment, so callers can use fragment calls on it.
     */
    BaseFragment asFragment();

    LinearLayout getTitleLogoLayout();

    TextView getHotSearchDescText();

    ImageView getTitleLogoImage();

    Activity getHostActivity();

    ImageView getFloatAdImage();
}
