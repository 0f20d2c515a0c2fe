/*
 * Holds a list of withdrawal records together with two balance totals, all as strings. Each
 * WithdrawExamineBean carries two amounts, a type, a creation date, an int id and a status. Its
 * status is free text, unlike the int code in WithdrawDetail.
 */
package com.talmevik.firefly.entity;

import java.util.List;

/**
 * Withdraw records with the paid and pending totals. status is the server's own text, such as
 * "已提现" or "提现失败".
 */
public class WithdrawExamine {
    private String dz_balance;//已到账
    private String wd_balance;//未到账
    /**
     * Null until setList is called; nothing defaults it to an empty list.
     */
    private List<WithdrawExamineBean> list;

    public String getDz_balance() {
        return dz_balance;
    }

    public void setDz_balance(String dz_balance) {
        this.dz_balance = dz_balance;
    }

    public String getWd_balance() {
        return wd_balance;
    }

    public void setWd_balance(String wd_balance) {
        this.wd_balance = wd_balance;
    }

    public List<WithdrawExamineBean> getList() {
        return list;
    }

    public void setList(List<WithdrawExamineBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so records can be built without an enclosing WithdrawExamine.
     */
    public static class WithdrawExamineBean {
        private String withdraw_amount;
        private String actual_amount;
        private String type;
        private String date_create_time;
        /**
         * Text rather than a code, so branch on string equality with the server's wording, not on
         * numbers.
         */
        private String status;
        /**
         * The only numeric field in a record, and the one that tells records apart.
         */
        private int id;

        public String getWithdraw_amount() {
            return withdraw_amount;
        }

        public void setWithdraw_amount(String withdraw_amount) {
            this.withdraw_amount = withdraw_amount;
        }

        public String getActual_amount() {
            return actual_amount;
        }

        public void setActual_amount(String actual_amount) {
            this.actual_amount = actual_amount;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDate_create_time() {
            return date_create_time;
        }

        public void setDate_create_time(String date_create_time) {
            this.date_create_time = date_create_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
