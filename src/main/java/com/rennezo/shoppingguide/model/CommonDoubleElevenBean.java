package com.rennezo.shoppingguide.model;

/**
 * A double-eleven banner page: the image url.
 */
public class CommonDoubleElevenBean {

    /**
     * Gson fills this by field name and there is no setter, so renaming the field breaks parsing.
     */
    private String image;

    public String getImage() {
        return image;
    }
}
