/*
 * Sets up each page in a fixed order. onAttach keeps the context and the static activity, onCreate
 * calls initPresenter, onCreateView has the subclass fill rootView and binds the views, and
 * onActivityCreated calls initView. Visibility changes from the pager go through onVisible and
 * onInvisible.
 */
package com.rennezo.shoppingguide.ui.fragment.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of every page. Subclasses inflate rootView in createContentView, set up views in initView
 * and load in lazyLoad, which runs each time the page becomes visible to the user.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Static because the pages' static helpers need it.
     */
    protected static Activity activity;
    protected Context context;
    protected View rootView;
    protected boolean isVisibleToUser;
    protected boolean isPrepared;
    protected boolean viewInitialized;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Each attach overwrites this shared field, so it holds the activity of the last attached
        // page.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must assign rootView, because the next lines bind and return it.
        createContentView(inflater, container, savedInstanceState);
        isPrepared = true;
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The flag is set before onVisible and cleared only after onInvisible, so both hooks
            // see it as true.
            this.isVisibleToUser = true;
            onVisible();
        } else {
            onInvisible();
            this.isVisibleToUser = false;
        }
    }

    protected abstract void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initView() {
    }

    protected void lazyLoad() {
    }

    public void initPresenter() {
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }
}
