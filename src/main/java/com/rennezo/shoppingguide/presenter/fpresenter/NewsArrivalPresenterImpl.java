/*
 * Shows one page of the newest goods in a grid and keeps a floating position counter in step with
 * scrolling. initList builds the shared goods adapter and wires the scroll, to-top and
 * error-reload handlers. It must run before refreshData, because the success callback of
 * refreshData replaces the adapter's list. The request runs on an IO thread and its callbacks run
 * on the main thread, where they stop the swipe spinner and show or hide the error layout.
 */
package com.rennezo.shoppingguide.presenter.fpresenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rennezo.shoppingguide.adapter.RecForecastGoodsListAdapter;
import com.rennezo.shoppingguide.adapter.holder.FooterViewHolder;
import com.rennezo.shoppingguide.model.GoodsNormalBean;
import com.rennezo.shoppingguide.model.response.ApiResponse;
import com.rennezo.shoppingguide.net.ApiFactory;
import com.rennezo.shoppingguide.net.ApiParams;
import com.rennezo.shoppingguide.presenter.fpresenter.contract.NewsArrivalPresenter;
import com.rennezo.shoppingguide.ui.fragment.contract.NewsArrivalView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Today's new goods (goods/list, all categories, newest first) in one grid.
 */
public class NewsArrivalPresenterImpl implements NewsArrivalPresenter {

    private final NewsArrivalView view;
    private RecForecastGoodsListAdapter adapter;
    /**
     * Replaced by each successful refresh; updateCurrentPosition reads its size as the total.
     */
    private List<GoodsNormalBean> goods = new ArrayList<>();

    public NewsArrivalPresenterImpl(NewsArrivalView view) {
        this.view = view;
    }

    @Override
    public void initList() {
        adapter = NineNineListPresenterImpl.goodsAdapter(view.getAttachedActivity(), goods);
        view.getRecyclerView().setAdapter(adapter);
        // Each scroll event reports the last visible position, so the counter follows the list.
        view.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateCurrentPosition(view.getLayoutManager().findLastVisibleItemPosition());
            }
        });
        view.getFloatToTopLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping any fling first means the ongoing scroll does not carry the list away
                // after the jump to position 0.
                view.getRecyclerView().stopScroll();
                view.getRecyclerView().scrollToPosition(0);
            }
        });
        view.getErrorReloadLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error layout comes back only if this reload fails too.
                view.getErrorReloadLayout().setVisibility(View.GONE);
                view.reloadAll();
                refreshData();
            }
        });
    }

    @Override
    public void refreshData() {
        Map<String, String> params = new HashMap<>();
        // Fixed parameters ask for page 1 only. There is no paging here, so the footer is set to
        // no-more after each success.
        params.put("cid", "0");
        params.put("sort", "0");
        params.put("page", "1");
        ApiFactory.create(ApiFactory.baseUrl())
                .getGoodsList(ApiParams.signParams(params, view.getAttachedActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApiResponse<List<GoodsNormalBean>>>() {
                    @Override
                    public void call(ApiResponse<List<GoodsNormalBean>> response) {
                        view.getSwipeToLoadLayout().setRefreshing(false);
                        view.getErrorReloadLayout().setVisibility(View.GONE);
                        goods = response.getData();
                        adapter.setFooterStatus(FooterViewHolder.STATUS_NO_MORE);
                        adapter.setGoodsList(goods);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.getSwipeToLoadLayout().setRefreshing(false);
                        view.getErrorReloadLayout().setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void updateCurrentPosition(int position) {
        view.getCurrentNumText().setText(String.valueOf(position));
        // Position and total come from different sources: the layout manager's last visible index
        // and this presenter's list.
        view.getTotalNumText().setText(String.valueOf(goods.size()));
        // The to-top button appears only past index 4: position 5 shows it, position 4 hides it.
        view.getFloatBtnLayout().setVisibility(position > 4 ? View.VISIBLE : View.GONE);
    }
}
