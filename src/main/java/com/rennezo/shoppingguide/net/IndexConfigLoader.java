/*
 * Fetches the app settings with an empty signed parameter set and passes on only the IndexConfig.
 * Each call builds a new Retrofit service and sends a new request. Network work runs on the io
 * scheduler, and the result arrives on the Android main thread.
 */
package com.rennezo.shoppingguide.net;

import android.content.Context;

import com.rennezo.shoppingguide.model.IndexConfig;
import com.rennezo.shoppingguide.model.response.ApiResponse;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The app settings (index/config), delivered on the main thread; an answer with a status other
 * than 0 arrives as an error.
 */
public class IndexConfigLoader {

    public static Observable<IndexConfig> load(Context context) {
        return ApiFactory.create(ApiFactory.baseUrl())
                .getIndexConfig(ApiParams.signParams(new HashMap<String, String>(), context))
                .map(new Func1<ApiResponse<IndexConfig>, IndexConfig>() {
                    @Override
                    public IndexConfig call(ApiResponse<IndexConfig> response) {
                        // Throwing inside map turns a non-zero status into onError, so a
                        // subscriber without an error handler never sees it.
                        if (response.getStatus() != 0) {
                            throw new IllegalStateException("index/config status " + response.getStatus());
                        }
                        return response.getData();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
