package com.talmevik.common.model;

/**
 * Response envelope {status, msg, data}: status 1 is success, a negative status an error
 * (-2: the login is no longer valid).
 */
public class BaseEntity<T> {

    private int status;
    private String msg;
    /**
     * Null when the response carries no data, so check status before reading it.
     */
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
