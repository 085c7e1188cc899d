/*
 * Holds one point of a chart series. Both fields have setters, and the date starts empty rather
 * than null.
 */
package com.valrolio.simplefinance.ykdemand.model;

public class YKPolylinePoint {

    // 7日年化率日期
    private String mDate = "";

    // 7日年化率的值
    private double mRate;

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    public double getRate() {
        return mRate;
    }

    public void setRate(double rate) {
        this.mRate = rate;
    }
}
