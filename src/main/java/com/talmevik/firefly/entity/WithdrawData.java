package com.talmevik.firefly.entity;

/**
 * Withdraw information: the bound bank (empty when none) and the fee rate in percent.
 */
public class WithdrawData {
    private String bank;
    /**
     * Text in percent, e.g. "2" on a withdrawal of 100 means a fee of 2.
     */
    private String fee_rate;

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getFee_rate() {
        return fee_rate;
    }

    public void setFee_rate(String fee_rate) {
        this.fee_rate = fee_rate;
    }
}
