/*
 * Shows the rush goods for the type passed to newInstance. loadGoods requests the list off the
 * main thread, and showGoods derives each item's round tag and remaining seconds. One
 * RushCountDownTimer per item then rewrites that item's seconds every second and has the adapter
 * redraw its countdowns. A tap on an item fetches that goods' link and opens it. initViews relies
 * on the views and typeString that createContentView sets, and it starts the first load itself.
 * The running timers and pending requests are shared state: every reload cancels the timers, and
 * onDestroyView cancels them and drops the requests.
 */
package com.rennezo.shoppingguide.ui.fragment.every;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.adapter.RecEveryRushingListAdapterTest;
import com.rennezo.shoppingguide.model.EveryRushGoodsBean;
import com.rennezo.shoppingguide.model.response.ResponseEveryRush;
import com.rennezo.shoppingguide.model.response.ResponseEveryRushIntentData;
import com.rennezo.shoppingguide.net.ApiFactory;
import com.rennezo.shoppingguide.net.ApiParams;
import com.rennezo.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.rennezo.shoppingguide.ui.widget.BetterRecyclerView;
import com.rennezo.shoppingguide.ui.widget.toast.ToastUtil;
import com.rennezo.shoppingguide.util.RushCountDownTimer;
import com.rennezo.shoppingguide.util.SpaceItemDecoration;
import com.rennezo.shoppingguide.util.date.TimeUtil;
import com.rennezo.shoppingguide.util.link.UrlOpener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The running rush goods of one type ("1" all running now, or a round's start time), each with a
 * countdown to its end.
 */
public class EveryRushingListFragment1120 extends BaseChildFragment {

    private BetterRecyclerView recyclerGoodsList;
    private LinearLayout toTopLayout;
    private LinearLayoutManager layoutManager;
    private RecEveryRushingListAdapterTest adapter;
    /**
     * Stays empty until createContentView reads the argument.
     */
    private String typeString = "";
    private List<EveryRushGoodsBean> goodsList = new ArrayList<>();
    /**
     * Holds one timer per shown goods, so they can all be cancelled; loadGoods replaces the list
     * on each load.
     */
    private List<RushCountDownTimer> countDownTimers = new ArrayList<>();
    /**
     * Collects every request so onDestroyView can drop their callbacks together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The type is stored in the arguments under "typeString", the key createContentView reads
     * back, so it is kept when the system recreates the fragment.
     */
    public static EveryRushingListFragment1120 newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("typeString", type);
        EveryRushingListFragment1120 fragment = new EveryRushingListFragment1120();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_every_rushing_goods_list, container, false);
        recyclerGoodsList = (BetterRecyclerView) rootView.findViewById(R.id.swipe_target);
        toTopLayout = (LinearLayout) rootView.findViewById(R.id.linear_float_rush_to_top);
        // Requires the arguments set by newInstance.
        typeString = getArguments().getString("typeString");
    }

    @Override
    protected void initViews() {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerGoodsList.setLayoutManager(layoutManager);
        // Type 10010 takes the single-column branch: 8 dp on the left, right and bottom, and 8 dp
        // on top only for the first item.
        recyclerGoodsList.addItemDecoration(new SpaceItemDecoration(10010, 8));
        adapter = new RecEveryRushingListAdapterTest(getActivity(), goodsList);
        adapter.setOnItemClickListener(new RecEveryRushingListAdapterTest.EveryRushItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                openGoods(adapter.getItem(position).getId());
            }
        });
        recyclerGoodsList.setAdapter(adapter);
        recyclerGoodsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Re-evaluated on every scroll step. Position 5 or higher (the sixth item or
                // later) being visible shows the back-to-top layout; otherwise it is hidden.
                toTopLayout.setVisibility(layoutManager.findLastVisibleItemPosition() > 4 ? View.VISIBLE : View.GONE);
            }
        });
        toTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerGoodsList.stopScroll();
                recyclerGoodsList.scrollToPosition(0);
            }
        });
        // Set before the first load starts.
        viewInitialized = true;
        loadGoods();
    }

    /**
     * A refresh is a full reload, so it also cancels and restarts every countdown.
     */
    @Override
    public void refresh() {
        loadGoods();
    }

    /**
     * Old timers are cancelled first so they stop rewriting beans of the list about to be
     * replaced. The type goes encrypted as the only parameter, and the parameters are signed. The
     * request runs on the io scheduler and answers on the main thread, where the views can be
     * touched.
     */
    private void loadGoods() {
        for (RushCountDownTimer timer : countDownTimers) {
            timer.cancel();
        }
        countDownTimers = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("", ApiParams.encrypt(typeString));
        subscriptions.add(ApiFactory.create(ApiFactory.baseUrl())
                .getEveryRushList(ApiParams.signParams(params, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseEveryRush>() {
                    @Override
                    public void call(ResponseEveryRush response) {
                        // Only status 0 shows goods; any other status leaves the current list as
                        // it is, with no message.
                        if (response.getStatus() == 0) {
                            showGoods(response.getData());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        ToastUtil.show(context.getString(R.string.label_error_reminder));
                    }
                }));
    }

    /**
     * Every running goods carries its round's time as the tag and counts down, in seconds, to
     * its end.
     */
    private void showGoods(List<EveryRushGoodsBean> data) {
        goodsList = data;
        for (EveryRushGoodsBean bean : goodsList) {
            // Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" time are the HH:mm part. A start time
            // shorter than 16 characters throws.
            bean.setRushRoundTag(bean.getStart_time().substring(11, 16));
            // server_time is taken in milliseconds. End time 90,500 ms after server time gives 90
            // s, since integer division drops the rest. An ended goods gives zero or a negative
            // count.
            bean.setCountTime((TimeUtil.toMillis(bean.getEnd_time()) - bean.getServer_time()) / 1000);
        }
        // The adapter gets the new list before any timer starts, so the first tick already has
        // rows to redraw.
        adapter.setGoodsList(goodsList);
        for (EveryRushGoodsBean bean : goodsList) {
            countDownTimers.add(startCountDown(bean));
        }
    }

    /**
     * The timer runs countTime × 1000 ms and ticks each 1000 ms. With 90 s it runs 90,000 ms, and
     * a tick at 89,400 ms left writes 89 back into the bean. onFinish writes 0. A count of zero or
     * less makes CountDownTimer finish at once on start.
     */
    private RushCountDownTimer startCountDown(final EveryRushGoodsBean bean) {
        RushCountDownTimer timer = new RushCountDownTimer(bean.getCountTime() * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                bean.setCountTime(millisUntilFinished / 1000);
                adapter.refreshCountdowns();
            }

            @Override
            public void onFinish() {
                bean.setCountTime(0);
                adapter.refreshCountdowns();
            }
        };
        timer.start();
        return timer;
    }

    /**
     * Asks the server for the goods' link by its encrypted id. On status 0 it opens the returned
     * url; 30000 is only the type UrlOpener logs.
     */
    private void openGoods(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("", ApiParams.encrypt(id));
        subscriptions.add(ApiFactory.create(ApiFactory.baseUrl())
                .getEveryRushIntentData(ApiParams.signParams(params, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseEveryRushIntentData>() {
                    @Override
                    public void call(ResponseEveryRushIntentData response) {
                        if (response.getStatus() == 0) {
                            UrlOpener.open(getActivity(), response.getData().getUrl(), 30000);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        ToastUtil.show(context.getString(R.string.label_error_reminder));
                    }
                }));
    }

    /**
     * Timers are cancelled so they stop redrawing an adapter whose views are gone. clear()
     * unsubscribes pending requests but keeps the CompositeSubscription usable for a view created
     * again later.
     */
    @Override
    public void onDestroyView() {
        for (RushCountDownTimer timer : countDownTimers) {
            timer.cancel();
        }
        subscriptions.clear();
        super.onDestroyView();
    }
}
