/*
 * Carries the wallet summary that getWalletNew decodes: a balance string plus three int codes for
 * verification status, bound card type and withdrawal bank, with no checks on any value.
 */
package com.talmevik.firefly.entity;

public class WalletData {
    /**
     * Kept as a String, so callers must parse it before doing any arithmetic.
     */
    private String balance;//总萤石
    /*
    是否认证，0=没有，1=实名
     */
    private int is_renzheng;//是否认证，0=没有，1=实名

    /**
     * An is_renzheng that was never set stays 0, which by the field's note reads as not verified.
     */
    public int getIs_renzheng() {
        return is_renzheng;
    }

    public void setIs_renzheng(int is_renzheng) {
        this.is_renzheng = is_renzheng;
    }

    /*
    *绑定的银行卡类型，1=友米
     */
    private int bank_type;//绑定的银行卡类型，1=友米

    /*
    *提现银行，1=友米银行，2=线下银行
     */
    private int draw_type;//提现银行，1=友米银行，2=线下银行

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getBank_type() {
        return bank_type;
    }

    public void setBank_type(int bank_type) {
        this.bank_type = bank_type;
    }

    public int getDraw_type() {
        return draw_type;
    }

    public void setDraw_type(int draw_type) {
        this.draw_type = draw_type;
    }
}
