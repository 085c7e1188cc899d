/*
 * Backend stand-in (the app's server, not rebuilt): one account.
 */
package com.valrolio.simplefinance.standin;

/**
 * An account by phone number. Money in yuan. The card fields are empty while no card is bound.
 */
public class User {

    public final String userId;
    public final String phone;
    /** The token of the latest login; an older one no longer counts. */
    public String token = "";
    /** Withdrawable balance. */
    public double balance;
    /** Amount held in the demand product. */
    public double holding;
    public String cardNo = "";
    public String bankName = "";
    public String realName = "";
    public String idNo = "";
    /** Earnings paid so far. */
    public double earnings;
    /** The account tab's badge shows own trades newer than this (hideHomeTableBarTrips clears it). */
    public int tipsSeenTradeId;
    /** Card check by photo: 0 none, 1 under review (YKEnumType.BinkCardStstus). */
    public int verifyStatus;
    /** Privilege principal in yuan; its dot on the account tab shows while the flag is 1. */
    public double privilegePrincipal;
    public int privilegePrincipalShowFlg;
    /** Unread messages, for the account tab's dot. */
    public int messageCount;
    /** 1 shows the home tab's badge. */
    public int homeTips;
    /** Reserved the product before its sale opens. */
    public boolean reserved;

    public User(String userId, String phone) {
        this.userId = userId;
        this.phone = phone;
    }

    public boolean hasCard() {
        return !cardNo.isEmpty();
    }
}
