package com.talmevik.firefly.entity;

/**
 * Answer of the offer-wall access call. It comes back bare, not inside the {status, msg, data}
 * envelope: code "200" means success and data is then the URL to open; otherwise message says why.
 */
public class AbxData {
    /**
     * Compared as the string "200", not as a number.
     */
    private String code;
    /**
     * Holds a URL only when code is "200".
     */
    private String data;
    /**
     * The reason when code is not "200".
     */
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
