package com.rennezo.shoppingguide.model.response;

/**
 * The answer of ddq/intent: status 0 and the page url of a rush goods.
 */
public class ResponseEveryRushIntentData {

    private int status;
    private IntentData data;

    public int getStatus() {
        return status;
    }

    public IntentData getData() {
        return data;
    }

    /**
     * Static, so an instance can be built without an enclosing ResponseEveryRushIntentData.
     */
    public static class IntentData {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
