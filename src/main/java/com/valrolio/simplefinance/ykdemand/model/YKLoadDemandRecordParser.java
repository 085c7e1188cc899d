package com.valrolio.simplefinance.ykdemand.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;

import java.util.ArrayList;

/**
 * Fills a single record holding the total amount and the list of record items.
 */
public class YKLoadDemandRecordParser extends YKJsonParser {

    private YKDemandRecord mDemandRecord = new YKDemandRecord();

    public YKDemandRecord getDemandRecord() {
        return mDemandRecord;
    }

    @Override
    public void parseData() {
        // A reply without a result or "detail" leaves the record empty, and one without
        // "recordList" leaves the list null; a missing "totalAmount" still throws.
        JsonObject result = getResultJsonObject();
        if (result == null || !result.has("detail"))
            return;
        JsonObject detailObject = result.get("detail").getAsJsonObject();
        mDemandRecord.setTotalAmount(detailObject.get("totalAmount").getAsDouble());
        if (!detailObject.has("recordList"))
            return;

        JsonArray arrayObject = detailObject.get("recordList").getAsJsonArray();
        ArrayList<YKDemandRecord.YKDemandRecordItem> items = new ArrayList<>();
        for (int i=0;i<arrayObject.size();i++){
            JsonObject tempObject = arrayObject.get(i).getAsJsonObject();
            YKDemandRecord.YKDemandRecordItem demandItem = new YKDemandRecord.YKDemandRecordItem();
            // Amount is read as a double, like the total, so 1.5 stays 1.5.
            demandItem.setmDemandItemInfo(tempObject.get("demandDescription").getAsString() , tempObject.get("date").getAsString() , tempObject.get("amount").getAsDouble());
            items.add(demandItem);
        }
        mDemandRecord.setmDemandRecordList(items);
    }
}
