/*
 * Carries five strings for one invite: real_name, iniviteCode, phone_no, share_url and qr_img.
 * Each is stored and returned unchanged, with no check on the phone number or link format, and
 * each is null until its setter runs.
 */
package com.talmevik.firefly.entity;

public class InviteData {
    private String real_name;
    private String iniviteCode;
    private String phone_no;
    private String share_url;
    private String qr_img;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getIniviteCode() {
        return iniviteCode;
    }

    public void setIniviteCode(String iniviteCode) {
        this.iniviteCode = iniviteCode;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getQr_img() {
        return qr_img;
    }

    public void setQr_img(String qr_img) {
        this.qr_img = qr_img;
    }
}
