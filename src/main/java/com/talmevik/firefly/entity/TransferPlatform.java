package com.talmevik.firefly.entity;

/**
 * A platform that 秒豆 can be transferred to; appid identifies it in the transfer calls.
 */
public class TransferPlatform {
    /**
     * Pass this value to the transfer calls. It is the platform's key, while name and logo are
     * display only.
     */
    private int appid;
    private String logo;
    private String name;

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
