package com.talmevik.common.model;

/**
 * Response envelope without data: {status, msg}.
 */
public class BaseEmptyEntity {

    /**
     * The class has no setters, so the fields are filled only by deserialization.
     */
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
