/*
 * Holds one message category row: its type and status codes, and the title, content and time of
 * the latest entry, all set and read through plain accessors.
 */
package com.talmevik.firefly.entity;

/**
 * One notice category of the message centre with its latest entry.
 */
public class MessageData {
    private int type;//1=系统消息，2=账户通知
    /**
     * An int field starts at 0, so a row whose status is never set reads 0 rather than the marked
     * code noted beside it.
     */
    private int status;//1=未读
    private String title;
    private String content;
    private String create_time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
