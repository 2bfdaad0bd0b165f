package com.rennezo.shoppingguide.model;

/**
 * A ddq banner page: the image url.
 */
public class DdqBannerBean {

    /**
     * Gson fills this by field name and there is no setter, so renaming the field breaks parsing.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
