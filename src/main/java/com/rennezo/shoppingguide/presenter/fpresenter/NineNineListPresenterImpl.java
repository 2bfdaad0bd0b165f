/*
 * Drives a category's goods grid from one paged, signed request. sendMessage loads page 1 for a
 * first load or a pull-to-refresh, and the scroll listener calls loadNextPage once the last item
 * is visible. page, hasMore and loadingMore are shared by these paths: a full page of PAGE_SIZE
 * items means more may follow, and loadingMore stops overlapping scroll events from starting a
 * second request. Changing the sort or tapping reload starts a fresh first load with the order
 * view's current sort. initList must run before either load, since both callbacks use the adapter.
 */
package com.rennezo.shoppingguide.presenter.fpresenter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rennezo.shoppingguide.adapter.RecForecastGoodsListAdapter;
import com.rennezo.shoppingguide.adapter.holder.FooterViewHolder;
import com.rennezo.shoppingguide.model.GoodsNormalBean;
import com.rennezo.shoppingguide.model.response.ApiResponse;
import com.rennezo.shoppingguide.net.ApiFactory;
import com.rennezo.shoppingguide.net.ApiParams;
import com.rennezo.shoppingguide.presenter.fpresenter.contract.NineNineListPresenter;
import com.rennezo.shoppingguide.ui.fragment.contract.NineNineListView;
import com.rennezo.shoppingguide.ui.widget.GoodsListOrderByView;
import com.rennezo.shoppingguide.util.link.UrlOpener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A 9.9 category's goods grid: first load, pull-to-refresh, sort order, paging at the end of the
 * list, and the floating position counter.
 */
public class NineNineListPresenterImpl implements NineNineListPresenter {

    /**
     * sendMessage treats any value other than MSG_FIRST_LOAD, this one included, as a
     * pull-to-refresh: it shows no loading layout and stops the swipe spinner when the request
     * ends.
     */
    public static final int MSG_REFRESH = 70001;
    public static final int MSG_FIRST_LOAD = 70002;
    /**
     * Only a page with exactly this many items sets hasMore: 10 items keep paging on, 7 end it.
     */
    static final int PAGE_SIZE = 10;
    private static final int OPEN_GOODS = 20001;

    private final NineNineListView view;
    private RecForecastGoodsListAdapter adapter;
    /**
     * The adapter's own list: appendGoods adds to it.
     */
    private List<GoodsNormalBean> goods = new ArrayList<>();
    /**
     * The last page loaded. A new first load resets it to 1, and each successful next page adds
     * one.
     */
    private int page = 1;
    private boolean loadingMore;
    private boolean hasMore = true;

    public NineNineListPresenterImpl(NineNineListView view) {
        this.view = view;
    }

    @Override
    public void initList() {
        adapter = goodsAdapter(view.getAttachedActivity(), goods);
        view.getRecyclerView().setAdapter(adapter);
        view.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastVisible = view.getLayoutManager().findLastVisibleItemPosition();
                updateCurrentPosition(lastVisible);
                // Fires on every scroll event while the end is in view; the guards in loadNextPage
                // make the repeats no-ops.
                if (lastVisible >= adapter.getItemCount() - 1) {
                    loadNextPage();
                }
            }
        });
        view.getOrderView().setOnOrderChangeListener(new GoodsListOrderByView.OnOrderChangeListener() {
            @Override
            public void onOrderChanged(int sort) {
                sendMessage(MSG_FIRST_LOAD);
            }
        });
        view.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage(MSG_FIRST_LOAD);
            }
        });
    }

    /**
     * A goods grid adapter whose cells open their goods' pages.
     */
    static RecForecastGoodsListAdapter goodsAdapter(final Activity activity, List<GoodsNormalBean> goods) {
        // Also used by the new-goods presenter. The click handler looks the item up in the adapter
        // by position, so it reads the adapter's current list.
        final RecForecastGoodsListAdapter adapter = new RecForecastGoodsListAdapter(activity, goods);
        adapter.setOnItemClickListener(new RecForecastGoodsListAdapter.ForecastItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                UrlOpener.open(activity, adapter.getItem(position).getUrl(), OPEN_GOODS);
            }
        });
        return adapter;
    }

    @Override
    public void sendMessage(final int what) {
        if (what == MSG_FIRST_LOAD) {
            view.getErrorReloadLayout().setVisibility(View.GONE);
            view.getLoadingLayout().setVisibility(View.VISIBLE);
        }
        requestPage(1).subscribe(new Action1<ApiResponse<List<GoodsNormalBean>>>() {
            @Override
            public void call(ApiResponse<List<GoodsNormalBean>> response) {
                endLoading(what);
                // page, hasMore and the list are replaced together, so later paging continues with
                // page 2 of this result.
                page = 1;
                hasMore = response.getData().size() == PAGE_SIZE;
                adapter.setFooterStatus(FooterViewHolder.STATUS_HIDDEN);
                goods = response.getData();
                adapter.setGoodsList(goods);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                endLoading(what);
                view.getErrorReloadLayout().setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Pairs with sendMessage: a first load hides its loading layout, and any other request stops
     * the swipe spinner.
     */
    private void endLoading(int what) {
        if (what == MSG_FIRST_LOAD) {
            view.getLoadingLayout().setVisibility(View.GONE);
        } else {
            view.getSwipeToLoadLayout().setRefreshing(false);
        }
    }

    private void loadNextPage() {
        // Skips while a request is in flight or after the last page came back short.
        if (loadingMore || !hasMore) {
            return;
        }
        loadingMore = true;
        adapter.setFooterStatus(FooterViewHolder.STATUS_LOADING);
        // page advances only on success. After page 2 this asks for 3, and if that fails, the next
        // scroll at the end asks for 3 again.
        requestPage(page + 1).subscribe(new Action1<ApiResponse<List<GoodsNormalBean>>>() {
            @Override
            public void call(ApiResponse<List<GoodsNormalBean>> response) {
                loadingMore = false;
                page++;
                hasMore = response.getData().size() == PAGE_SIZE;
                adapter.appendGoods(response.getData());
                adapter.setFooterStatus(hasMore ? FooterViewHolder.STATUS_HIDDEN : FooterViewHolder.STATUS_NO_MORE);
                // Appending changes the total, so the counter is refreshed without waiting for
                // another scroll.
                updateCurrentPosition(view.getLayoutManager().findLastVisibleItemPosition());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                loadingMore = false;
                adapter.setFooterStatus(FooterViewHolder.STATUS_HIDDEN);
            }
        });
    }

    private Observable<ApiResponse<List<GoodsNormalBean>>> requestPage(int pageNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", view.getCategoryTag());
        // Read at request time, so each page uses the order view's current sort and the view's
        // category tag.
        params.put("sort", String.valueOf(view.getOrderView().getSort()));
        params.put("page", String.valueOf(pageNumber));
        return ApiFactory.create(ApiFactory.baseUrl())
                .getGoodsList(ApiParams.signParams(params, view.getAttachedActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shows "position/total" on the floating button once the user is past the first rows. The
     * pages share the button, so the page that reports its position takes its to-top tap.
     */
    @Override
    public void updateCurrentPosition(int position) {
        // Set on every call, so the shared button scrolls whichever page last reported its
        // position.
        view.getFloatToTopLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.getRecyclerView().stopScroll();
                view.getRecyclerView().scrollToPosition(0);
            }
        });
        view.getCurrentNumView().setText(String.valueOf(position));
        view.getTotalNumView().setText(String.valueOf(goods.size()));
        // Shown only past index 4, the same threshold as the new-goods page.
        view.getFloatButtonLayout().setVisibility(position > 4 ? View.VISIBLE : View.GONE);
    }
}
