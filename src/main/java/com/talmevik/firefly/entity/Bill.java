/*
 * Holds one month of the 秒豆 bill as the server sends it, with the month, the totals and a page of
 * entries as the nested BillListBean rows. The class only stores values: it does no arithmetic,
 * parsing or checks, so every field keeps whatever was set and no default is ever filled in.
 */
package com.talmevik.firefly.entity;

import java.util.List;

/**
 * One month of the 秒豆 bill: the month shown, the money out and in, and one page of entries.
 */
public class Bill {
    private String year;
    /**
     * The total is kept as text, so the screen shows it as sent, and any sum or comparison would
     * need parsing first.
     */
    private String zhichu;//支出
    private String shouyi;//收益
    /**
     * Holds only the current page. Nothing here merges pages, so paging code must append each page
     * itself.
     */
    private List<BillListBean> list;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getZhichu() {
        return zhichu;
    }

    public void setZhichu(String zhichu) {
        this.zhichu = zhichu;
    }

    public String getShouyi() {
        return shouyi;
    }

    public void setShouyi(String shouyi) {
        this.shouyi = shouyi;
    }

    public List<BillListBean> getList() {
        return list;
    }

    public void setList(List<BillListBean> list) {
        this.list = list;
    }

    /**
     * One line of the bill: an icon, a title, a remark, a date string and an amount.
     */
    public static class BillListBean {
        private String logo;
        private String title;
        private String remark;
        private String create_time_date;
        /**
         * Only 1 is given a meaning here. Any other value, including the default 0, is left for
         * the caller to treat as the other direction.
         */
        private int inc;//1=支出
        /**
         * The amount is a string, like the month totals, so no number format is enforced.
         */
        private String money;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCreate_time_date() {
            return create_time_date;
        }

        public void setCreate_time_date(String create_time_date) {
            this.create_time_date = create_time_date;
        }

        public int getInc() {
            return inc;
        }

        public void setInc(int inc) {
            this.inc = inc;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
