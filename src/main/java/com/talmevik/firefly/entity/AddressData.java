package com.talmevik.firefly.entity;

/**
 * One area of the province / city / district picker. area_id is what the next level is asked for.
 */
public class AddressData {
    private String area_name;
    /**
     * This area's id, sent as the parent when the next level is requested.
     */
    private int area_id;

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }
}
