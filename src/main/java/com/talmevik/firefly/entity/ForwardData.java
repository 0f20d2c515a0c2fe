/*
 * Carries one forward request between screens. It holds the message (title, text, image, link, id)
 * and the receiver (head image, name, numeric id). Because it is Serializable and all its fields
 * are Strings or an int, it can be put into an Intent whole.
 */
package com.talmevik.firefly.entity;

import java.io.Serializable;

/**
 * What is being forwarded and to whom. Built on the client and passed between screens, never
 * parsed from JSON. For a task, msgId carries the task money.
 */
public class ForwardData implements Serializable {
    private String msgTitle;
    private String msgContent;
    private String msgImg;
    private String msgUrl;
    /**
     * For articles this is the message id. For a task it is the money string, so the reader has to
     * know the kind before using it.
     */
    private String msgId;
    private String receiveHead;
    private String receiveName;
    /**
     * The int default of 0 stays until a receiver is chosen.
     */
    private int receiveID;

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgImg() {
        return msgImg;
    }

    public void setMsgImg(String msgImg) {
        this.msgImg = msgImg;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getReceiveHead() {
        return receiveHead;
    }

    public void setReceiveHead(String receiveHead) {
        this.receiveHead = receiveHead;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public int getReceiveID() {
        return receiveID;
    }

    public void setReceiveID(int receiveID) {
        this.receiveID = receiveID;
    }
}
