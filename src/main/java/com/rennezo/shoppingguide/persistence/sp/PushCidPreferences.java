package com.rennezo.shoppingguide.persistence.sp;

import android.content.Context;

/**
 * The category id that a push message asked to open; "-1" when there is none.
 */
public class PushCidPreferences {

    private static final String FILE = "push_cid";
    private static final String KEY = "push_cid";

    public static String getPushCid(Context context) {
        // "-1" means no pending category, so no real category id may be "-1".
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(KEY, "-1");
    }

    public static void setPushCid(Context context, String cid) {
        // apply writes in the background, but reads right after it already see the new value.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(KEY, cid).apply();
    }
}
