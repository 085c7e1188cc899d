/*
 * Fills a YKBalanceDetail from a load-balance response. parseData reads the detail object of the
 * base parser's result and copies each field, including the line-chart points, into
 * mBalanceDetail, which getmBalanceDetail returns. Unlike YKDemandParser it checks no keys first,
 * so every field must be present.
 */
package com.valrolio.simplefinance.ykdemand.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;

import java.util.ArrayList;

public class YKLoadBalanceParser extends YKJsonParser {

    private YKBalanceDetail mBalanceDetail = new YKBalanceDetail();

    public YKBalanceDetail getmBalanceDetail() {
        return mBalanceDetail;
    }


    @Override
    public void parseData() {
        JsonObject result = this.getResultJsonObject();

        JsonObject detailJsonObject = result.get("detail").getAsJsonObject();

        // Fields are set one by one. If a key is missing, JsonObject.get returns null and the next
        // call throws, leaving the earlier fields updated and the later ones at their old values.
        mBalanceDetail.setYesterdayTotalEarnings(detailJsonObject.get("yesterdayTotalEarnings").getAsDouble());
        mBalanceDetail.setTotalAmount(detailJsonObject.get("totalAmount").getAsDouble());
        mBalanceDetail.setTotalEarnings(detailJsonObject.get("totalEarnings").getAsDouble());
        mBalanceDetail.setYesterdayTotalEarningsUrl(detailJsonObject.get("yesterdayTotalEarningsUrl").getAsString());
        mBalanceDetail.setTotalAmountUrl(detailJsonObject.get("totalAmountUrl").getAsString());
        mBalanceDetail.setDetailUrl(detailJsonObject.get("detailUrl").getAsString());
        mBalanceDetail.setRegistNumber(detailJsonObject.get("registNumber").getAsInt());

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
        // The new list replaces the stored one only after every point has been read.
        mBalanceDetail.setPolylineData(polylineData);

        mBalanceDetail.setGuaranteeInfo(detailJsonObject.get("guaranteeInfo").getAsString());
        mBalanceDetail.setCashInfo(detailJsonObject.get("cashInfo").getAsString());

    }

}
