/*
 * Holds the equity centre in four parts: my user card, yesterday's earnings, a list of rights, and
 * a list of ways to earn. Each part is a nested bean. The class only carries values, with no sums,
 * conversions or checks, so amounts that arrive as strings stay strings and any list may be empty
 * or unset.
 */
package com.talmevik.firefly.entity;

import java.util.List;

/**
 * Equity centre payload. The key "yestoday" is spelled that way by the server.
 */
public class EquityData {
    /**
     * My own summary card for the top of the screen.
     */
    private UserBean user;
    /**
     * The field name follows the server's key, so the misspelling has to stay for the mapping to
     * work.
     */
    private YestodayBean yestoday;
    /**
     * The rights to show as icon and title tiles, in payload order.
     */
    private List<MyRightsBean> my_rights;
    /**
     * The ways to earn. Each entry's status decides whether it is highlighted.
     */
    private List<EarnBean> earn;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public YestodayBean getYestoday() {
        return yestoday;
    }

    public void setYestoday(YestodayBean yestoday) {
        this.yestoday = yestoday;
    }

    public List<MyRightsBean> getMy_rights() {
        return my_rights;
    }

    public void setMy_rights(List<MyRightsBean> my_rights) {
        this.my_rights = my_rights;
    }

    public List<EarnBean> getEarn() {
        return earn;
    }

    public void setEarn(List<EarnBean> earn) {
        this.earn = earn;
    }

    /**
     * The balances and level data for the current user.
     */
    public static class UserBean {
        private String head_img;
        private String real_name;
        private String special_id;
        private String identify_img;
        /**
         * Profit is text, like md. The class neither links nor converts the two.
         */
        private String profit;
        private String md;//秒豆余额
        /**
         * A value of 0 means no upgrade prompt is shown. Any other value is the next level to
         * show.
         */
        private int next_type;//下一等级，0=不显示升级
        private int user_type;//用户类型
        /**
         * A single string describing identity, apart from the numeric user_type.
         */
        private String all_identity;//用户身份

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getSpecial_id() {
            return special_id;
        }

        public void setSpecial_id(String special_id) {
            this.special_id = special_id;
        }

        public String getIdentify_img() {
            return identify_img;
        }

        public void setIdentify_img(String identify_img) {
            this.identify_img = identify_img;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        public String getMd() {
            return md;
        }

        public void setMd(String md) {
            this.md = md;
        }

        public int getNext_type() {
            return next_type;
        }

        public void setNext_type(int next_type) {
            this.next_type = next_type;
        }

        public int getUser_type() {
            return user_type;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public String getAll_identity() {
            return all_identity;
        }

        public void setAll_identity(String all_identity) {
            this.all_identity = all_identity;
        }
    }

    /**
     * Yesterday's earnings, given twice: once in 秒豆 and once as a yuan estimate, plus four more
     * figures.
     */
    public static class YestodayBean {
        private String total_profit2;//秒豆
        /**
         * This is an estimate sent by the server. No rate is applied here, so it can't be worked
         * out from total_profit2 on the client.
         */
        private String total_profit;//约合人民币
        /**
         * sq_profit, qy_profit, person_profit and gl_profit are further yesterday figures kept as
         * strings. Nothing here sums them or checks them against the totals.
         */
        private String sq_profit;
        private String qy_profit;
        private String person_profit;
        private String gl_profit;

        public String getTotal_profit2() {
            return total_profit2;
        }

        public void setTotal_profit2(String total_profit2) {
            this.total_profit2 = total_profit2;
        }

        public String getTotal_profit() {
            return total_profit;
        }

        public void setTotal_profit(String total_profit) {
            this.total_profit = total_profit;
        }

        public String getSq_profit() {
            return sq_profit;
        }

        public void setSq_profit(String sq_profit) {
            this.sq_profit = sq_profit;
        }

        public String getQy_profit() {
            return qy_profit;
        }

        public void setQy_profit(String qy_profit) {
            this.qy_profit = qy_profit;
        }

        public String getPerson_profit() {
            return person_profit;
        }

        public void setPerson_profit(String person_profit) {
            this.person_profit = person_profit;
        }

        public String getGl_profit() {
            return gl_profit;
        }

        public void setGl_profit(String gl_profit) {
            this.gl_profit = gl_profit;
        }
    }

    /**
     * One right, shown as an image with a title.
     */
    public static class MyRightsBean {
        private String img;
        private String title;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One way-to-earn card, with two images and three lines of text.
     */
    public static class EarnBean {
        private String img1;
        private String img2;
        private String title1;
        private String title2;
        private String title3;
        /**
         * Only 1 is defined, as highlighted. Any other value, including 0, is drawn normally.
         */
        private int status;//1=高亮
        /**
         * This int is kept as sent. The class gives none of its values a meaning.
         */
        private int type;

        public String getImg1() {
            return img1;
        }

        public void setImg1(String img1) {
            this.img1 = img1;
        }

        public String getImg2() {
            return img2;
        }

        public void setImg2(String img2) {
            this.img2 = img2;
        }

        public String getTitle1() {
            return title1;
        }

        public void setTitle1(String title1) {
            this.title1 = title1;
        }

        public String getTitle2() {
            return title2;
        }

        public void setTitle2(String title2) {
            this.title2 = title2;
        }

        public String getTitle3() {
            return title3;
        }

        public void setTitle3(String title3) {
            this.title3 = title3;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
