/*
 * Holds one tab's title, which CustomTabLayout shows as that tab's text.
 */
package com.rennezo.shoppingguide.ui.widget.tablayout;

public class TabItem {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
