/*
 * Holds a snapshot of an account's earnings figures together with several link and text strings,
 * as a plain mutable bean with no logic of its own. Values arrive through either the
 * three-argument constructor or the setters and are read back unchanged through the matching
 * getters. Nothing in the class validates, converts or derives them.
 */
package com.valrolio.simplefinance.yklogin.model;

public class EarningsInfo {
	private double totalMoney;
	private double totalEarnings;
	/**
	 * The string fields start as empty strings rather than null, so a fresh instance returns ""
	 * from these getters until a setter replaces the value.
	 */
	private String totalMoneyUrl ="";
	private String transferOutDescription ="";
	private String transferOutUrl="";
	private String earningsListUrl ="";
	private double yesterdayTotalEarnings;
	private String commonProblemUrl="";
	
	public EarningsInfo(){
		
	}
	/**
	 * Argument order is yesterday's earnings, then total money, then total earnings, which differs
	 * from the field order above; all three are doubles, so swapped arguments still compile.
	 */
	public EarningsInfo(double yesterdayTotalEarnings,double totalMoney,double totalEarnings){
		this.yesterdayTotalEarnings = yesterdayTotalEarnings;
		this.totalMoney = totalMoney;
		this.totalEarnings = totalEarnings;
	}
	
	
	public double getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}
	public double getTotalEarnings() {
		return totalEarnings;
	}
	public void setTotalEarnings(double totalEarnings) {
		this.totalEarnings = totalEarnings;
	}
	public String getTotalMoneyUrl() {
		return totalMoneyUrl;
	}
	public void setTotalMoneyUrl(String totalMoneyUrl) {
		this.totalMoneyUrl = totalMoneyUrl;
	}
	public String getTransferOutDescription() {
		return transferOutDescription;
	}
	public void setTransferOutDescription(String transferOutDescription) {
		this.transferOutDescription = transferOutDescription;
	}
	public String getTransferOutUrl() {
		return transferOutUrl;
	}
	public void setTransferOutUrl(String transferOutUrl) {
		this.transferOutUrl = transferOutUrl;
	}
	public String getEarningsListUrl() {
		return earningsListUrl;
	}
	public void setEarningsListUrl(String earningsListUrl) {
		this.earningsListUrl = earningsListUrl;
	}
	public double getYesterdayTotalEarnings() {
		return yesterdayTotalEarnings;
	}
	public void setYesterdayTotalEarnings(double yesterdayTotalEarnings) {
		this.yesterdayTotalEarnings = yesterdayTotalEarnings;
	}
	public String getCommonProblemUrl() {
		return commonProblemUrl;
	}
	public void setCommonProblemUrl(String commonProblemUrl) {
		this.commonProblemUrl = commonProblemUrl;
	}
	
	
}
