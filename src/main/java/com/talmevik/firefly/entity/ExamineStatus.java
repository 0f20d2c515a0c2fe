/*
 * Holds the result of an offline-payment review: the level name, a status code and a reason text.
 */
package com.talmevik.firefly.entity;

/**
 * State of the offline-payment review for a level.
 */
public class ExamineStatus {
    private String user_type_name;
    /**
     * Only 1 to 3 are defined. The default 0, or any other value, matches none of them, so the
     * caller has to treat it as unknown.
     */
    private int status;//1=审核中，2=已通过，3=未通过
    private String reason;

    public String getUser_type_name() {
        return user_type_name;
    }

    public void setUser_type_name(String user_type_name) {
        this.user_type_name = user_type_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
