/*
 * A fragment that shows a web page in an AdvancedWebView inside a SwipeToLoadLayout, with a title
 * and error-reload views. It leaves loading and refreshing to an EditorSayPresenterImpl. A
 * pull-to-refresh calls presenter.refresh(). Becoming hidden or visible pauses or resumes the web
 * view. The presenter and the web view are both static, so the static handleKeyEvent can forward
 * key presses to the most recently created presenter. onDestroyView destroys the web view found in
 * this instance's own root and clears the static reference only if it still points at that view.
 */
package com.rennezo.shoppingguide.ui.fragment.index;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.presenter.fpresenter.EditorSayPresenterImpl;
import com.rennezo.shoppingguide.presenter.fpresenter.ipresenter.EditorSayPresenter;
import com.rennezo.shoppingguide.ui.fragment.iview.EditorSayFragmentView;
import com.rennezo.shoppingguide.ui.fragment.base.BaseFragment;

import im.delight.android.webview.AdvancedWebView;

public class IndexEditorSayFragment extends BaseFragment implements View.OnClickListener,
        OnRefreshListener, EditorSayFragmentView {
    @Bind(R.id.index_editor_tv_title)
    TextView tvWebTitle;
    @Bind(R.id.progress_webview_editor_say)
    ProgressBar progressBarWeb;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.image_error_reminder)
    ImageView imageErrorReminder;
    @Bind(R.id.tv_error_reminder)
    TextView tvErrorReminder;
    @Bind(R.id.btn_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_error_reload)
    LinearLayout linearErrorReload;

    /**
     * Static, pointing at the last inflated web view until the fragment's view is destroyed.
     */
    static AdvancedWebView webView;

    /**
     * Returns whatever presenter.onKeyDown returns. Throws a NullPointerException if no instance
     * has yet run initPresenter, because presenter starts null.
     */
    public static boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return presenter.onKeyDown(keyCode, event);
    }

    public static IndexEditorSayFragment newInstance(String tag) {
        IndexEditorSayFragment fragment = new IndexEditorSayFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    //页面隐藏时候暂停webview
    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (webView != null) {
            webView.onPause();
        }
    }

    //生命周期管理
    @Override
    protected void lazyLoad() {
        // createContentView sets isPrepared to true just before calling this, so that call always
        // takes the early return.
        if (!isVisibleToUser || isPrepared) {
            return;
        }
    }

    /**
     * Each instance's initPresenter overwrites it, so it refers to the presenter of the last
     * initialised fragment.
     */
    private static EditorSayPresenter presenter;

    @Override
    protected void initView() {
        tvWebTitle.setText("小编说");
        mSwipeToLoadLayout.setOnRefreshListener(this);
        // init runs before loadData, so the presenter is set up before the first load.
        presenter.init();
        presenter.loadData();
    }

    @Override
    public void initPresenter() {
        presenter = new EditorSayPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Activity hostActivity() {
        return activity;
    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index_editor_say, container, false);
        // The view with id swipe_target is taken as the web view, and the static keeps pointing at
        // it until onDestroyView.
        webView = (AdvancedWebView) rootView.findViewById(R.id.swipe_target);
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    @Override
    public SwipeToLoadLayout getSwipeLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public AdvancedWebView getWebView() {
        return webView;
    }

    //再次回到此页面时候重启webview资源
    @Override
    protected void onVisible() {
        super.onVisible();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        // The view is looked up in this instance's rootView rather than read from the static, so
        // the view destroyed is this fragment's own, even if a newer instance has replaced the
        // static.
        AdvancedWebView shownWebView = (AdvancedWebView) rootView.findViewById(R.id.swipe_target);
        shownWebView.destroy();
        // The identity check keeps a newer instance's web view reference when an older fragment is
        // destroyed.
        if (webView == shownWebView) {
            webView = null;
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public ProgressBar getProgressBar() {
        return progressBarWeb;
    }

    @Override
    public LinearLayout getErrorReloadLayout() {
        return linearErrorReload;
    }

    @Override
    public Button getErrorReloadButton() {
        return btnErrorReload;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
