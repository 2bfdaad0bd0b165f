package com.rennezo.shoppingguide.model.db;

/**
 * A goods category of the today page (today/classify).
 */
public class Today_Classify {

    /**
     * sameCategories compares cid and title with equals, so neither may be null.
     */
    private String cid;
    private String title;

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }
}
