/*
 * Holds one record of the cumulative turnover list: a date string, an amount and the record id
 * used for paging.
 */
package com.valrolio.simplefinance.ykmain.model;

/**
 * 累计成交额列表中的一条记录
 */
public class YKCumulativate {
    /**
     * Starts empty, not null, so callers can read it before it is set.
     */
    private String date = "";
    private double amountDescription;
    /**
     * 分页用的记录id
     */
    private int startIndex;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getAmountDescription() {
        return amountDescription;
    }

    public void setAmountDescription(double amountDescription) {
        this.amountDescription = amountDescription;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
}
