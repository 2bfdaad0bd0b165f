/*
 * Stand-in for com.aspsine.swipetoloadlayout.OnRefreshListener (SwipeToLoadLayout library),
 * written here from this project's callers. It holds only the member the project calls.
 */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {

    void onRefresh();
}
