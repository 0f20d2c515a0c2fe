/*
 * Holds one task card as flat fields: two text strings, mdnum as a string, the is_ok and type
 * codes and an int bili.
 */
package com.talmevik.firefly.entity;

/**
 * One self task card of the task centre. bili is the progress in percent.
 */
public class TaskCenterList {
    private String title;
    private String con;
    /**
     * mdnum is a String, not a number, so it is kept as given.
     */
    private String mdnum;
    private int is_ok;//0=未完成
    private int type;
    /**
     * An int, so a value such as 37 carries no fraction; an unset bili reads 0.
     */
    private int bili;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }

    public String getMdnum() {
        return mdnum;
    }

    public void setMdnum(String mdnum) {
        this.mdnum = mdnum;
    }

    public int getIs_ok() {
        return is_ok;
    }

    public void setIs_ok(int is_ok) {
        this.is_ok = is_ok;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBili() {
        return bili;
    }

    public void setBili(int bili) {
        this.bili = bili;
    }
}
