/*
 * Holds the balance summary that YKLoadBalanceParser fills from the detail object of a
 * load-balance response: totals and earnings as doubles, an investment count, three explanatory
 * link strings, guarantee and withdrawal text, and the points of a line chart. Each getter returns
 * the stored field and each setter replaces it without any check, so whatever the parser or a
 * caller stores is exactly what later readers see.
 */
package com.valrolio.simplefinance.ykdemand.model;

import java.util.ArrayList;

public class YKBalanceDetail {

    private double mYesterdayTotalEarnings;                                   // 昨日总收益
    private double mTotalAmount;                                              // 总金额
    private double mTotalEarnings;                                             // 总收益
    private double mSevenDayYield;                                             // 近七日年化收益

    /**
     * The link and text fields start as empty strings, so an instance that was never filled
     * returns "" rather than null from these getters; a setter given null stores null.
     */
    private String mYesterdayTotalEarningsUrl = "";                            // 昨日总收益说明URL
    private String mTotalAmountUrl = "";                                        // 总金额说明URL
    private String mDetailUrl = "";                                            // 底部说明URL

    private int mRegistNumber;                                                 // 投次数

    /**
     * Starts as an empty list so the chart data is not null before parsing; YKLoadBalanceParser
     * replaces it with a new list rather than adding to this one.
     */
    private ArrayList<YKPolylinePoint> mPolylineData = new ArrayList<YKPolylinePoint>();      // 线状图数据

    private String mGuaranteeInfo = "";                                        // 保障
    private String mCashInfo = "";                                             // 提现说明

    public double getYesterdayTotalEarnings() {
        return mYesterdayTotalEarnings;
    }

    public void setYesterdayTotalEarnings(double mYesterdayTotalEarnings) {
        this.mYesterdayTotalEarnings = mYesterdayTotalEarnings;
    }

    public double getTotalAmount() {
        return mTotalAmount;
    }

    public void setTotalAmount(double mTotalAmount) {
        this.mTotalAmount = mTotalAmount;
    }

    public double getTotalEarnings() {
        return mTotalEarnings;
    }

    public void setTotalEarnings(double mTotalEarnings) {
        this.mTotalEarnings = mTotalEarnings;
    }

    public String getYesterdayTotalEarningsUrl() {
        return mYesterdayTotalEarningsUrl;
    }

    public void setYesterdayTotalEarningsUrl(String mYesterdayTotalEarningsUrl) {
        this.mYesterdayTotalEarningsUrl = mYesterdayTotalEarningsUrl;
    }

    public String getTotalAmountUrl() {
        return mTotalAmountUrl;
    }

    public void setTotalAmountUrl(String mTotalAmountUrl) {
        this.mTotalAmountUrl = mTotalAmountUrl;
    }

    public String getDetailUrl() {
        return mDetailUrl;
    }

    public void setDetailUrl(String mDetailUrl) {
        this.mDetailUrl = mDetailUrl;
    }

    public int getRegistNumber() {
        return mRegistNumber;
    }

    public void setRegistNumber(int mRegistNumber) {
        this.mRegistNumber = mRegistNumber;
    }

    public double getSevenDayYield() {
        return mSevenDayYield;
    }

    public void setSevenDayYield(double mSevenDayYield) {
        this.mSevenDayYield = mSevenDayYield;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes points changes the data
     * every other reader of this object sees.
     */
    public ArrayList<YKPolylinePoint> getPolylineData() {
        return mPolylineData;
    }

    /**
     * Keeps the reference passed in, so later changes the caller makes to that list show through
     * this object.
     */
    public void setPolylineData(ArrayList<YKPolylinePoint> mPolylineData) {
        this.mPolylineData = mPolylineData;
    }

    public String getGuaranteeInfo() {
        return mGuaranteeInfo;
    }

    public void setGuaranteeInfo(String mGuaranteeInfo) {
        this.mGuaranteeInfo = mGuaranteeInfo;
    }

    public String getCashInfo() {
        return mCashInfo;
    }

    public void setCashInfo(String mCashInfo) {
        this.mCashInfo = mCashInfo;
    }


}
