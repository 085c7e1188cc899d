/*
 * Carries the display data for one investment project as a mutable bean: identifiers and names,
 * yield and rate figures, amounts, counters, a state code, a start time, progress and descriptive
 * texts. Each member is a plain getter and setter pair with no checks or conversions, so callers
 * own the meaning and units of every value. An open-ended map and a nested YKExperienceGoldInso
 * object hold data beyond the fixed fields.
 */
package com.valrolio.simplefinance.yklogin.model;

import com.valrolio.simplefinance.ykmain.model.YKExperienceGoldInso;

import java.util.HashMap;
import java.util.Map;

public class ProjectInfo {
	private String projectId = "";
	private String projectName = "";
	/**
	 * Today's earnings are kept as text, not as a double like the other amounts, so the value is
	 * stored exactly as it was given, including any formatting.
	 */
	private String currentDayEarnings ="";
	private double sevenDayYield;
	private double historicalPaymentRate;
	private double availableAmount;
	private double totalMoney;
	/**
	 * Created empty for each instance, so getDynamicInfo returns a map unless setDynamicInfo is
	 * given null; the getter hands out this same map, so entries a caller adds or removes show up
	 * in this object.
	 */
	private Map<String,Object> dynamicInfo = new HashMap<String,Object>();
	
	private int joinNumber;
	private int state;
	private long startTime;
	private double  progress;
	/**
	 * Unlike the strings above, guaranteeInfo and withdrawInfo, like historyDesc and redeemDesc
	 * further down, have no initializer and stay null until set.
	 */
	private String guaranteeInfo;
	private String withdrawInfo;
	/**
	 * Each ProjectInfo gets its own YKExperienceGoldInso instance, so two projects share one only
	 * if the same object is passed to setGoldInso.
	 */
	private YKExperienceGoldInso goldInso =new YKExperienceGoldInso();



	public ProjectInfo(){
		
	}
	
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getCurrentDayEarnings() {
		return currentDayEarnings;
	}
	public void setCurrentDayEarnings(String currentDayEarnings) {
		this.currentDayEarnings = currentDayEarnings;
	}
	public double getSevenDayYield() {
		return sevenDayYield;
	}
	public void setSevenDayYield(double sevenDayYield) {
		this.sevenDayYield = sevenDayYield;
	}
	public double getHistoricalPaymentRate() {
		return historicalPaymentRate;
	}
	public void setHistoricalPaymentRate(double historicalPaymentRate) {
		this.historicalPaymentRate = historicalPaymentRate;
	}
	public double getAvailableAmount() {
		return availableAmount;
	}
	public void setAvailableAmount(double availableAmount) {
		this.availableAmount = availableAmount;
	}

	public Map<String, Object> getDynamicInfo() {
		return dynamicInfo;
	}
	public void setDynamicInfo(Map<String, Object> dynamicInfo) {
		this.dynamicInfo = dynamicInfo;
	}

	public int getJoinNumber() {
		return joinNumber;
	}

	public void setJoinNumber(int joinNumber) {
		this.joinNumber = joinNumber;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public double getProgress() {
		return progress;
	}

	public void setProgress(double progress) {
		this.progress = progress;
	}

	public String getGuaranteeInfo() {
		return guaranteeInfo;
	}

	public void setGuaranteeInfo(String guaranteeInfo) {
		this.guaranteeInfo = guaranteeInfo;
	}

	public String getWithdrawInfo() {
		return withdrawInfo;
	}

	public void setWithdrawInfo(String withdrawInfo) {
		this.withdrawInfo = withdrawInfo;
	}

	public YKExperienceGoldInso getGoldInso() {
		return goldInso;
	}

	public void setGoldInso(YKExperienceGoldInso goldInso) {
		this.goldInso = goldInso;
	}

	public double getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}

	private String historyDesc;
	private String redeemDesc;

	public String getHistoryDesc() {
		return historyDesc;
	}

	public void setHistoryDesc(String historyDesc) {
		this.historyDesc = historyDesc;
	}

	public String getRedeemDesc() {
		return redeemDesc;
	}

	public void setRedeemDesc(String redeemDesc) {
		this.redeemDesc = redeemDesc;
	}

}
