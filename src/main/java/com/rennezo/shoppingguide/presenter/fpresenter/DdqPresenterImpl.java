/*
 * Builds the hourly rush screen. init requests the ddq/every goods, and showRounds groups them by
 * start time into rounds, with one tab and one child fragment for each round. A round whose start
 * time is at or before the server time gets the running-list fragment, and a later round gets the
 * ready-list fragment. The tab items go into the static IndexDdqFragment.tabItems list, which that
 * fragment's tab layout also uses.
 */
package com.rennezo.shoppingguide.presenter.fpresenter;

import android.view.View;

import com.rennezo.shoppingguide.adapter.BaseChildFragmentAdapter;
import com.rennezo.shoppingguide.model.EveryRushGoodsBean;
import com.rennezo.shoppingguide.model.response.ResponseEveryRush;
import com.rennezo.shoppingguide.net.ApiFactory;
import com.rennezo.shoppingguide.net.ApiParams;
import com.rennezo.shoppingguide.presenter.fpresenter.ipresenter.DdqPresenter;
import com.rennezo.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.rennezo.shoppingguide.ui.fragment.every.EveryRushReadyListFragmentTest;
import com.rennezo.shoppingguide.ui.fragment.every.EveryRushingListFragment1120;
import com.rennezo.shoppingguide.ui.fragment.iview.DdqFragmentView;
import com.rennezo.shoppingguide.ui.fragment.index.IndexDdqFragment;
import com.rennezo.shoppingguide.ui.widget.tablayout.TabItem;
import com.rennezo.shoppingguide.util.date.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The hourly rush: one tab per round of today (HH:mm). A started round's page lists its running
 * goods, a later round's page its upcoming goods.
 */
public class DdqPresenterImpl implements DdqPresenter {

    private final DdqFragmentView view;

    public DdqPresenterImpl(DdqFragmentView view) {
        this.view = view;
    }

    @Override
    public void init() {
        // Each request, including a retry from the error button, starts with the error layout
        // hidden and the loading layout shown.
        view.getErrorReloadLayout().setVisibility(View.GONE);
        view.getLoadingLayout().setVisibility(View.VISIBLE);
        view.getErrorReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init();
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("", ApiParams.encrypt(""));
        ApiFactory.create(ApiFactory.baseUrl())
                .getEveryRushList(ApiParams.signParams(params, view.hostActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseEveryRush>() {
                    @Override
                    public void call(ResponseEveryRush response) {
                        // Loading is hidden before the status check, so both outcomes end with it
                        // gone.
                        view.getLoadingLayout().setVisibility(View.GONE);
                        if (response.getStatus() == 0) {
                            showRounds(response.getData());
                        } else {
                            view.getErrorReloadLayout().setVisibility(View.VISIBLE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.getLoadingLayout().setVisibility(View.GONE);
                        view.getErrorReloadLayout().setVisibility(View.VISIBLE);
                    }
                });
    }

    private void showRounds(List<EveryRushGoodsBean> goods) {
        // start time -> whether that round has started, in time order
        TreeMap<String, Boolean> rounds = new TreeMap<>();
        // TreeMap sorts the start times as strings, which matches time order only when they all
        // share one fixed-width, zero-padded format. Goods with the same start time share one
        // entry, and the started flag of the last of them is kept.
        for (EveryRushGoodsBean bean : goods) {
            rounds.put(bean.getStart_time(), TimeUtil.toMillis(bean.getStart_time()) <= bean.getServer_time());
        }
        List<String> titles = new ArrayList<>();
        List<BaseChildFragment> pages = new ArrayList<>();
        // The shared static list is cleared first because this method appends to it, so tabs from
        // an earlier load would otherwise pile up.
        IndexDdqFragment.tabItems.clear();
        for (Map.Entry<String, Boolean> round : rounds.entrySet()) {
            // For a start time laid out as date, space, then HH:mm:ss, characters 11 to 16 are the
            // HH:mm part, and a string shorter than 16 characters throws here.
            String title = round.getKey().substring(11, 16);
            titles.add(title);
            TabItem tabItem = new TabItem();
            tabItem.setTitle(title);
            IndexDdqFragment.tabItems.add(tabItem);
            pages.add(round.getValue()
                    ? EveryRushingListFragment1120.newInstance(round.getKey())
                    : EveryRushReadyListFragmentTest.newInstance(round.getKey()));
        }
        BaseChildFragmentAdapter adapter = new BaseChildFragmentAdapter(
                view.getFragment().getChildFragmentManager(), view.hostActivity());
        adapter.setData(titles, pages);
        view.getViewPager().setAdapter(adapter);
        // The offscreen limit equals the page count, so the fragment of every round stays alive
        // while swiping between tabs.
        view.getViewPager().setOffscreenPageLimit(pages.size());
        view.getTabBackground().setVisibility(View.VISIBLE);
        IndexDdqFragment.getTabLayout().setViewPager(view.getViewPager(), IndexDdqFragment.tabItems);
    }
}
