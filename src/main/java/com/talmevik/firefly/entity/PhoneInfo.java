/*
 * Holds two strings about the person found for an entered code, a head image and a real name, and
 * nothing more; both stay null until set.
 */
package com.talmevik.firefly.entity;

/**
 * The inviter found by the special_id entered at sign-up.
 */
public class PhoneInfo {
    private String head_img;
    private String real_name;

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }
}
