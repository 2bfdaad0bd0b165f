/*
 * Data holder for one goods of a goods/list page; its fields are only read, for example by
 * ForecastGoodsListGridVH.bind.
 */
package com.rennezo.shoppingguide.model;

/**
 * One goods of a goods/list page.
 */
public class GoodsNormalBean {

    private String id;
    private String title;
    private String image;
    /**
     * Kept as text, and ForecastGoodsListGridVH passes price and coupon_value through
     * NumberFormatter before showing them.
     */
    private String price;
    private String coupon_value;
    private String sell_num;
    private int is_tmall;
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getCoupon_value() {
        return coupon_value;
    }

    public String getSell_num() {
        return sell_num;
    }

    public int getIs_tmall() {
        return is_tmall;
    }

    public String getUrl() {
        return url;
    }
}
