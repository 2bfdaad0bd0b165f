/*
 * Writes messages to Logcat. log and debug use the shared tag at info and debug level; printTagged
 * uses the caller's tag at info level.
 */
package com.rennezo.shoppingguide.util.log;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "shoppingguide";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void printTagged(String tag, String message) {
        Log.i(tag, message);
    }
}
