/*
 * Holds the state of a demand product as YKDemandParser reads it. This covers whether buying is
 * allowed, amounts, yesterday's yield and total earnings, comparison multiples, text and link
 * fields, line-chart points, a state code, start and server times as the parser stores them, and
 * the project id. The two constructors leave different fields unset, so which one built an object
 * decides which getters can return null. Getters and setters pass values through without checks or
 * conversion.
 */
package com.valrolio.simplefinance.ykdemand.model;

import java.util.ArrayList;

public class YKDemandDetail  {


    /**
     * Stays false when the response has no isCanBuy key, because the no-argument constructor does
     * not set it.
     */
    private boolean mIsCanBuy;                                  // 投资 是否可以点击

    /**
     * Stored as the string the response gave, not as a number. The no-argument constructor leaves
     * it null, so it stays null unless the response carries amount.
     */
    private String mAmount;                                     // 理财金额
    private double yesterdayYield;                            // 昨日收益

    private ArrayList<YKPolylinePoint> mPolylineData;           // 线状图数据

    private int mBalanceTreasureMultiples;                      // 余额宝
    private int mBankCurrentMultiples;                          // 银行余额

    private String mGuaranteeInfo;                              // 保障
    private String mCashInfo;                                   // 提现说明
    private String mSimpleDetail;                               // 简短说明
    private String mDetailUrl;                                  // 一个再说明


    /**
     * Holds the raw integer code copied from the response; nothing in this class gives its values
     * meaning.
     */
    private int mState;                                         // 标状态
    /**
     * mStartTime and serverTime hold the response values after YKDemandParser has multiplied them
     * by 1000, so 1500 from the server is stored as 1500000.
     */
    private long mStartTime;                                    // 开标时间
    private long serverTime;     //当期服务器时间
    private String projectId;  //标ID

    private String historicalEarningsRateUrl; //历史收益的url

    private double yesterdayTotalEarnings; //昨日总收益
    /**
     * registNumber and accumulatedTurnOver are kept as strings, unlike the int count in
     * YKBalanceDetail, and the no-argument constructor leaves both null.
     */
    private String registNumber; //累计投资笔数
    private String accumulatedTurnOver; //累计投资额

    private String whyChooseMeUrl;  //为什么选择我们的url
    private String insuranceUrl;  //保险的url




    /**
     * Sets only these five fields. Every other reference field, including mPolylineData, projectId
     * and the text and URL fields, stays null, and the remaining numbers stay zero or false.
     */
    public YKDemandDetail(double yesterdayYield , String amount , String accumulatedTurnOver , String registNumber , int state){
        this.yesterdayYield = yesterdayYield;
        this.mAmount = amount;
        this.accumulatedTurnOver = accumulatedTurnOver;
        this.registNumber = registNumber;
        this.mState = state;
    }

    /**
     * YKDemandParser uses this constructor. It gives every text and URL field except amount,
     * registNumber and accumulatedTurnOver an empty string and starts the chart with an empty
     * list, so absent response keys read as empty rather than null.
     */
    public YKDemandDetail(){
        projectId = "";
        mSimpleDetail = "";
        mDetailUrl = "";
        mPolylineData = new ArrayList<YKPolylinePoint>();
        mGuaranteeInfo = "";
        mCashInfo = "";
        whyChooseMeUrl = "";
        insuranceUrl = "";
        historicalEarningsRateUrl = "";
    }

    public String getSimpleDetail() {
        return mSimpleDetail;
    }

    public void setSimpleDetail(String mSimpleDetail) {
        this.mSimpleDetail = mSimpleDetail;
    }

    public String getDetailUrl() {
        return mDetailUrl;
    }

    public void setDetailUrl(String mDetailUrl) {
        this.mDetailUrl = mDetailUrl;
    }


    public boolean getIsCanBuy() {
        return mIsCanBuy;
    }

    public void setIsCanBuy(boolean mIsCanBuy) {
        this.mIsCanBuy = mIsCanBuy;
    }

    public String getmAmount() {
        return mAmount;
    }

    public void setmAmount(String mAmount) {
        this.mAmount = mAmount;
    }

    public double getYesterdayYield() {
        return this.yesterdayYield;
    }

    public void setYesterdayYield(double mYesterdayYield) {
        this.yesterdayYield = mYesterdayYield;
    }

    /**
     * Returns the stored list itself, so changing it changes this object's chart data.
     */
    public ArrayList<YKPolylinePoint> getPolylineData() {
        return mPolylineData;
    }

    public void setPolylineData(ArrayList<YKPolylinePoint> mPolylineData) {
        this.mPolylineData = mPolylineData;
    }

    public int getBalanceTreasureMultiples() {
        return mBalanceTreasureMultiples;
    }

    public void setBalanceTreasureMultiples(int mBalanceTreasureMultiples) {
        this.mBalanceTreasureMultiples = mBalanceTreasureMultiples;
    }

    public int getBankCurrentMultiples() {
        return mBankCurrentMultiples;
    }

    public void setBankCurrentMultiples(int mBankCurrentMultiples) {
        this.mBankCurrentMultiples = mBankCurrentMultiples;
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


    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public double getYesterdayTotalEarnings() {
        return yesterdayTotalEarnings;
    }

    public void setYesterdayTotalEarnings(double yesterdayTotalEarnings) {
        this.yesterdayTotalEarnings = yesterdayTotalEarnings;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }


    public String getHistoricalEarningsRateUrl() {
        return historicalEarningsRateUrl;
    }

    public void setHistoricalEarningsRateUrl(String historicalEarningsRateUrl) {
        this.historicalEarningsRateUrl = historicalEarningsRateUrl;
    }

    public String getRegistNumber() {
        return registNumber;
    }

    public void setRegistNumber(String registNumber) {
        this.registNumber = registNumber;
    }

    public String getAccumulatedTurnOver() {
        return accumulatedTurnOver;
    }

    public void setAccumulatedTurnOver(String accumulatedTurnOver) {
        this.accumulatedTurnOver = accumulatedTurnOver;
    }

    public String getWhyChooseMeUrl() {
        return whyChooseMeUrl;
    }

    public void setWhyChooseMeUrl(String whyChooseMeUrl) {
        this.whyChooseMeUrl = whyChooseMeUrl;
    }

    public String getInsuranceUrl() {
        return insuranceUrl;
    }

    public void setInsuranceUrl(String insuranceUrl) {
        this.insuranceUrl = insuranceUrl;
    }
}
