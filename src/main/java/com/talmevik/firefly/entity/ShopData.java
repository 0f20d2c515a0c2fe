/*
 * Holds one page of shop goods as a list of ShopBean records. Every field of a record, including
 * id and each money value, is a String.
 */
package com.talmevik.firefly.entity;

import java.util.List;

/**
 * One page of shop goods.
 */
public class ShopData {
    private List<ShopBean> list;

    public List<ShopBean> getList() {
        return list;
    }

    public void setList(List<ShopBean> list) {
        this.list = list;
    }

    public static class ShopBean {
        /**
         * id is a String here, unlike most ids in this package, so compare it with equals, not ==.
         */
        private String id;
        private String img_url;
        private String goods_name;
        /**
         * quan_money, price and you_money stay as text; any sum or difference needs parsing first,
         * e.g. new BigDecimal("19.90").subtract(new BigDecimal("5")) gives 14.90.
         */
        private String quan_money;
        private String price;
        private String you_money;
        private String yong_r;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getQuan_money() {
            return quan_money;
        }

        public void setQuan_money(String quan_money) {
            this.quan_money = quan_money;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getYou_money() {
            return you_money;
        }

        public void setYou_money(String you_money) {
            this.you_money = you_money;
        }

        public String getYong_r() {
            return yong_r;
        }

        public void setYong_r(String yong_r) {
            this.yong_r = yong_r;
        }
    }
}
