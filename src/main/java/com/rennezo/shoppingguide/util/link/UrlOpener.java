package com.rennezo.shoppingguide.util.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rennezo.shoppingguide.util.log.LogUtil;

public class UrlOpener {

    /**
     * Opens the url in a viewer app; type tells which kind of page asked for it and is logged.
     */
    public static void open(Context context, String url, int type) {
        LogUtil.debug("open-url-type-" + type + "->" + url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A context that is not an activity can only start an activity in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Throws ActivityNotFoundException when no app handles the url.
        context.startActivity(intent);
    }
}
