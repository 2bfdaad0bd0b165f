/*
 * Stand-in for com.xckj.stat.sdk.tracker.PageTracker (an analytics SDK), written here from this
 * project's callers. It holds only the members the project calls, plus currentPage() so that
 * tests can see what the app reported. It keeps the current page and logs; it sends nothing.
 */
package com.xckj.stat.sdk.tracker;

import android.util.Log;

public final class PageTracker {

    private static final String TAG = "PageTracker";

    private static String currentPage;

    private PageTracker() {
    }

    /** Marks pageName as the page now shown. */
    public static synchronized void pageStart(String pageName) {
        Log.i(TAG, "page start: " + pageName);
        currentPage = pageName;
    }

    /** Ends the current page. */
    public static synchronized void pageEnd() {
        Log.i(TAG, "page end: " + currentPage);
        currentPage = null;
    }

    /** The page started last and not ended yet, or null. */
    public static synchronized String currentPage() {
        return currentPage;
    }
}
