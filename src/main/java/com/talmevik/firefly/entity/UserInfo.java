/*
 * Holds one user's profile as plain fields with getters and setters and no logic. Because it
 * implements Serializable, an instance can be put into an Intent or Bundle as a serializable extra
 * and read back on the other screen.
 */
package com.talmevik.firefly.entity;

import java.io.Serializable;

/**
 * My profile; passed from the settings screen to the profile screen.
 */
public class UserInfo implements Serializable {
    private String head_img;
    private String real_name;
    /**
     * Stored as an int code, so any value other than 0 and 1 falls into the last case of the note
     * beside it.
     */
    private int sex;//0=未设置，1=男，其他=女
    private String birth;
    private String address;
    private String user_type2;
    private String special_id;
    private String phone_no;
    /**
     * Only the value 1 has a meaning noted here, so test for 1 itself rather than for any non-zero
     * value.
     */
    private int status;//1=资料待完善
    /**
     * Despite its name this holds a numeric state flag, not password text, so read it as a number
     * and never as a credential.
     */
    private int password;//1=未设置
    /**
     * Same int flag convention as password above, with the note beside it giving the meaning of 1.
     */
    private int draw_password;//1=未设置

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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUser_type2() {
        return user_type2;
    }

    public void setUser_type2(String user_type2) {
        this.user_type2 = user_type2;
    }

    public String getSpecial_id() {
        return special_id;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPassword() {
        return password;
    }

    public void setPassword(int password) {
        this.password = password;
    }

    public int getDraw_password() {
        return draw_password;
    }

    public void setDraw_password(int draw_password) {
        this.draw_password = draw_password;
    }
}
