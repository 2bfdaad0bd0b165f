package com.rennezo.shoppingguide.model.response;

import com.rennezo.shoppingguide.model.EveryRushGoodsBean;

import java.util.List;

/**
 * The answer of ddq/every: status 0 and the rush goods.
 */
public class ResponseEveryRush {

    /**
     * Only 0 counts as success. Otherwise the ddq page shows its reload layout.
     */
    private int status;
    private List<EveryRushGoodsBean> data;

    public int getStatus() {
        return status;
    }

    public List<EveryRushGoodsBean> getData() {
        return data;
    }
}
