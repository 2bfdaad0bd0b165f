/*
 * Stand-in for com.bigkoo.convenientbanner.holder.Holder (ConvenientBanner library), written here
 * from this project's callers. It holds only the members the project calls.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/** Makes and fills the view of one banner page. */
public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
