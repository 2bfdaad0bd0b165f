/*
 * Shows a two-column grid page of new arrivals that a NewsArrivalPresenter fills and refreshes.
 * The fragment mostly hands views to the presenter: its own bound list, swipe layout, layout
 * manager and error panel, and floating buttons and counters taken from static accessors on
 * IndexTodayNewsFragment. Once onCreateView has bound the views, initView sets up the grid, marks
 * the view ready and calls lazyLoad. lazyLoad does work only when the page is both visible and
 * initialized. Visibility changes also mark the page as on top or not and start or end page
 * tracking.
 */
package com.rennezo.shoppingguide.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.presenter.fpresenter.NewsArrivalPresenterImpl;
import com.rennezo.shoppingguide.presenter.fpresenter.contract.NewsArrivalPresenter;
import com.rennezo.shoppingguide.ui.fragment.base.BaseFragment;
import com.rennezo.shoppingguide.ui.fragment.contract.NewsArrivalView;
import com.rennezo.shoppingguide.ui.fragment.index.IndexTodayNewsFragment;
import com.rennezo.shoppingguide.util.SpaceItemDecoration;
import com.rennezo.shoppingguide.util.log.LogUtil;
import com.xckj.stat.sdk.tracker.PageTracker;

/**
 * Of the listener interfaces, only OnRefreshListener does work here. The ViewPager and AdapterView
 * callbacks are left empty.
 */
public class IndexTodayNewsArrivalFragment extends BaseFragment implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener,
        OnRefreshListener, NewsArrivalView {

    /**
     * Fields stay package-private so the generated ViewBinder can assign and clear them directly.
     */
    @Bind(R.id.swipe_target)
    RecyclerView recyclerNewsArrival;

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
     * Assigned in initPresenter. lazyLoad and onRefresh dereference it, so it must exist before
     * either runs.
     */
    private NewsArrivalPresenter presenter;
    /**
     * Created in initView and null until then. lazyLoad reads the last visible item from it, and
     * the presenter gets it through getLayoutManager.
     */
    private GridLayoutManager layoutManager;//网格格局管理器
    /**
     * Set when lazyLoad runs a load and reported in the lifecycle log lines.
     */
    private boolean otherBuyTimerStarted = false;//其他人在买开始标记
    private boolean showingTop = false;//页面最顶端标记
    private boolean hasLoaded = false;

    /**
     * The position string is stored in the arguments under "tag". The parentFragment argument is
     * not kept.
     */
    public static IndexTodayNewsArrivalFragment newInstance(String position, BaseFragment parentFragment) {
        Bundle args = new Bundle();
        args.putString("tag", position);
        IndexTodayNewsArrivalFragment fragment = new IndexTodayNewsArrivalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Marks the page as on top and starts a tracked page named from the runtime class, e.g.
     * "IndexTodayNewsArrivalFragment_cid=shangxin".
     */
    @Override
    protected void onVisible() {//当界面开始显示
        super.onVisible();
        LogUtil.log("page_status--->onVisible" + "\nisShowTop--" + showingTop
                + "\nisOtherBuyTimerStart--" + otherBuyTimerStarted);
        showingTop = true;

        PageTracker.pageStart(getClass().getSimpleName() + "_cid=shangxin");
    }

    @Override
    protected void onInvisible() {//当界面停止显示
        // Logs the flags before super.onInvisible and before showingTop is cleared, so the log
        // shows the state the page is leaving.
        LogUtil.log("page_status--->onInvisible" + "\nisShowTop--" + showingTop
                + "\nisOtherBuyTimerStart--" + otherBuyTimerStarted);
        super.onInvisible();
        showingTop = false;
        // pageEnd is sent only while isVisibleToUser is set, so an end is not reported without a
        // matching start.
        if (isVisibleToUser) {
            PageTracker.pageEnd();
        }
    }

    /**
     * Both flags are required because visibility can arrive before or after initView. With no
     * adapter yet, the list is set up and a data refresh is requested. Otherwise only the current
     * position is updated.
     */
    @Override
    protected void lazyLoad() {
        if (isVisibleToUser && viewInitialized) {//这是必要的条件！！！
            // Position is reset to 1 first. The adapter branch below may replace it, e.g. with 7
            // if item 7 is the last one visible, or with -1 (RecyclerView.NO_POSITION) if none is.
            presenter.updateCurrentPosition(1);
            otherBuyTimerStarted = true;
            hasLoaded = true;
            showingTop = true;
            // A missing adapter is taken to mean the first load. initList is called before
            // refreshData in that order.
            if (null == recyclerNewsArrival.getAdapter()) {//适配器 没有就新建-1
                presenter.initList();//没有就新建--1
                presenter.refreshData();
            } else {//有就刷新-1
                presenter.updateCurrentPosition(layoutManager.findLastVisibleItemPosition());
            }
        }
    }

    @Override
    protected void initView() {
        // Runs on the bound fields, so it needs onCreateView's ButterKnife.bind to have happened
        // first.
        recyclerNewsArrival.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerNewsArrival.setLayoutManager(layoutManager);
        // viewInitialized is set after the grid is configured and before lazyLoad, so a page
        // already visible loads at once; if it is not yet visible, the later visibility callback
        // loads it.
        recyclerNewsArrival.addItemDecoration(new SpaceItemDecoration(10001, 8));

        viewInitialized = true;
        lazyLoad();
        // The refresh listener is attached after the first lazyLoad, so a pull cannot call
        // onRefresh before the initial load attempt.
        mSwipeToLoadLayout.setOnRefreshListener(this);//swipe接口-1
    }

    @Override
    public void initPresenter() {
        presenter = new NewsArrivalPresenterImpl(this);
    }

    @Override
    public Activity getAttachedActivity() {
        return activity;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerNewsArrival;
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {//swipe接口-2
        return mSwipeToLoadLayout;
    }

    /**
     * These floating-control getters return views held statically by IndexTodayNewsFragment, so
     * every page using them shares one set.
     */
    @Override
    public RelativeLayout getFloatBtnLayout() {
        return IndexTodayNewsFragment.getFloatBtnLayout();
    }

    @Override
    public LinearLayout getFloatBtnNumLayout() {
        return IndexTodayNewsFragment.getFloatBtnNumLayout();
    }

    @Override
    public TextView getCurrentNumText() {
        return IndexTodayNewsFragment.getCurrentNumText();
    }

    @Override
    public TextView getTotalNumText() {
        return IndexTodayNewsFragment.getTotalNumText();
    }

    @Override
    public LinearLayout getFloatToTopLayout() {
        return IndexTodayNewsFragment.getFloatToTopLayout();
    }

    @Override
    public View getCutLine() {
        return IndexTodayNewsFragment.getCutLine();
    }

    @Override
    public LinearLayout getErrorReloadLayout() {
        return linearErrorReload;
    }

    /**
     * Hands a full reload to IndexTodayNewsFragment's static method.
     */
    @Override
    public void reloadAll() {
        IndexTodayNewsFragment.reloadAll();
    }

    /**
     * super.onCreateView supplies the root view, so binding has to follow it. All bound fields are
     * valid only between this call and onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so container only supplies layout parameters and the inflated
        // view is kept in rootView.
        rootView = inflater.inflate(R.layout.fragment_today_news_arrival, container, false);
    }


    /**
     * A pull first reloads the parent's content, then asks the presenter to refresh this list.
     */
    @Override
    public void onRefresh() {//swipe接口-3
        IndexTodayNewsFragment.reloadContent();
        presenter.refreshData();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * After unbind, the bound getters such as getRecyclerView and getErrorReloadLayout return
     * null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * onResume and onPause only log the page flags.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("page_status--->onResume" + "\nisShowTop--" + showingTop
                + "\nisOtherBuyTimerStart--" + otherBuyTimerStarted);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("page_status--->onPause" + "\nisShowTop--" + showingTop
                + "\nisOtherBuyTimerStart--" + otherBuyTimerStarted);
    }
}
