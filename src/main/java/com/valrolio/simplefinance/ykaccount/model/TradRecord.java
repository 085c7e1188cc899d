/*
 * One row of a trade record list: title, date, an amount already formatted as text, status and id,
 * all strings starting as "". The id is what the list fragment keeps as its paging position.
 */
package com.valrolio.simplefinance.ykaccount.model;

/**
 * 交易记录中的一条记录
 */
public class TradRecord {
    private String mTitle = "";
    private String mDate = "";
    /**
     * 已格式化的金额
     */
    private String mMoney = "";
    private String mStatus = "";
    /**
     * Read by YKTradeRecordFragment.onResponse into lastId for the next page.
     */
    private String mId = "";

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getmMoney() {
        return mMoney;
    }

    public void setmMoney(String mMoney) {
        this.mMoney = mMoney;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmId() {
        return mId;
    }
}
