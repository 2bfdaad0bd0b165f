/*
 * A view contract for a paged screen. It exposes the host activity and its pager, the fragment
 * itself, the tab background, and the loading and error-reload widgets.
 */
package com.rennezo.shoppingguide.ui.fragment.iview;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rennezo.shoppingguide.ui.fragment.base.BaseFragment;
import com.rennezo.shoppingguide.ui.widget.HackyViewPager;

public interface DdqFragmentView {

    Activity hostActivity();

    HackyViewPager getViewPager();

    BaseFragment getFragment();

    LinearLayout getLoadingLayout();

    Button getErrorReloadButton();

    RelativeLayout getTabBackground();

    LinearLayout getErrorReloadLayout();
}
