/*
 * Turns a load-demand response into a YKDemandDetail. parseData reads the result object from the
 * base parser and copies serverTime and each known key of the detail object into the held
 * mDemandDetail, and getDemandDetail hands out that same instance. Keys are checked with has
 * before reading, so missing ones keep the no-argument constructor's defaults. Because the
 * instance is reused, a second parseData call overwrites field by field, and keys absent the
 * second time keep their earlier values.
 */
package com.valrolio.simplefinance.ykdemand.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;

import java.util.ArrayList;

public class YKDemandParser extends YKJsonParser {

    private YKDemandDetail mDemandDetail = new YKDemandDetail();

    public YKDemandDetail getDemandDetail() {
        return mDemandDetail;
    }

    @Override
    public void parseData() {
        JsonObject result = this.getResultJsonObject();

        // 设置服务器时间
        if (result.has("serverTime")) {
            long serverTime = result.get("serverTime").getAsLong();
            // Multiplied by 1000 before storing, so 1500 becomes 1500000. The long product
            // overflows only for inputs above about 9.2e15.
            serverTime *= 1000;
            mDemandDetail.setServerTime(serverTime);
        }


        if (result.has("detail")) {
            // getAsJsonObject throws if detail is present but is not an object, and by then
            // serverTime has already been stored.
            JsonObject detailJsonObject = result.get("detail").getAsJsonObject();

            // A present key must hold a value Gson can convert. getAsString, getAsBoolean,
            // getAsDouble and getAsInt throw on a value they cannot convert, such as a nested
            // object, and parsing then stops with the earlier fields already stored.
            if(detailJsonObject.has("projectId")) {
                mDemandDetail.setProjectId(detailJsonObject.get("projectId").getAsString());
            }

            if(detailJsonObject.has("historicalEarningsRateUrl")) {
                mDemandDetail.setHistoricalEarningsRateUrl(detailJsonObject.get("historicalEarningsRateUrl").getAsString());
            }

            if(detailJsonObject.has("simpleDetail")) {
                mDemandDetail.setSimpleDetail(detailJsonObject.get("simpleDetail").getAsString());
            }

            if(detailJsonObject.has("whyChooseMeUrl")) {
                mDemandDetail.setWhyChooseMeUrl(detailJsonObject.get("whyChooseMeUrl").getAsString());
            }

            if(detailJsonObject.has("insuranceUrl")) {
                mDemandDetail.setInsuranceUrl(detailJsonObject.get("insuranceUrl").getAsString());
            }

            if(detailJsonObject.has("detailUrl")) {
                mDemandDetail.setDetailUrl(detailJsonObject.get("detailUrl").getAsString());
            }

            if(detailJsonObject.has("isCanBuy")) {
                mDemandDetail.setIsCanBuy(detailJsonObject.get("isCanBuy").getAsBoolean());
            }

            if(detailJsonObject.has("amount")) {
                mDemandDetail.setmAmount(detailJsonObject.get("amount").getAsString());
            }

            if(detailJsonObject.has("registNumber")) {
                // Read as a string even though it counts investments, because getAsString also
                // accepts a numeric JSON value and turns it into text.
                mDemandDetail.setRegistNumber(detailJsonObject.get("registNumber").getAsString());

            }


            if(detailJsonObject.has("accumulatedTurnOver")) {
                mDemandDetail.setAccumulatedTurnOver(detailJsonObject.get("accumulatedTurnOver").getAsString());
            }


            if(detailJsonObject.has("yesterdayYield")) {
                mDemandDetail.setYesterdayYield(detailJsonObject.get("yesterdayYield").getAsDouble());
            }

            if(detailJsonObject.has("yesterdayTotalEarnings")) {
                mDemandDetail.setYesterdayTotalEarnings(detailJsonObject.get("yesterdayTotalEarnings").getAsDouble());
            }


            if(detailJsonObject.has("polylineData")) {
                // The whole list is built first and set at the end, so a failure on any point
                // leaves the previous chart data in place. Each point must carry both date and
                // rate, because JsonObject.get returns null for an absent key and the next call
                // then throws.
                JsonArray polylineDataJsonArray = detailJsonObject.get("polylineData").getAsJsonArray();
                ArrayList<YKPolylinePoint> polylineData = new ArrayList<YKPolylinePoint>();
                YKPolylinePoint point = null;
                for(int i = 0; i < polylineDataJsonArray.size(); i++) {
                    JsonObject temPoint = polylineDataJsonArray.get(i).getAsJsonObject();
                    point = new YKPolylinePoint();
                    point.setDate(temPoint.get("date").getAsString());
                    point.setRate(temPoint.get("rate").getAsDouble());

                    polylineData.add(point);
                }
                mDemandDetail.setPolylineData(polylineData);
            }

            if(detailJsonObject.has("balanceTreasureMultiples")) {
                mDemandDetail.setBalanceTreasureMultiples(detailJsonObject.get("balanceTreasureMultiples").getAsInt());
            }

            if(detailJsonObject.has("bankCurrentMultiples")) {
                mDemandDetail.setBankCurrentMultiples(detailJsonObject.get("bankCurrentMultiples").getAsInt());
            }

            if(detailJsonObject.has("guaranteeInfo")) {
                mDemandDetail.setGuaranteeInfo(detailJsonObject.get("guaranteeInfo").getAsString());
            }

            if(detailJsonObject.has("cashInfo")) {
                mDemandDetail.setCashInfo(detailJsonObject.get("cashInfo").getAsString());
            }

            if(detailJsonObject.has("state")) {
                mDemandDetail.setState(detailJsonObject.get("state").getAsInt());
            }

            if(detailJsonObject.has("startTime")) {
                long startTime = detailJsonObject.get("startTime").getAsLong();
                // Scaled by 1000 like serverTime, so 1500 becomes 1500000 and both times share the
                // same scale.
                startTime *= 1000;
                mDemandDetail.setStartTime(startTime);
            }

        }

    }

}
