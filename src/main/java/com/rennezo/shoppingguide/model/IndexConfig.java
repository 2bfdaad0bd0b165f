package com.rennezo.shoppingguide.model;

import com.rennezo.shoppingguide.model.db.Ad_Popularize_Data;

import java.util.Map;

/**
 * The app settings of index/config. ad may be null; pages maps a page name or code to its URL.
 */
public class IndexConfig {

    private String title_logo;
    private String hot_search;
    /**
     * Null when the server sends no ad. loadAd then hides the floating view.
     */
    private Ad_Popularize_Data ad;
    private String version_name;
    private String download_url;
    private String share_text;
    /**
     * The presenters read the keys "editor_say" and "search". A missing key gives null.
     */
    private Map<String, String> pages;

    public String getTitle_logo() {
        return title_logo;
    }

    public String getHot_search() {
        return hot_search;
    }

    public Ad_Popularize_Data getAd() {
        return ad;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getShare_text() {
        return share_text;
    }

    public Map<String, String> getPages() {
        return pages;
    }
}
