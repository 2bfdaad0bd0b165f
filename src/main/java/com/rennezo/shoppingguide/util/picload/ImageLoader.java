package com.rennezo.shoppingguide.util.picload;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads remote pictures through Glide, bound to the application context so a load does not keep
 * an activity alive.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        // Because the load is bound to the application context, it is not cancelled when the
        // activity goes away.
        Glide.with(context.getApplicationContext()).load(url).into(imageView);
    }
}
