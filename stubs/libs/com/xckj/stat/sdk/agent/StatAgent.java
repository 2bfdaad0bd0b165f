/*
 * Stand-in for com.xckj.stat.sdk.agent.StatAgent (an analytics SDK), written here from this
 * project's callers. It holds only the member the project calls, plus lastEvent() so that tests
 * can see what the app reported. It logs the event and keeps the last one; it sends nothing.
 */
package com.xckj.stat.sdk.agent;

import android.content.Context;
import android.util.Log;

public final class StatAgent {

    private static final String TAG = "StatAgent";

    private static String lastEvent;

    private StatAgent() {
    }

    public static synchronized void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "event " + eventId + ": " + label);
        lastEvent = eventId + ":" + label;
    }

    /** "eventId:label" of the last event, or null before any. */
    public static synchronized String lastEvent() {
        return lastEvent;
    }
}
