package com.valrolio.simplefinance.ykdemand.model;

/**
 * 历史七日年化收益率中的一天
 */
public class YKSevenDayRate {
    /**
     * Stays 0 until setRate is called.
     */
    private double rate;
    /**
     * "" by default: YKYieldsView draws an instance that no setter has filled.
     */
    private String date = "";

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getDate() {
        return date;
    }

    /**
     * Passing null here replaces the "" default.
     */
    public void setDate(String date) {
        this.date = date;
    }
}
