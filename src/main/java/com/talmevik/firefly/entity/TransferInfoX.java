/*
 * Holds the profile of a transfer recipient as decoded from the firefly/draw/gettransferuser
 * reply: real name, numeric appid, wallet, nickname, account phone and avatar, each behind a plain
 * getter and setter with no validation.
 */
package com.talmevik.firefly.entity;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM computes one from the class shape,
 * and adding or removing a field stops older serialised copies from being read back.
 */
public class TransferInfoX implements Serializable {
    private String real_name;//真实姓名
    /**
     * An int rather than Integer, so an appid that was never set reads as 0, not null.
     */
    private int appid;//用户appid
    private String userwallet;
    private String appname;//用户昵称
    private String phone_no;//用户账号
    private String head_img;//用户头像

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getUserwallet() {
        return userwallet;
    }

    public void setUserwallet(String userwallet) {
        this.userwallet = userwallet;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }
}
