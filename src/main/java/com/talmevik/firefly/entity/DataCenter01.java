/*
 * Holds one response shape in two parts: RecordTongjiBean with six profit figures and
 * PointUserBean with click profit figures and yx counts, all kept as strings. Neither nested class
 * converts, sums or checks its strings, so any arithmetic or formatting falls to the caller. A
 * part stays null until its setter runs, and each string field likewise stays null until set.
 */
package com.talmevik.firefly.entity;

public class DataCenter01 {
    /**
     * Null until setRecord_tongji runs, so a caller must check it before reading any profit
     * figure.
     */
    private RecordTongjiBean record_tongji;
    /**
     * The getter hands back the stored instance itself, so edits made through it change this
     * object.
     */
    private PointUserBean point_user;

    public RecordTongjiBean getRecord_tongji() {
        return record_tongji;
    }

    public void setRecord_tongji(RecordTongjiBean record_tongji) {
        this.record_tongji = record_tongji;
    }

    public PointUserBean getPoint_user() {
        return point_user;
    }

    public void setPoint_user(PointUserBean point_user) {
        this.point_user = point_user;
    }

    /**
     * Six independent string fields; total_profit is not computed from the other five here, so any
     * relation between them depends on whoever fills the object.
     */
    public static class RecordTongjiBean {
        private String total_profit;
        private String day_profit;
        private String bozhu_profit;
        private String person_profit;
        private String invite_profit;
        private String person_dj_profit;
        /**
         * No parsing happens on get or set, so a value such as "12.50" comes back with its
         * trailing zero.
         */
        public String getPerson_profit() {
            return person_profit;
        }

        public void setPerson_profit(String person_profit) {
            this.person_profit = person_profit;
        }

        public String getPerson_dj_profit() {
            return person_dj_profit;
        }

        public void setPerson_dj_profit(String person_dj_profit) {
            this.person_dj_profit = person_dj_profit;
        }

        public String getInvite_profit() {
            return invite_profit;
        }

        public void setInvite_profit(String invite_profit) {
            this.invite_profit = invite_profit;
        }

        public String getBozhu_profit() {
            return bozhu_profit;
        }

        public void setBozhu_profit(String bozhu_profit) {
            this.bozhu_profit = bozhu_profit;
        }

        public String getDay_profit() {
            return day_profit;
        }

        public void setDay_profit(String day_profit) {
            this.day_profit = day_profit;
        }

        public String getTotal_profit() {
            return total_profit;
        }

        public void setTotal_profit(String total_profit) {
            this.total_profit = total_profit;
        }
    }


    /**
     * Has the same five fields as the PointUserBean classes in DataCenter02, 03 and 04 but is
     * declared separately, so an instance of one cannot be assigned to another's field without
     * copying each value.
     */
    public static class PointUserBean {
        private String click_profit;
        private String click_profit_day;
        private String click_profit_total;
        private String yx_num_change;
        private String yx_person_num;

        public String getYx_num_change() {
            return yx_num_change;
        }

        public void setYx_num_change(String yx_num_change) {
            this.yx_num_change = yx_num_change;
        }

        public String getYx_person_num() {
            return yx_person_num;
        }

        public void setYx_person_num(String yx_person_num) {
            this.yx_person_num = yx_person_num;
        }

        public String getClick_profit() {
            return click_profit;
        }

        public void setClick_profit(String click_profit) {
            this.click_profit = click_profit;
        }

        public String getClick_profit_day() {
            return click_profit_day;
        }

        public void setClick_profit_day(String click_profit_day) {
            this.click_profit_day = click_profit_day;
        }

        public String getClick_profit_total() {
            return click_profit_total;
        }

        public void setClick_profit_total(String click_profit_total) {
            this.click_profit_total = click_profit_total;
        }
    }
}
