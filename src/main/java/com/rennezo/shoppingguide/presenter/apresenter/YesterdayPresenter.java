/*
 * Loads yesterday's recommendation images and puts them into the header banner. It works only
 * through the static fields XbtjFooterVH.yesterdayLayout and XbtjHeaderVH.banner, so both must be
 * set before loadYesterday is called, and the footer layout also supplies the Context used for
 * signing. On status 0 the banner gets one page per image URL and the footer row is hidden. Any
 * other status, or an error, leaves the screen as it was.
 */
package com.rennezo.shoppingguide.presenter.apresenter;

import android.content.Context;
import android.view.View;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.rennezo.shoppingguide.adapter.holder.XbtjBannerHolder;
import com.rennezo.shoppingguide.adapter.holder.XbtjFooterVH;
import com.rennezo.shoppingguide.adapter.holder.XbtjHeaderVH;
import com.rennezo.shoppingguide.model.response.ApiResponse;
import com.rennezo.shoppingguide.net.ApiFactory;
import com.rennezo.shoppingguide.net.ApiParams;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Yesterday's recommendations: their pictures replace the header banner's pages, and the footer's
 * "load yesterday" row goes away.
 */
public class YesterdayPresenter {

    public static void loadYesterday() {
        Context context = XbtjFooterVH.yesterdayLayout.getContext();
        ApiFactory.create(ApiFactory.baseUrl())
                .getYesterday(ApiParams.signParams(new HashMap<String, String>(), context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApiResponse<List<String>>>() {
                    @Override
                    public void call(ApiResponse<List<String>> response) {
                        if (response.getStatus() == 0) {
                            showYesterday(response.getData());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private static void showYesterday(List<String> urls) {
        // Looping is on only with at least two pages, so a single image stays still.
        XbtjHeaderVH.banner.setCanLoop(urls.size() > 1);
        XbtjHeaderVH.banner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                XbtjBannerHolder holder = new XbtjBannerHolder();
                holder.setItemClickListener(new XbtjBannerHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // yesterday's pages only show pictures
                    }
                });
                return holder;
            }
        }, urls);
        // The row is hidden only after the new pages are set and only on success, so a failed
        // request leaves it in place.
        XbtjFooterVH.yesterdayLayout.setVisibility(View.GONE);
    }
}
