/*
 * Reads one page of today's investments: the server time, a total count and a list of
 * YKTodayInvestment entries. parseData builds one entry for each listData element, copying invest
 * time, user mobile, amount and id. Callers read the results through the getters, and
 * setTodayInvestments can replace the list.
 */
package com.valrolio.simplefinance.ykmain.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;

import java.util.ArrayList;
import java.util.List;

public class YKLoadTodayInvestmentParser extends YKJsonParser {
    private long serverTime;
    /**
     * Never cleared inside parseData, so consecutive pages pile up in one list.
     */
    private List<YKTodayInvestment> todayInvestments = new ArrayList<>();
    /**
     * Taken directly from the response and never compared with the list size. It can differ from
     * getTodayInvestments().size(), for example when the list holds one page of many.
     */
    private int totalCount;

    public List<YKTodayInvestment> getTodayInvestments() {
        return todayInvestments;
    }

    public void setTodayInvestments(List<YKTodayInvestment> todayInvestments) {
        this.todayInvestments = todayInvestments;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public void parseData() {
        JsonObject resultObj = getResultJsonObject();
        if (resultObj != null) {
            if (resultObj.has("serverTime")) {
                this.serverTime = resultObj.get("serverTime").getAsLong();
            }

            if (resultObj.has("totalCount")) {
                this.totalCount = resultObj.get("totalCount").getAsInt();
            }

            // Every element is cast to JsonObject, so a null or non-object element throws
            // ClassCastException. An element with none of the keys still adds an empty entry.
            if (resultObj.has("listData")) {
                JsonArray array = resultObj.get("listData").getAsJsonArray();
                for (JsonElement jsonElement : array) {
                    JsonObject object = (JsonObject) jsonElement;
                    YKTodayInvestment todayInvestment = new YKTodayInvestment();
                    if (object.has("investTime")) {
                        todayInvestment.setInvestTime(object.get("investTime").getAsString());
                    }
                    if (object.has("userMobile")) {
                        todayInvestment.setUserMobile(object.get("userMobile").getAsString());
                    }
                    if (object.has("amountDescription")) {
                        // amountDescription is read as a double, so it must be numeric or a
                        // numeric string.
                        todayInvestment.setAmountDescription(object.get("amountDescription").getAsDouble());
                    }
                    if (object.has("id")) {
                        // The element's id key is stored through setStartIndex, so each entry
                        // carries its server id under that name.
                        todayInvestment.setStartIndex(object.get("id").getAsInt());
                    }

                    todayInvestments.add(todayInvestment);
                }
            }
        }
    }
}
