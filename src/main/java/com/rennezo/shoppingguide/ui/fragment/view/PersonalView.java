/*
 * A view contract for a personal page. It exposes the host activity, the top logo, and the texts
 * for cache size, version name and the version reminder and notification inside the version
 * layout.
 */
package com.rennezo.shoppingguide.ui.fragment.view;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public interface PersonalView {

    ImageView getTopLogoView();

    TextView getCacheSizeView();

    TextView getVersionNameView();

    TextView getVersionRemindView();

    TextView getVersionNotificationView();

    LinearLayout getVersionLayout();

    Activity getHostActivity();
}
