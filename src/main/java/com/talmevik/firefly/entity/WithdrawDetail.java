/*
 * Holds the fields of one withdrawal as they arrive. It has a numeric status plus the bank, the
 * request and confirmation times, a refusal reason and three money amounts, all kept as strings
 * with no logic.
 */
package com.talmevik.firefly.entity;

/**
 * Detail of one withdrawal; status 2 is paid and 3 refused.
 */
public class WithdrawDetail {
    /**
     * Only 2 and 3 are described for this code, so handle any other value as neither paid nor
     * refused.
     */
    private int status;
    /**
     * Meaningful together with status 3, the refused case.
     */
    private String refuse_reason;
    private String bank;
    private String withdraw_time;
    private String confirm_time;
    /**
     * The money values are Strings, so nothing here derives one amount from the others; parse them
     * before comparing or adding.
     */
    private String actual_amount;
    private String withdraw_amount;
    private String fee_amount;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRefuse_reason() {
        return refuse_reason;
    }

    public void setRefuse_reason(String refuse_reason) {
        this.refuse_reason = refuse_reason;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getWithdraw_time() {
        return withdraw_time;
    }

    public void setWithdraw_time(String withdraw_time) {
        this.withdraw_time = withdraw_time;
    }

    public String getConfirm_time() {
        return confirm_time;
    }

    public void setConfirm_time(String confirm_time) {
        this.confirm_time = confirm_time;
    }

    public String getActual_amount() {
        return actual_amount;
    }

    public void setActual_amount(String actual_amount) {
        this.actual_amount = actual_amount;
    }

    public String getWithdraw_amount() {
        return withdraw_amount;
    }

    public void setWithdraw_amount(String withdraw_amount) {
        this.withdraw_amount = withdraw_amount;
    }

    public String getFee_amount() {
        return fee_amount;
    }

    public void setFee_amount(String fee_amount) {
        this.fee_amount = fee_amount;
    }
}
