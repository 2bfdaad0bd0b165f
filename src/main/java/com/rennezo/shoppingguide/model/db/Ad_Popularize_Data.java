package com.rennezo.shoppingguide.model.db;

/**
 * An advertisement: its image and the page it opens.
 */
public class Ad_Popularize_Data {

    /**
     * Gson fills these fields by name and there are no setters.
     */
    private String img_url;
    private String url;

    public String getImg_url() {
        return img_url;
    }

    public String getUrl() {
        return url;
    }
}
