/*
 * Holds the figures for paying for one level: the balance and the amount due as strings, a name,
 * and two int status codes.
 */
package com.talmevik.firefly.entity;

/**
 * Price of a level against my 秒豆 balance.
 */
public class UpgradePay {
    private String money;//余额
    /**
     * money and paymoney are strings, so comparing them needs parsing; as text "9.5" sorts after
     * "10", since '9' comes after '1'.
     */
    private String paymoney;//应付
    private String name;
    /**
     * Both codes are ints that read 0 when unset, which is neither 2 case noted beside them.
     */
    private int status;//2=余额不足
    private int draw_password;//2=未设置交易密码

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPaymoney() {
        return paymoney;
    }

    public void setPaymoney(String paymoney) {
        this.paymoney = paymoney;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDraw_password() {
        return draw_password;
    }

    public void setDraw_password(int draw_password) {
        this.draw_password = draw_password;
    }
}
