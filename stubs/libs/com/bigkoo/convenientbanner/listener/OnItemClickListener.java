// Stand-in for com.bigkoo.convenientbanner.listener.OnItemClickListener (ConvenientBanner library), written here
// from its callers.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
