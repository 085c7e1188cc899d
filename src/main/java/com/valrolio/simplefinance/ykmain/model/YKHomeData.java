/*
 * Parses the home-page response into typed objects that callers read afterwards through getters.
 * parseData first reads the top-level counters. It then turns the guarantees array into YKGuarante
 * objects and fills the ProjectInfo and EarningsInfo instances created in the constructor from the
 * projectInfo and earningsInfo objects. Last, it turns the banners array into string maps. Keys
 * are optional except amount and type inside dynamicInfo, and a missing key leaves the earlier
 * value in place. Lists and info objects are filled in place, so any replacement made through the
 * setters has to happen before parseData.
 */
package com.valrolio.simplefinance.ykmain.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;
import com.valrolio.simplefinance.yklogin.model.EarningsInfo;
import com.valrolio.simplefinance.yklogin.model.ProjectInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 获取首页数据
 */
public class YKHomeData extends YKJsonParser {

    /**
     * Each banner is a map with up to four string keys: linkUrl, imageUrl, jumpGoal and eventId.
     */
    private List<Map<String, String>> banners;

    private ProjectInfo projectInfo;
    private EarningsInfo earningsInfo;

    private int registerCount;
    private double totalIncome;
    private List<YKGuarante> guaranteesList;

    private long serverTime;

    /**
     * Creating every container up front means getters return non-null objects even when the
     * response lacks the matching section, and parseData can write into them directly.
     */
    public YKHomeData() {
        banners = new ArrayList<Map<String, String>>();
        projectInfo = new ProjectInfo();
        earningsInfo = new EarningsInfo();
        guaranteesList = new ArrayList<YKGuarante>();
    }

    public List<Map<String, String>> getBanners() {
        return banners;
    }

    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    public EarningsInfo getEarningsInfo() {
        return earningsInfo;
    }

    public List<YKGuarante> getGuaranteesList() {
        return guaranteesList;
    }

    /**
     * If the list is replaced before parseData, parsed guarantees go into the new list; if it is
     * replaced after, the parsed entries stay only in the old one.
     */
    public void setGuaranteesList(List<YKGuarante> guaranteesList) {
        this.guaranteesList = guaranteesList;
    }

    public void setBanners(List<Map<String, String>> banners) {
        this.banners = banners;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    public void setEarningsInfo(EarningsInfo earningsInfo) {
        this.earningsInfo = earningsInfo;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public int getRegisterCount() {
        return registerCount;
    }

    public void setRegisterCount(int registerCount) {
        this.registerCount = registerCount;
    }



    /**
     * Not repeatable: guarantees and banners are appended, so a second call on the same instance
     * duplicates them, while scalar fields are just overwritten.
     */
    @Override
    public void parseData() {
        JsonObject dataObject = getResultJsonObject();
        if (dataObject.has("serverTime")) {
            serverTime = dataObject.get("serverTime").getAsLong();
        }
        if(dataObject.has("registerCount")){
            // getAsInt truncates a value with a fraction, so 10.7 is stored as 10.
            registerCount = dataObject.get("registerCount").getAsInt();
        }
        if(dataObject.has("totalIncome")){
            // getAsDouble also converts a numeric string, so "12.5" gives 12.5.
            totalIncome = dataObject.get("totalIncome").getAsDouble();
        }
        if (dataObject.has("guarantees")) {
            JsonArray arrayObj = dataObject.get("guarantees").getAsJsonArray();
            Iterator<JsonElement> iterator = arrayObj.iterator();
            while (iterator.hasNext()) {
                YKGuarante guarante = new YKGuarante();
                // Each guarantees element must be a JSON object, or this cast throws
                // ClassCastException.
                JsonObject guaranteesObject = (JsonObject) iterator.next();
                if (guaranteesObject.has("guaranteeText")) {
                    guarante.setGuaranteeText(guaranteesObject.get("guaranteeText").getAsString());
                }
                if (guaranteesObject.has("imageUrl")) {
                    guarante.setImageUrl(guaranteesObject.get("imageUrl").getAsString());
                }
                if (guaranteesObject.has("numberValue")) {
                    guarante.setNumberValue(guaranteesObject.get("numberValue").getAsString());
                }
                if (guaranteesObject.has("numberText")) {
                    guarante.setNumberText(guaranteesObject.get("numberText").getAsString());
                }
                // The entry is added even if all four keys were missing; it then keeps its
                // empty-string defaults.
                guaranteesList.add(guarante);
            }
        }
        if (dataObject.has("projectInfo")) {

            // getAsJsonObject throws ClassCastException if projectInfo is present but is not an
            // object, for example a JSON null.
            JsonObject projectInfoObject = dataObject.getAsJsonObject("projectInfo");

            if (projectInfoObject.has("withdrawInfo")) {
                projectInfo.setWithdrawInfo(projectInfoObject.get("withdrawInfo").getAsString());
            }
            if (projectInfoObject.has("availableAmount")) {
                projectInfo.setAvailableAmount(projectInfoObject.get("availableAmount").getAsDouble());
            }
            if (projectInfoObject.has("joinNumber")) {
                projectInfo.setJoinNumber(projectInfoObject.get("joinNumber").getAsInt());
            }
            if (projectInfoObject.has("progress")) {
            }
            if (projectInfoObject.has("guaranteeInfo")) {
                projectInfo.setGuaranteeInfo(projectInfoObject.get("guaranteeInfo").getAsString());
            }
            if (projectInfoObject.has("state")) {
                projectInfo.setState(projectInfoObject.get("state").getAsInt());
            }
            if (projectInfoObject.has("projectId")) {
                projectInfo.setProjectId(projectInfoObject.get("projectId").getAsString());
            }
            if (projectInfoObject.has("currentDayEarnings")) {
                projectInfo.setCurrentDayEarnings(projectInfoObject.get("currentDayEarnings").getAsString());
            }
            if (projectInfoObject.has("startTime")) {
                projectInfo.setStartTime(projectInfoObject.get("startTime").getAsLong());
            }
            if (projectInfoObject.has("dynamicInfo")) {
                // amount and type are read without has checks, so both must be present once
                // dynamicInfo exists. The map holds amount as a Double and type as an Integer, for
                // example {amount=100.0, type=1}.
                JsonObject dynamicInfoObject = projectInfoObject.getAsJsonObject("dynamicInfo");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("amount", dynamicInfoObject.get("amount").getAsDouble());
                map.put("type", dynamicInfoObject.get("type").getAsInt());
                projectInfo.setDynamicInfo(map);
            }
            if (projectInfoObject.has("historicalPaymentRate")) {
                projectInfo.setHistoricalPaymentRate(projectInfoObject.get("historicalPaymentRate").getAsDouble());
            }
            if (projectInfoObject.has("sevenDayYield")) {
                projectInfo.setSevenDayYield(projectInfoObject.get("sevenDayYield").getAsDouble());
            }
            if (projectInfoObject.has("projectName")) {
                projectInfo.setProjectName(projectInfoObject.get("projectName").getAsString());
            }
            if (projectInfoObject.has("experienceGoldInso")) {
                // Values are written into the object that projectInfo.getGoldInso() returns rather
                // than into a new one, so any field absent from experienceGoldInso keeps its
                // previous value.
                JsonObject goldInsoObj=projectInfoObject.get("experienceGoldInso").getAsJsonObject();
                if(goldInsoObj.has("jumpInfo")){
                    projectInfo.getGoldInso().setJumpInfo(goldInsoObj.get("jumpInfo").getAsString());
                }
                if(goldInsoObj.has("tripInfo")){
                    projectInfo.getGoldInso().setTripInfo(goldInsoObj.get("tripInfo").getAsString());
                }
                if(goldInsoObj.has("type")){
                    projectInfo.getGoldInso().setType(goldInsoObj.get("type").getAsInt());
                }
            }

            // projectInfo and earningsInfo each have their own totalMoney key, and each value is
            // stored on its own object.
            if(projectInfoObject.has("totalMoney")){
                projectInfo.setTotalMoney(projectInfoObject.get("totalMoney").getAsDouble());
            }
            if(projectInfoObject.has("historyDesc")){
                projectInfo.setHistoryDesc(projectInfoObject.get("historyDesc").getAsString());
            }

            if (projectInfoObject.has("redeemDesc")){
                projectInfo.setRedeemDesc(projectInfoObject.get("redeemDesc").getAsString());
            }
        }
        // Only the eight listed keys are read; any other key in earningsInfo is ignored.
        if (dataObject.has("earningsInfo")) {
            JsonObject earningsInfoObject = dataObject.getAsJsonObject("earningsInfo");
            if (earningsInfoObject.has("totalMoneyUrl")) {
                earningsInfo.setTotalMoneyUrl(earningsInfoObject.get("totalMoneyUrl").getAsString());
            }
            if (earningsInfoObject.has("transferOutUrl")) {
                earningsInfo.setTransferOutUrl(earningsInfoObject.get("transferOutUrl").getAsString());
            }
            if (earningsInfoObject.has("yesterdayTotalEarnings")) {
                earningsInfo.setYesterdayTotalEarnings(earningsInfoObject.get("yesterdayTotalEarnings").getAsDouble());
            }
            if (earningsInfoObject.has("earningsListUrl")) {
                earningsInfo.setEarningsListUrl(earningsInfoObject.get("earningsListUrl").getAsString());
            }
            if (earningsInfoObject.has("transferOutDescription")) {
                earningsInfo.setTransferOutDescription(earningsInfoObject.get("transferOutDescription").getAsString());
            }
            if (earningsInfoObject.has("totalEarnings")) {
                earningsInfo.setTotalEarnings(earningsInfoObject.get("totalEarnings").getAsDouble());
            }
            if (earningsInfoObject.has("totalMoney")) {
                earningsInfo.setTotalMoney(earningsInfoObject.get("totalMoney").getAsDouble());
            }
            if (earningsInfoObject.has("commonProblemUrl")) {
                earningsInfo.setCommonProblemUrl(earningsInfoObject.get("commonProblemUrl").getAsString());
            }
        }
        if (dataObject.has("banners")) {
            JsonArray array = dataObject.get("banners").getAsJsonArray();
            JsonObject object;
            for (JsonElement supportedElement : array) {
                object = (JsonObject) supportedElement;
                Map<String, String> map = new HashMap<String, String>();
                if (object.has("linkUrl")) {
                    map.put("linkUrl", object.get("linkUrl").getAsString());
                }
                if (object.has("imageUrl")) {
                    map.put("imageUrl", object.get("imageUrl").getAsString());
                }
                if (object.has("jumpGoal")) {
                    // jumpGoal is parsed as an int and turned back into text, so 2 becomes "2",
                    // while non-numeric text throws NumberFormatException.
                    map.put("jumpGoal", object.get("jumpGoal").getAsInt() + "");
                }
                if (object.has("eventId")) {
                    map.put("eventId", object.get("eventId").getAsString());
                }
                // Keys missing from a banner are absent from its map, so map.get returns null for
                // them.
                banners.add(map);
            }
        }
    }
}
