/*
 * Data holder for one goods of a ddq rush round, filled from the ddq/every answer. The server
 * fields have only getters. rushRoundTag, countTime and countTag have setters so the app can mark
 * up each item after parsing.
 */
package com.rennezo.shoppingguide.model;

/**
 * One goods of a ddq rush round, as ddq/every answers it. rushRoundTag, countTime (seconds) and
 * countTag are filled in by the app, not by the server.
 */
public class EveryRushGoodsBean {

    private String id;
    private String name;
    private String pic_url;
    private String activity_type;
    private String yijuhua;
    private String hd_leixing;
    private String substract;
    private String sale_price;
    private String item_sold_num;
    /**
     * DdqPresenterImpl uses this text as the round key, and characters 11 to 16 become the tab
     * title, so it needs at least 16 characters.
     */
    private String start_time;
    private String end_time;
    /**
     * Compared as it is with TimeUtil.toMillis of start_time, and a round counts as started when
     * that value is at or below this one.
     */
    private long server_time;
    private String rushRoundTag;
    private long countTime;
    private int countTag;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public String getYijuhua() {
        return yijuhua;
    }

    public String getHd_leixing() {
        return hd_leixing;
    }

    public String getSubstract() {
        return substract;
    }

    public String getSale_price() {
        return sale_price;
    }

    public String getItem_sold_num() {
        return item_sold_num;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public long getServer_time() {
        return server_time;
    }

    public String getRushRoundTag() {
        return rushRoundTag;
    }

    public void setRushRoundTag(String rushRoundTag) {
        this.rushRoundTag = rushRoundTag;
    }

    public long getCountTime() {
        return countTime;
    }

    public void setCountTime(long countTime) {
        this.countTime = countTime;
    }

    public int getCountTag() {
        return countTag;
    }

    public void setCountTag(int countTag) {
        this.countTag = countTag;
    }
}
