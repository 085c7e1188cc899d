/*
 * Mutable holder for one entry of a scrolling notice: a user's mobile number, an amount, a start
 * index and an investment time, each with a plain getter and setter.
 */
package com.valrolio.simplefinance.ykmain.model;

/**
 * Describe：滚动广告事件
 */
public class YKTodayInvestment
{
    /**
     * Both string fields start empty rather than null, so readers get "" until a setter replaces
     * them.
     */
    private String userMobile = "";
    private double amountDescription;
    private int startIndex;
    private String investTime = "";

    public String getUserMobile()
    {
        return userMobile;
    }

    public void setUserMobile(String userMobile)
    {
        this.userMobile = userMobile;
    }

    public double getAmountDescription()
    {
        return amountDescription;
    }

    public void setAmountDescription(double amountDescription)
    {
        this.amountDescription = amountDescription;
    }

    public int getStartIndex()
    {
        return startIndex;
    }

    public void setStartIndex(int startIndex)
    {
        this.startIndex = startIndex;
    }

    public String getInvestTime()
    {
        return investTime;
    }

    public void setInvestTime(String investTime)
    {
        this.investTime = investTime;
    }
}
