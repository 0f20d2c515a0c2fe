/*
 * Plain holder for three int flags, is_jiaoyimima, draw_type and is_renzheng, each 0 until set; no
 * method here reads, checks or limits their values.
 */
package com.talmevik.firefly.entity;

public class BaseInfo {
    private int is_jiaoyimima;
    private int draw_type;
    private int is_renzheng;

    public int getIs_jiaoyimima() {
        return is_jiaoyimima;
    }

    public void setIs_jiaoyimima(int is_jiaoyimima) {
        this.is_jiaoyimima = is_jiaoyimima;
    }

    public int getDraw_type() {
        return draw_type;
    }

    public void setDraw_type(int draw_type) {
        this.draw_type = draw_type;
    }

    public int getIs_renzheng() {
        return is_renzheng;
    }

    public void setIs_renzheng(int is_renzheng) {
        this.is_renzheng = is_renzheng;
    }
}
