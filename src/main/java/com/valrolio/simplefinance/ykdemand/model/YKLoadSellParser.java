/*
 * Reads the data for a sell screen from a parsed reply: the amount that can be sold, a people
 * count, the server time, today's redeemed money and a list of rule strings. parseData copies each
 * key it finds into a member, and the getters expose the results.
 */
package com.valrolio.simplefinance.ykdemand.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;

import java.util.ArrayList;
import java.util.List;

public class YKLoadSellParser extends YKJsonParser {

    private double canSellAmount;
    /**
     * Starts as an empty list that parseData appends to. getRules returns this live list, not a
     * copy.
     */
    private List<String> rules = new ArrayList<>();
    private int peopleNumber;
    private long serverTime;
    private double todayRedeemMoney;


    public double getCanSellAmount() {
        return canSellAmount;
    }

    public void setCanSellAmount(double canSellAmount) {
        this.canSellAmount = canSellAmount;
    }

    public List<String> getRules() {
        return rules;
    }

    /**
     * Replaces the list object; later parseData calls append to the list set here.
     */
    public void setRules(List<String> rules) {
        this.rules = rules;
    }

    public int getPeopleNumber() {
        return peopleNumber;
    }

    public void setPeopleNumber(int peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public double getTodayRedeemMoney() {
        return todayRedeemMoney;
    }

    public void setTodayRedeemMoney(double todayRedeemMoney) {
        this.todayRedeemMoney = todayRedeemMoney;
    }

    /**
     * Absent keys keep their earlier values. A null result changes nothing.
     */
    @Override
    public void parseData() {
        JsonObject jsonObject = getResultJsonObject();
        if (jsonObject != null){

            if (jsonObject.has("serverTime")){
                // Read as a long, so a millisecond timestamp such as 1700000000000 fits without
                // overflow.
                serverTime = jsonObject.get("serverTime").getAsLong();
            }

            if (jsonObject.has("canSellAmount")){
                canSellAmount = jsonObject.get("canSellAmount").getAsDouble();
            }

            if (jsonObject.has("peopleNumber")){
                peopleNumber = jsonObject.get("peopleNumber").getAsInt();
            }

            if (jsonObject.has("todayRedeemMoney")){
                todayRedeemMoney = jsonObject.get("todayRedeemMoney").getAsDouble();
            }

            // Entries are appended, never cleared first. Parsing two replies that each carry 3
            // rules leaves 6 strings in the list.
            if (jsonObject.has("rules")){
                JsonArray arrayObject = jsonObject.get("rules").getAsJsonArray();
                for(int i = 0 ; i < arrayObject .size() ; i++){
                    // getAsString throws if an element is an object or an array rather than a
                    // plain value.
                    rules.add(arrayObject.get(i).getAsString());
                }
            }
        }
    }
}
