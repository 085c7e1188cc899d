/*
 * Mutable holder for one user's account data: profile strings, three money figures stored as
 * doubles, identity and bank card strings, and two URLs. Setters store values without checks.
 * Strings read as null and doubles as 0 until set.
 */
package com.valrolio.simplefinance.ykaccount.model;

public class YKAccountInfo {

	private String mHeadImageURL;
	private String mNickName;
	private String mPhoneNumber;
	/**
	 * Money is held as double, so sums carry binary rounding; for example, 0.1 + 0.2 yields
	 * 0.30000000000000004.
	 */
	private double mYesterdayEarnings;
	private double mTotalAmount;
	private double mTotalEarnings;
	private String mIdentityCard;
	private String mName;
	private String mBankCard;
	private String mTradeRecordURL;
	private String mMyInfomationURL;

	public String getHeadImageURL() {
		return mHeadImageURL;
	}

	public void setHeadImageURL(String headImageURL) {
		mHeadImageURL = headImageURL;
	}

	public String getNickName() {
		return mNickName;
	}

	public void setNickName(String nickName) {
		mNickName = nickName;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		mPhoneNumber = phoneNumber;
	}

	public double getYesterdayEarnings() {
		return mYesterdayEarnings;
	}

	public void setYesterdayEarnings(double yesterdayEarnings) {
		mYesterdayEarnings = yesterdayEarnings;
	}

	public double getTotalAmount() {
		return mTotalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		mTotalAmount = totalAmount;
	}

	public double getTotalEarnings() {
		return mTotalEarnings;
	}

	public void setTotalEarnings(double totalEarnings) {
		mTotalEarnings = totalEarnings;
	}

	public String getIdentityCard() {
		return mIdentityCard;
	}

	public void setIdentityCard(String identityCard) {
		mIdentityCard = identityCard;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getBankCard() {
		return mBankCard;
	}

	public void setBankCard(String bankCard) {
		mBankCard = bankCard;
	}

	public String getTradeRecordURL() {
		return mTradeRecordURL;
	}

	public void setTradeRecordURL(String tradeRecordURL) {
		mTradeRecordURL = tradeRecordURL;
	}

	public String getMyInfomationURL() {
		return mMyInfomationURL;
	}

	public void setMyInfomationURL(String myInfomationURL) {
		mMyInfomationURL = myInfomationURL;
	}
}
