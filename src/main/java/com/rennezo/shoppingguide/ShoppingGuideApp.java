package com.rennezo.shoppingguide;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for helpers that have no other (ToastUtil).
 */
public class ShoppingGuideApp extends Application {

    /**
     * Null until the Application's onCreate has run, so callers must not read it earlier.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
