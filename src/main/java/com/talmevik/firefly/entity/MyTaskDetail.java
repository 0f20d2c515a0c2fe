/*
 * Holds the detail of one task order in flat fields: display text, amounts kept as strings, an int
 * status code, a reason text, the is_shengshu flag and a second status held as a string.
 */
package com.talmevik.firefly.entity;

/**
 * Detail of one task order.
 */
public class MyTaskDetail {
    private String img;
    private String name;
    private String about;
    /**
     * num and money are strings, so values such as "10" or "2.50" keep their text and are not
     * checked as numbers here.
     */
    private String num;
    private String money;
    private int status;//4=不通过
    /**
     * reason is a free string; nothing here ties it to status, so it may be set whatever status
     * holds.
     */
    private String reason;
    private int is_shengshu;//0=未申诉
    /**
     * public_status is a String while status is an int, so the two can't be compared directly.
     */
    private String public_status;
    /**
     * An unset id reads 0.
     */
    private int id;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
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

    public int getIs_shengshu() {
        return is_shengshu;
    }

    public void setIs_shengshu(int is_shengshu) {
        this.is_shengshu = is_shengshu;
    }

    public String getPublic_status() {
        return public_status;
    }

    public void setPublic_status(String public_status) {
        this.public_status = public_status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
