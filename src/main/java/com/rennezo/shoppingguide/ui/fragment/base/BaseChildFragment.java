package com.rennezo.shoppingguide.ui.fragment.base;

import android.os.Bundle;

/**
 * A page inside a parent's pager. It loads in loadData when it becomes visible; lazyLoad runs when
 * it is hidden, while isVisibleToUser still holds, so a page end pairs with its start.
 */
public abstract class BaseChildFragment extends BaseFragment {

    /**
     * Still true during the first loadData; cleared right after it.
     */
    protected boolean isFirstVisible = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the base class's initView, as super is called first.
        initViews();
    }

    @Override
    protected void onVisible() {
        loadData();
        isFirstVisible = false;
    }

    @Override
    protected void onInvisible() {
        // isVisibleToUser is still true here, since the base class clears it only after this
        // returns.
        lazyLoad();
    }

    protected void initViews() {
    }

    protected void loadData() {
    }

    public void refresh() {
    }

    public void onLoadMore() {
    }
}
