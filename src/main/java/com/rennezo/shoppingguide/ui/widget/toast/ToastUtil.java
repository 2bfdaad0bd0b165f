/*
 * Shows a short toast through the application context, so callers need no context of their own.
 */
package com.rennezo.shoppingguide.ui.widget.toast;

import android.widget.Toast;

import com.rennezo.shoppingguide.ShoppingGuideApp;

public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(ShoppingGuideApp.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
