package com.rennezo.shoppingguide.model.response;

/**
 * The common answer shape {"status":0,"data":...} of the further endpoints.
 */
public class ApiResponse<T> {

    /**
     * Every caller here treats 0 as success and any other value as failure.
     */
    private int status;
    private T data;

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
