package com.rennezo.shoppingguide.model;

/**
 * A today-new banner page: the image url.
 */
public class TodayNewBannerBean {

    /**
     * Gson fills this by field name and there is no setter, so renaming the field breaks parsing.
     */
    private String image;

    public String getImage() {
        return image;
    }
}
