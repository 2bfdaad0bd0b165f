// Stand-in for com.xckj.stat.sdk.agent.StatAgent (an analytics SDK), written here from its callers: it logs and
// keeps the last event (lastEvent, for tests); it sends nothing.
package com.xckj.stat.sdk.agent;

import android.content.Context;
import android.util.Log;

public final class StatAgent {

    private static String lastEvent;

    private StatAgent() {
    }

    public static synchronized void onEvent(Context context, String eventId, String label) {
        Log.i("StatAgent", "event " + eventId + ": " + label);
        lastEvent = eventId + ":" + label;
    }

    /** "eventId:label" of the last event, or null. */
    public static synchronized String lastEvent() {
        return lastEvent;
    }
}
