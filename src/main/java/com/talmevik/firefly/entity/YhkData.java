/*
 * Models the reply that getYhk decodes: an amount, a numeric user type with its display name, a
 * template image, and a nested CarddaeailBean holding the company name, branch and account number.
 * The getters and setters pass references in and out without checks, so getCarddaeail returns
 * whatever was last set, including null. The bean is reached only through its enclosing YhkData,
 * and its own accessors work the same plain way.
 */
package com.talmevik.firefly.entity;

public class YhkData {

    /**
     * money : 200.00
     * user_type : 3
     * user_type_name : 联合创始人
     * carddaeail : {"qiyename":"测试","qiyeyinghang":"图色支行","yinghangnum":"00001111113333"}
     * moban : 模板图片地址
     */

    private String money;//金额
    /**
     * An int, so a missing user type reads as 0; the sample reply gives 3, with its label carried
     * separately in user_type_name.
     */
    private int user_type;//用户类型
    private String user_type_name;
    /**
     * Callers reach the account fields through getCarddaeail, which returns null until something
     * sets this field.
     */
    private CarddaeailBean carddaeail;
    private String moban;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getUser_type_name() {
        return user_type_name;
    }

    public void setUser_type_name(String user_type_name) {
        this.user_type_name = user_type_name;
    }

    public CarddaeailBean getCarddaeail() {
        return carddaeail;
    }

    public void setCarddaeail(CarddaeailBean carddaeail) {
        this.carddaeail = carddaeail;
    }

    public String getMoban() {
        return moban;
    }

    public void setMoban(String moban) {
        this.moban = moban;
    }

    /**
     * Declared static, so it can be created without an enclosing YhkData instance.
     */
    public static class CarddaeailBean {
        /**
         * qiyename : 测试
         * qiyeyinghang : 图色支行
         * yinghangnum : 00001111113333
         */

        private String qiyename;
        private String qiyeyinghang;
        /**
         * A String rather than a number, so leading zeros survive: the sample 00001111113333
         * stored as a long would become 1111113333.
         */
        private String yinghangnum;

        public String getQiyename() {
            return qiyename;
        }

        public void setQiyename(String qiyename) {
            this.qiyename = qiyename;
        }

        public String getQiyeyinghang() {
            return qiyeyinghang;
        }

        public void setQiyeyinghang(String qiyeyinghang) {
            this.qiyeyinghang = qiyeyinghang;
        }

        public String getYinghangnum() {
            return yinghangnum;
        }

        public void setYinghangnum(String yinghangnum) {
            this.yinghangnum = yinghangnum;
        }
    }
}
