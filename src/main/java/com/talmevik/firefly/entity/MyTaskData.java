/*
 * Carries one page of task orders: a single list of MyTaskBean, each holding an order's number,
 * display text, money as a string, a status code, two timing values and a link. The holder only
 * stores and returns what it is given.
 */
package com.talmevik.firefly.entity;

import java.util.List;

/**
 * One page of my task orders. countdown is in seconds and create_time is a unix time in seconds.
 */
public class MyTaskData {
    private List<MyTaskBean> list;

    public List<MyTaskBean> getList() {
        return list;
    }

    public void setList(List<MyTaskBean> list) {
        this.list = list;
    }

    public static class MyTaskBean {
        private String order_no;
        private String logo_url;
        private String name;
        private String about;
        /**
         * money stays a string, so it keeps the exact text; "1.50" is not turned into a float.
         */
        private String money;
        private int status;//1待完成 2待审核 3已通过 4不通过 5已超时
        /**
         * A long holding whole seconds; a countdown of 3725 splits into 1 h 2 min 5 s (3725 = 3600
         * + 120 + 5).
         */
        private long countdown;
        /**
         * Whole seconds, so multiply by 1000 before use with java.util.Date or
         * System.currentTimeMillis; a value of 60 becomes 60000 ms.
         */
        private long create_time;
        /**
         * id is separate from order_no: id is an int, while the order number is a string.
         */
        private int id;
        /**
         * linkurl is all lower case, unlike logo_url, so its accessors are getLinkurl and
         * setLinkurl.
         */
        private String linkurl;

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getLogo_url() {
            return logo_url;
        }

        public void setLogo_url(String logo_url) {
            this.logo_url = logo_url;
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

        public long getCountdown() {
            return countdown;
        }

        public void setCountdown(long countdown) {
            this.countdown = countdown;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLinkurl() {
            return linkurl;
        }

        public void setLinkurl(String linkurl) {
            this.linkurl = linkurl;
        }
    }
}
