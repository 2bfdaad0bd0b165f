/*
 * Shows upcoming rush goods in a vertical list, each item counting down to its start time.
 * initViews wires the recycler, adapter and scroll watcher, then calls loadGoods, which cancels
 * running timers and fetches the list off the main thread. A status of 0 hands the data to
 * showGoods, which tags rounds, computes seconds left, feeds the adapter and starts one timer per
 * item that writes its remaining seconds back into readyGoodsList by index. Tapping an item
 * fetches a link for its id and opens it, and onDestroyView stops timers and pending requests
 * before the views are unbound.
 */
package com.rennezo.shoppingguide.ui.fragment.every;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.adapter.OnItemClickListener;
import com.rennezo.shoppingguide.adapter.RecEveryRushReadyListAdapterTest;
import com.rennezo.shoppingguide.model.EveryRushGoodsBean;
import com.rennezo.shoppingguide.model.response.ResponseEveryRush;
import com.rennezo.shoppingguide.model.response.ResponseEveryRushIntentData;
import com.rennezo.shoppingguide.net.ApiFactory;
import com.rennezo.shoppingguide.net.ApiParams;
import com.rennezo.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.rennezo.shoppingguide.ui.widget.BetterRecyclerView;
import com.rennezo.shoppingguide.ui.widget.toast.ToastUtil;
import com.rennezo.shoppingguide.util.SpaceItemDecoration;
import com.rennezo.shoppingguide.util.RushCountDownTimer;
import com.rennezo.shoppingguide.util.common.DimenUtil;
import com.rennezo.shoppingguide.util.log.LogUtil;
import com.rennezo.shoppingguide.util.date.TimeUtil;
import com.rennezo.shoppingguide.util.link.UrlOpener;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点点抢预告商品列表
 */
public class EveryRushReadyListFragmentTest extends BaseChildFragment
        implements OnItemClickListener {

    @Bind(R.id.swipe_target)
    BetterRecyclerView recyclerGoodsList;
    @Bind(R.id.linear_float_rush_to_top)
    LinearLayout linear_float_rush_to_top;
    private RecEveryRushReadyListAdapterTest adapter;
    private LinearLayoutManager layoutManager;
    private String typeString = "";
    private String banner = "";
    private List<EveryRushGoodsBean> goodsList = new ArrayList<>();
    /**
     * The list the adapter shows and the timers write into; showGoods replaces it as a whole
     * rather than editing it in place.
     */
    private List<EveryRushGoodsBean> readyGoodsList = new ArrayList<>();
    /**
     * Timers started by showGoods, one per item in readyGoodsList at the same index; loadGoods and
     * onDestroyView cancel them.
     */
    List<RushCountDownTimer> countDownTimers = new ArrayList<>();
    /**
     * Holds every in-flight request so onDestroyView can unsubscribe them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The type travels in the arguments bundle so it survives fragment re-creation;
     * createContentView reads it back into typeString.
     */
    public static EveryRushReadyListFragmentTest newInstance(String typeString) {
        Bundle bundle = new Bundle();
        bundle.putString("typeString", typeString);
        EveryRushReadyListFragmentTest fragment = new EveryRushReadyListFragmentTest();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadGoods() {
        // Old timers are cancelled and the list replaced before the request, so a timer from the
        // previous load can never write into the list the next response builds.
        if (countDownTimers.size() > 0) {
            for (RushCountDownTimer countDownTimer : countDownTimers) {
                countDownTimer.cancel();
            }
            countDownTimers = new ArrayList<>();
        }
        Map<String, String> params = new HashMap<>();
        params.put("", ApiParams.encrypt("ddq/every"));
        params.put("", ApiParams.encrypt(typeString + ""));

        // Work runs on the IO scheduler and results arrive on the main thread, since showGoods
        // touches the adapter and views.
        subscriptions.add(ApiFactory.create("https://mapi.guide.example/")
                .getEveryRushList(ApiParams.signParams(params, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseEveryRush>() {
                       public void handleResponse(ResponseEveryRush response) {
                           // Only a non-null response with status 0 replaces the goods; anything
                           // else leaves the shown list as it is.
                           if (null != response && response.getStatus() == 0) {
                               goodsList = response.getData();
                               showGoods(goodsList);
                           }
                       }

                       @Override
                       public void call(ResponseEveryRush response) {
                           handleResponse(response);
                       }
                   },
                        new Action1<Throwable>() {
                            // Failures are logged and reported with a generic toast; the list is
                            // not cleared.
                            public void handleError(Throwable throwable) {
                                throwable.printStackTrace();
                                ToastUtil.show(context.getString(R.string.label_error_reminder));
                            }

                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }
                        }));
    }

    private RushCountDownTimer startCountDown(final EveryRushGoodsBean goodsBean, final int position) {
        // countTime is held in seconds, so 90 becomes 90000 ms; ticks arrive every 10 ms.
        long countTime = goodsBean.getCountTime() * 1000;
        RushCountDownTimer countDownTimer = new RushCountDownTimer(countTime, 10) {
            @Override
            public void onFinish() {
                adapter.onCountdownFinished();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Writes whole seconds left back by index, e.g. 45990 ms stores 45; position still
                // matches readyGoodsList because loadGoods cancels the timers before the list is
                // replaced.
                readyGoodsList.get(position).setCountTime(millisUntilFinished / 1000);
                adapter.refreshCountdowns();
            }
        };
        countDownTimer.start();
        return countDownTimer;
    }

    private void showGoods(List<EveryRushGoodsBean> data) {
        String nextTag = "";
        List<EveryRushGoodsBean> readyGoods = new ArrayList<>();
        for (EveryRushGoodsBean goodsBean : data) {
            // Only the first item of each run of equal start times gets a round tag; three items
            // sharing a start time followed by one later item give two tags.
            if (!goodsBean.getStart_time().equals(nextTag)) {
                nextTag = goodsBean.getStart_time();
                // Takes the characters from eight before the end up to three before the end, so a
                // start time ending in "10:00:00" yields "10:00"; a start time shorter than eight
                // characters would throw.
                goodsBean.setRushRoundTag(goodsBean.getStart_time().substring(goodsBean.getStart_time().length() - 8, goodsBean.getStart_time().length() - 3));
            }
            long milSec = TimeUtil.toMillis(goodsBean.getStart_time());
            long mNow = goodsBean.getServer_time();
            // Seconds until start are measured against the server's clock, not the device's: a
            // start 90500 ms after server_time gives 90, and a start 1500 ms already past gives
            // -1.
            long countTime = (milSec - mNow) / 1000;
            LogUtil.debug("every_rush-test-Start_time-->" + goodsBean.getStart_time());
            LogUtil.debug("every_rush-test-countTime-->" + countTime);
            goodsBean.setCountTime(countTime);
            readyGoods.add(goodsBean);
        }

        // readyGoodsList is assigned before the timers start because each timer looks its item up
        // in it by index.
        readyGoodsList = readyGoods;
        adapter.setData(readyGoodsList);
        adapter.setOnItemClickListener(new RecEveryRushReadyListAdapterTest.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                loadRushUrl(adapter.getItem(position).getId());
            }
        });

        // Timers are started in list order so timer i always updates item i.
        for (int i = 0; i < readyGoodsList.size(); ++i) {
            countDownTimers.add(startCountDown(readyGoodsList.get(i), i));
        }
    }

    /**
     * Called on every scroll with the last visible position; the button shows only when that
     * position exceeds 4, so position 5 shows it, 4 hides it, and -1 for an empty list hides it.
     */
    private void updateTopButton(int count) {
        // The listener is reset on each call; tapping stops any fling first so scrollToPosition(0)
        // is not overridden by the scroll still in progress.
        linear_float_rush_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show("");
                recyclerGoodsList.stopScroll();
                recyclerGoodsList.scrollToPosition(0);
            }
        });
        if (count > 4) {
            linear_float_rush_to_top.setVisibility(View.VISIBLE);
        } else {
            linear_float_rush_to_top.setVisibility(View.GONE);
        }
    }

    private void loadRushUrl(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("", ApiParams.encrypt(""));
        params.put("", ApiParams.encrypt(id + ""));
        LogUtil.debug("setData--load-id->" + id);
        subscriptions.add(ApiFactory.create("https://mapi.guide.example/")
                .getEveryRushIntentData(ApiParams.signParams(params, getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseEveryRushIntentData>() {

                    public void handleIntentData(ResponseEveryRushIntentData responseIntentData) {
                        // Only a non-null response with status 0 opens the returned URL; any other
                        // response is ignored without a message.
                        if (null != responseIntentData && responseIntentData.getStatus() == 0) {
                            String url = responseIntentData.getData().getUrl();
                            UrlOpener.open(getActivity(), url, 30000);
                        }
                    }

                    @Override
                    public void call(ResponseEveryRushIntentData responseIntentData) {
                        handleIntentData(responseIntentData);
                    }

                },
                        new Action1<Throwable>() {

                            public void handleError(Throwable throwable) {
                                throwable.printStackTrace();
                                ToastUtil.show(context.getString(R.string.label_error_reminder));
                            }

                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                        }));
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        if (isFirstVisible){
        }

    }

    @Override
    public void refresh() {
        loadGoods();
        ToastUtil.show("");
    }

    @Override
    protected void lazyLoad() {
        // Returns early when hidden or already initialised; the first fetch is started from
        // initViews instead.
        if (!isVisibleToUser || viewInitialized) {
            return;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void initViews() {
        recyclerGoodsList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerGoodsList.setLayoutManager(layoutManager);
        recyclerGoodsList.addItemDecoration(new SpaceItemDecoration(10010, 8));
        // The adapter starts with the empty readyGoodsList; showGoods later supplies the loaded
        // goods.
        adapter = new RecEveryRushReadyListAdapterTest(getActivity(), readyGoodsList);
        recyclerGoodsList.setAdapter(adapter);

        recyclerGoodsList.addOnScrollListener(new ScrollWatcher());

        // viewInitialized is set before lazyLoad so its guard returns at once; loadGoods then does
        // the first fetch.
        viewInitialized = true;

        lazyLoad();
        loadGoods();

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_every_rushing_goods_list, container, false);
        Bundle bundle = getArguments();
        // A missing or empty type keeps typeString at its initial value.
        String type = bundle.getString("typeString");
        banner = bundle.getString("banner");
        if (!TextUtils.isEmpty(type)) {
            typeString = type;
        }
    }


    @Override
    public void onDestroyView() {
        // Timers and subscriptions are stopped before unbinding so no tick or response reaches the
        // adapter or views after they are gone; clear() unsubscribes the held requests but leaves
        // the composite usable for a re-created view.
        for (RushCountDownTimer countDownTimer : countDownTimers) {
            countDownTimer.cancel();
        }
        subscriptions.clear();
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    class ScrollWatcher extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // vwCutTop stays -100 when the parent's cut line view is absent, otherwise it is that
            // view's on-screen y passed through px2dp; it and the first visible position are only
            // logged.
            int vwCutTop = -100;
            if (EveryRushingFragment.cutLineView != null) {
                int[] position = new int[2];
                EveryRushingFragment.cutLineView.getLocationOnScreen(position);
                int y = position[1];
                vwCutTop = DimenUtil.px2dp(context.getApplicationContext(), y);
            }

            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

            LogUtil.debug("" + vwCutTop);

            LogUtil.debug("vwCutLine-top-first->" + firstVisibleItem);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The last visible position is read on every scroll event to decide whether the
            // back-to-top button is shown.
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            updateTopButton(lastVisibleItemPosition);
        }

    }


}
