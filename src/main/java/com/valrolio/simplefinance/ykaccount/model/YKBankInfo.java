/*
 * Holds one bank's name, icon URL and three limits. The limits are kept as strings exactly as
 * given, so any numeric use needs parsing by the caller. Setters accept any value, including null.
 */
package com.valrolio.simplefinance.ykaccount.model;

/**
 * 银行卡限制信息
 */
public class YKBankInfo {
	/**
	 * 银行名称
	 */
	private String bankName;
	/**
	 * 单笔限额
	 */
	private String singleLimit;
	/**
	 * 日单笔限额
	 */
	private String singleDayLimit;
	/**
	 * 月单笔限额
	 */
	private String monthLimit;
	/**
	 * 银行图标url
	 */
	private String bankIcon;

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getMonthLimit() {
		return monthLimit;
	}

	public void setMonthLimit(String monthLimit) {
		this.monthLimit = monthLimit;
	}

	public String getSingleDayLimit() {
		return singleDayLimit;
	}

	public void setSingleDayLimit(String singleDayLimit) {
		this.singleDayLimit = singleDayLimit;
	}

	public String getSingleLimit() {
		return singleLimit;
	}

	public void setSingleLimit(String singleLimit) {
		this.singleLimit = singleLimit;
	}

	public String getBankIcon() {
		return bankIcon;
	}

	public void setBankIcon(String bankIcon) {
		this.bankIcon = bankIcon;
	}

}
