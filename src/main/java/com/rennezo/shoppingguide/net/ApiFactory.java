package com.rennezo.shoppingguide.net;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service. The system property {@code shoppingguide.api}, when set, replaces
 * the base URL the callers pass (that is how runs and tests point the app at the API stand-in).
 */
public class ApiFactory {

    /**
     * The property is read on every call, so setting it affects every service built afterwards.
     */
    private static final String API_PROPERTY = "shoppingguide.api";
    private static final String DEFAULT_BASE_URL = "https://mapi.guide.example/";

    /** The base URL in force: the property when set, else the app's own server. */
    public static String baseUrl() {
        String override = System.getProperty(API_PROPERTY);
        if (override != null && !override.isEmpty()) {
            return override;
        }
        return DEFAULT_BASE_URL;
    }

    /**
     * The baseUrl argument applies only when the property is unset or empty. Retrofit requires the
     * base URL to end in '/'.
     */
    public static ApiService create(String baseUrl) {
        String override = System.getProperty(API_PROPERTY);
        String base = override != null && !override.isEmpty() ? override : baseUrl;
        // A new Retrofit and service are built on each call, and nothing is cached.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(base)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiService.class);
    }
}
