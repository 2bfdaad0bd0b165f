/*
 * Converts between dp and pixels with the display density, rounding half up, and reads the screen
 * width in pixels.
 */
package com.rennezo.shoppingguide.util.common;

import android.content.Context;

public class DimenUtil {

    public static int dp2px(Context context, double dp) {
        // Adding 0.5 before truncating rounds: 5 dp at density 1.5 gives 7.5 + 0.5, so 8 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
