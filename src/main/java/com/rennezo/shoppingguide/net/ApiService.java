package com.rennezo.shoppingguide.net;

import com.rennezo.shoppingguide.model.GoodsNormalBean;
import com.rennezo.shoppingguide.model.IndexConfig;
import com.rennezo.shoppingguide.model.db.Today_Classify;
import com.rennezo.shoppingguide.model.response.ApiResponse;
import com.rennezo.shoppingguide.model.response.ResponseEveryRush;
import com.rennezo.shoppingguide.model.response.ResponseEveryRushIntentData;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * The app's API. Every call takes the signed parameters (see {@link ApiParams#signParams}).
 */
public interface ApiService {

    /** The ddq rush goods. */
    @GET("ddq/every")
    Observable<ResponseEveryRush> getEveryRushList(@QueryMap Map<String, String> params);

    /** The page url of one rush goods. */
    @GET("ddq/intent")
    Observable<ResponseEveryRushIntentData> getEveryRushIntentData(@QueryMap Map<String, String> params);

    /** A page of goods; params cid, sort, page. */
    @GET("goods/list")
    Observable<ApiResponse<List<GoodsNormalBean>>> getGoodsList(@QueryMap Map<String, String> params);

    /** The goods categories. */
    @GET("today/classify")
    Observable<ApiResponse<List<Today_Classify>>> getTodayClassify(@QueryMap Map<String, String> params);

    /** The app settings. */
    @GET("index/config")
    Observable<ApiResponse<IndexConfig>> getIndexConfig(@QueryMap Map<String, String> params);

    /** Yesterday's best sellers as image urls. */
    @GET("xbtj/yesterday")
    Observable<ApiResponse<List<String>>> getYesterday(@QueryMap Map<String, String> params);
}
