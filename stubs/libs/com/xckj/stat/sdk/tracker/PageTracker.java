// Stand-in for com.xckj.stat.sdk.tracker.PageTracker (an analytics SDK), written here from its callers: it logs and
// keeps the current page (currentPage, for tests); it sends nothing.
package com.xckj.stat.sdk.tracker;

import android.util.Log;

public final class PageTracker {

    private static String currentPage;

    private PageTracker() {
    }

    public static synchronized void pageStart(String pageName) {
        Log.i("PageTracker", "page start: " + pageName);
        currentPage = pageName;
    }

    public static synchronized void pageEnd() {
        Log.i("PageTracker", "page end: " + currentPage);
        currentPage = null;
    }

    /** The page started last and not ended yet, or null. */
    public static synchronized String currentPage() {
        return currentPage;
    }
}
