// Stand-in for com.aspsine.swipetoloadlayout.OnRefreshListener (SwipeToLoadLayout library), written here from its
// callers.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {

    void onRefresh();
}
