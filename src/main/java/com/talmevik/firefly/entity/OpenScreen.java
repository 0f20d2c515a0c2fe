package com.talmevik.firefly.entity;

import java.io.Serializable;

/**
 * The open-screen advert; passed from the start screen to the advert screen.
 */
public class OpenScreen implements Serializable {
    private String logo_url;
    private String goods_url;

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }
}
