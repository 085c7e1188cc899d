package com.valrolio.simplefinance.ykdemand.model;

import com.google.ykgson.JsonArray;
import com.google.ykgson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;

import java.util.ArrayList;

/**
 * Fills a single record holding the total amount and the list of record items.
 */
public class YKLoadDemandRecordParser extends YKJsonParser {

    private YKDemandRecord mDemandRecord = new YKDemandRecord();

    @Override
    public void parseData() {
        // Unlike the other parsers, this one checks neither for a null result nor for missing
        // keys, so a missing "detail", "totalAmount" or "recordList" throws.
        JsonObject detailObject = getResultJsonObject().get("detail").getAsJsonObject();
        mDemandRecord.setTotalAmount(detailObject.get("totalAmount").getAsDouble());

        JsonArray arrayObject = detailObject.get("recordList").getAsJsonArray();
        ArrayList<YKDemandRecord.YKDemandRecordItem> items = new ArrayList<>();
        for (int i=0;i<arrayObject.size();i++){
            JsonObject tempObject = arrayObject.get(i).getAsJsonObject();
            YKDemandRecord.YKDemandRecordItem demandItem = new YKDemandRecord.YKDemandRecordItem();
            // Amount is read with getAsInt, so a fractional amount such as 1.5 throws instead of
            // being truncated.
            demandItem.setmDemandItemInfo(tempObject.get("demandDescription").getAsString() , tempObject.get("date").getAsString() , tempObject.get("amount").getAsInt());
            items.add(demandItem);
        }
        mDemandRecord.setmDemandRecordList(items);
    }
}
