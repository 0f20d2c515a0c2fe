/*
 * Wraps the bank details in a nested BankBean under the field bank, so readers go through
 * getBank() first. getBank() returns null while the bank field has not been set.
 */
package com.talmevik.firefly.entity;

/**
 * The bank card bound for withdrawing.
 */
public class BankCard {
    private BankBean bank;

    public BankBean getBank() {
        return bank;
    }

    public void setBank(BankBean bank) {
        this.bank = bank;
    }

    /**
     * Static nested, so it can be created without a BankCard instance. Every field is a String,
     * numbers included, so leading zeros and long card numbers keep all their digits.
     */
    public static class BankBean {
        private String real_name;//持卡人
        private String idcard;//身份证号
        private String bank_no;//银行卡号
        private String bank_addr;//开户行
        private String phone_no;//预留手机号

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getBank_no() {
            return bank_no;
        }

        public void setBank_no(String bank_no) {
            this.bank_no = bank_no;
        }

        public String getBank_addr() {
            return bank_addr;
        }

        public void setBank_addr(String bank_addr) {
            this.bank_addr = bank_addr;
        }

        public String getPhone_no() {
            return phone_no;
        }

        public void setPhone_no(String phone_no) {
            this.phone_no = phone_no;
        }
    }
}
