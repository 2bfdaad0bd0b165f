/*
 * Shows one category of the 9.9 section as a two-column goods grid with a sort bar. A
 * NineNineListPresenter drives the grid through message constants. The category tag comes from the
 * arguments and names both the tracked page and the data the presenter asks for through
 * getCategoryTag. initViews sets up the grid, marks the view ready and calls loadData, which acts
 * only when both isPrepared and viewInitialized hold. On the first load, with no adapter yet and
 * an activity attached, it sends MSG_FIRST_LOAD. A pull sends MSG_REFRESH. Floating controls come
 * from static accessors on IndexNineNineFragment, and page tracking starts in onVisible and ends
 * in lazyLoad.
 */
package com.rennezo.shoppingguide.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.presenter.fpresenter.NineNineListPresenterImpl;
import com.rennezo.shoppingguide.presenter.fpresenter.contract.NineNineListPresenter;
import com.rennezo.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.rennezo.shoppingguide.ui.fragment.contract.NineNineListView;
import com.rennezo.shoppingguide.ui.fragment.index.IndexNineNineFragment;
import com.rennezo.shoppingguide.ui.widget.BetterRecyclerView;
import com.rennezo.shoppingguide.ui.widget.GoodsListOrderByView;
import com.rennezo.shoppingguide.util.SpaceItemDecoration;
import com.rennezo.shoppingguide.util.log.LogUtil;
import com.xckj.stat.sdk.tracker.PageTracker;

/**
 * 首页第二层 9.9包邮分类页 排序页
 */
public class NineNineListFragment extends BaseChildFragment implements OnRefreshListener,
        OnItemClickListener, NineNineListView {

    /**
     * Prefix of the tracked page name built in onVisible.
     */
    private static String logTag = NineNineListFragment.class.getSimpleName();

    @Bind(R.id.swipe_target)
    BetterRecyclerView recyclerGoodsList;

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

    @Bind(R.id.order_view_nine_nine_list)
    GoodsListOrderByView orderView;

    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;

    /**
     * Stays "" unless a non-empty "category_tag" argument is read in createContentView. In that
     * case the tracked name ends in "_categoryTag=".
     */
    private String categoryTag = "";
    private GridLayoutManager layoutManager;//网格格局管理器
    private NineNineListPresenter presenter;

    /**
     * The tag is stored under "category_tag", the key createContentView reads back.
     */
    public static NineNineListFragment newInstance(String categoryTag) {
        Bundle args = new Bundle();
        args.putString("category_tag", categoryTag);
        NineNineListFragment fragment = new NineNineListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * After the base lazyLoad, ends the tracked page whenever isVisibleToUser is set.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (isVisibleToUser) {
            LogUtil.log("STAT_LOG_TAG-END-isVisible>" + IndexNineNineFragment.tabStatStarted);
            LogUtil.log("STAT_LOG_TAG-onInvisible->" + categoryTag);
            PageTracker.pageEnd();
        }
    }

    /**
     * Position is reset to 1 before branching. With an adapter present it becomes the last visible
     * item instead, or -1 if none is visible.
     */
    @Override
    protected void loadData() {
        if (isPrepared && viewInitialized) {//这是必要的条件！！！
            LogUtil.log("STAT_LOG_TAG-->" + categoryTag);
            presenter.updateCurrentPosition(1);
            if (null == recyclerGoodsList.getAdapter()) {//适配器 没有就新建-1
                // With no activity, nothing is set up and the adapter stays absent. A later
                // loadData call therefore takes this first-load branch again.
                if (activity != null) {
                    presenter.initList();
                    // MSG_FIRST_LOAD is the first-load request; onRefresh sends MSG_REFRESH for the
                    // forced refresh.
                    presenter.sendMessage(NineNineListPresenterImpl.MSG_FIRST_LOAD);
                }
            } else {//有就刷新-1
                presenter.updateCurrentPosition(layoutManager.findLastVisibleItemPosition());
            }
        }
    }

    /**
     * Left empty; this class does its view setup in initViews.
     */
    @Override
    public void initView() {

    }

    /**
     * viewInitialized is set before loadData because loadData checks it. The refresh listener is
     * attached only after that first load attempt.
     */
    @Override
    protected void initViews() {
        recyclerGoodsList.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerGoodsList.setLayoutManager(layoutManager);
        recyclerGoodsList.addItemDecoration(new SpaceItemDecoration(10006, 8));
        viewInitialized = true;
        loadData();
        mSwipeToLoadLayout.setOnRefreshListener(this);//swipe接口-1
    }

    @Override
    public void initPresenter() {
        presenter = new NineNineListPresenterImpl(this);
    }

    /**
     * Starts the tracked page named from logTag and categoryTag, e.g.
     * "NineNineListFragment_categoryTag=" followed by the tag.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        LogUtil.log("STAT_LOG_TAG-isVisible->" + IndexNineNineFragment.tabStatStarted);
        LogUtil.log("STAT_LOG_TAG-onVisible->" + categoryTag);
        PageTracker.pageStart(logTag + "_categoryTag=" + categoryTag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Needs arguments to be set, as newInstance does. Without them, getArguments returns null and
     * the getString call fails.
     */
    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_nine_nine_list, container, false);
        Bundle args = getArguments();
        String categoryTagBundle = args.getString("category_tag");

        // TextUtils.isEmpty is true for both null and "", so either keeps the default tag.
        if (!TextUtils.isEmpty(categoryTagBundle)) {
            categoryTag = categoryTagBundle;
        }
    }

    /**
     * Binding follows super.onCreateView, which supplies the inflated root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 下拉刷新 回调 强制刷新
     */
    @Override
    public void onRefresh() {//swipe接口-3
        // A pull always sends MSG_REFRESH, whatever state the list is in.
        presenter.sendMessage(NineNineListPresenterImpl.MSG_REFRESH);
    }

    @Override
    public Activity getAttachedActivity() {
        return activity;
    }

    @Override
    public BetterRecyclerView getRecyclerView() {
        return recyclerGoodsList;
    }

    @Override
    public String getCategoryTag() {
        return categoryTag;
    }

    @Override
    public GoodsListOrderByView getOrderView() {
        return orderView;
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {//swipe接口-2
        return mSwipeToLoadLayout;
    }

    @Override
    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * The floating-button getters return views held statically by IndexNineNineFragment, so all
     * category pages share them.
     */
    @Override
    public RelativeLayout getFloatButtonLayout() {
        return IndexNineNineFragment.getFloatButtonLayout();
    }

    @Override
    public LinearLayout getFloatNumLayout() {
        return IndexNineNineFragment.getFloatNumLayout();
    }

    @Override
    public TextView getCurrentNumView() {
        return IndexNineNineFragment.getCurrentNumView();
    }

    @Override
    public TextView getTotalNumView() {
        return IndexNineNineFragment.getTotalNumView();
    }

    @Override
    public LinearLayout getFloatToTopLayout() {
        return IndexNineNineFragment.getFloatToTopLayout();
    }

    @Override
    public LinearLayout getErrorReloadLayout() {
        return linearErrorReload;
    }


    /**
     * The loading panel and reload button are exposed so the presenter can switch between the
     * loading, error and list states.
     */
    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }


    @Override
    public Button getReloadButton() {
        return btnErrorReload;
    }

    @Override
    public void onItemClick(int position) {

    }

    /**
     * After unbind, the view getters such as getRecyclerView, getOrderView and getLoadingLayout
     * return null.
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * onStart, onResume and onPause only log the category tag.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogUtil.log("STAT_LOG_TAG-onStart->" + categoryTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("STAT_LOG_TAG-onResume->" + categoryTag);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("STAT_LOG_TAG-onPause->" + categoryTag);
    }


    public static void reset() {
    }

}
