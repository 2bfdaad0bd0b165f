/*
 * Stand-in for com.bigkoo.convenientbanner.listener.OnItemClickListener (ConvenientBanner
 * library), written here from this project's callers. It holds only the member the project calls.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
