/*
 * Holds one investment record of the fundraising board: the investor's mobile number, the amount
 * and the investment time, with each string starting empty.
 */
package com.valrolio.simplefinance.ykmain.model;

/**
 * 募金榜中的一条投资记录
 */
public class YKLeaderBoard {
    private String mobile = "";
    private double money;
    private String investTime = "";

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setInvestTime(String investTime) {
        this.investTime = investTime;
    }
}
