/*
 * Holds six profit figures as strings: person, sq, qy and gl parts plus total_profit and
 * total_profit2. The class neither adds up the parts nor compares the two totals, so any relation
 * between them is set by the code that fills it, and each field stays null until set.
 */
package com.talmevik.firefly.entity;

public class DataCenterHomePersonal {
    private String person_profit;
    private String sq_profit;
    private String qy_profit;
    private String gl_profit;
    private String total_profit;
    /**
     * Independent of total_profit; setting one never changes the other.
     */
    private String total_profit2;

    public String getTotal_profit() {
        return total_profit;
    }

    public void setTotal_profit(String total_profit) {
        this.total_profit = total_profit;
    }

    public String getTotal_profit2() {
        return total_profit2;
    }

    public void setTotal_profit2(String total_profit2) {
        this.total_profit2 = total_profit2;
    }

    public String getPerson_profit() {
        return person_profit;
    }

    public void setPerson_profit(String person_profit) {
        this.person_profit = person_profit;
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

    public String getGl_profit() {
        return gl_profit;
    }

    public void setGl_profit(String gl_profit) {
        this.gl_profit = gl_profit;
    }
}
