/*
 * Turns a history-of-yields reply into chart data plus summary values. parseData reads the server
 * time, the average yield, and the max and min historical rates. It then turns each listData
 * element into a YKSevenDayRate and appends it to a list, which getSenvenDayRates returns
 * directly.
 */
package com.valrolio.simplefinance.ykdemand.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YKLoadSenvenDayRateParser  extends YKJsonParser{

    /**
     * Filled only by parseData, and never cleared, so repeated parses accumulate points.
     */
    private List<YKSevenDayRate> senvenDayRates = new ArrayList<>();

    private double averageYields;
    /**
     * Kept as the server's string, not converted to a number.
     */
    private String maxHistoricalRate;
    private String minHistoricalRate;
    private long serverTime;


    public long getServerTime() {
        return serverTime;
    }

    public double getAverageYields() {
        return averageYields;
    }

    public void setAverageYields(double averageYields) {
        this.averageYields = averageYields;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public List<YKSevenDayRate> getSenvenDayRates() {
        return senvenDayRates;
    }

    public String getMaxHistoricalRate() {
        return maxHistoricalRate;
    }

    public void setMaxHistoricalRate(String maxHistoricalRate) {
        this.maxHistoricalRate = maxHistoricalRate;
    }

    public String getMinHistoricalRate() {
        return minHistoricalRate;
    }

    public void setMinHistoricalRate(String minHistoricalRate) {
        this.minHistoricalRate = minHistoricalRate;
    }

    /**
     * Returns at once on a null result. Every other key is optional and is copied only when
     * present.
     */
    @Override
    public void parseData() {
        JsonObject jsonObject = getResultJsonObject();
        if (jsonObject == null)
            return;

        if (jsonObject.has("serverTime")){
            serverTime = jsonObject.get("serverTime").getAsLong();
        }

        if (jsonObject.has("averageYields")){
            averageYields = jsonObject.get("averageYields").getAsDouble();
        }



        if (jsonObject.has("maxHistoricalRate")){
            maxHistoricalRate = jsonObject.get("maxHistoricalRate").getAsString();
        }

        if (jsonObject.has("minHistoricalRate")){
            minHistoricalRate = jsonObject.get("minHistoricalRate").getAsString();
        }



        // Elements are added in the order the array gives them, so the chart follows the server's
        // ordering.
        if (jsonObject.has("listData")){
            JsonArray jsonArray = jsonObject.get("listData").getAsJsonArray();
            Iterator<JsonElement> itr = jsonArray.iterator();

            while (itr.hasNext()){
                // The cast throws ClassCastException if an element is not a JSON object.
                JsonObject obj = (JsonObject)itr.next();
                YKSevenDayRate senvenDayRate = new YKSevenDayRate();
                // A missing rate or date leaves that field as the new YKSevenDayRate holds it. The
                // point is still added, so the list length always equals the array length.
                if (obj.has("rate")){
                    senvenDayRate.setRate(obj.get("rate").getAsDouble());
                }
                if (obj.has("date")){
                    senvenDayRate.setDate(obj.get("date").getAsString());
                }

                senvenDayRates.add(senvenDayRate);
            }
        }
    }
}
