/*
 * Holds one set of platform figures as strings: total_num, yx_person_num, yx_num_change, profit
 * and create_time. Nothing here parses create_time or the numeric strings, so callers that sort,
 * chart or add them must convert the text first and handle null or non-numeric values themselves.
 */
package com.talmevik.firefly.entity;

public class DataCenterHomePlatform {
    private String total_num;
    private String yx_person_num;
    private String yx_num_change;
    private String profit;
    /**
     * Kept as raw text; no date format is assumed or enforced here.
     */
    private String create_time;

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public String getYx_person_num() {
        return yx_person_num;
    }

    public void setYx_person_num(String yx_person_num) {
        this.yx_person_num = yx_person_num;
    }

    public String getYx_num_change() {
        return yx_num_change;
    }

    public void setYx_num_change(String yx_num_change) {
        this.yx_num_change = yx_num_change;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
