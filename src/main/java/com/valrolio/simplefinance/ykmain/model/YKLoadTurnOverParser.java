/*
 * Reads the accumulated turnover response: a server time, a single total amount and a list of
 * YKCumulativate entries, one for each listData element. The total and the list come from separate
 * keys, so neither is computed from the other. Callers read them through the getters after
 * parseData, and the setters can replace either value.
 */
package com.valrolio.simplefinance.ykmain.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;

import java.util.ArrayList;
import java.util.List;

public class YKLoadTurnOverParser extends YKJsonParser {
    private long serverTime;
    /**
     * Never cleared in parseData, so each call appends entries after those already present.
     */
    private List<YKCumulativate> cumulativates = new ArrayList<>();
    private double accumulatedTurnOver;

    public List<YKCumulativate> getCumulativates() {
        return cumulativates;
    }

    public void setCumulativates(List<YKCumulativate> cumulativates) {
        this.cumulativates = cumulativates;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public double getAccumulatedTurnOver() {
        return accumulatedTurnOver;
    }

    public void setAccumulatedTurnOver(double accumulatedTurnOver) {
        this.accumulatedTurnOver = accumulatedTurnOver;
    }

    @Override
    public void parseData() {
        JsonObject resultObj = getResultJsonObject();
        if (resultObj != null) {
            if (resultObj.has("serverTime")) {
                this.serverTime = resultObj.get("serverTime").getAsLong();
            }

            // Read as a double from its own key, independent of the list. It stays 0.0 on a fresh
            // object when the key is absent.
            if (resultObj.has("accumulatedTurnOver")) {
                this.accumulatedTurnOver = resultObj.get("accumulatedTurnOver").getAsDouble();
            }

            // Each element is cast to JsonObject, so a non-object element throws
            // ClassCastException. Entries are added in array order, even when date,
            // amountDescription and id are all missing.
            if (resultObj.has("listData")) {
                JsonArray array = resultObj.get("listData").getAsJsonArray();
                for (JsonElement jsonElement : array) {
                    JsonObject object = (JsonObject) jsonElement;
                    YKCumulativate cumulativate = new YKCumulativate();
                    if (object.has("date")) {
                        cumulativate.setDate(object.get("date").getAsString());
                    }
                    if (object.has("amountDescription")) {
                        cumulativate.setAmountDescription(object.get("amountDescription").getAsDouble());
                    }
                    if (object.has("id")) {
                        // The id key is stored through setStartIndex, so the entry keeps the
                        // server id under that name.
                        cumulativate.setStartIndex(object.get("id").getAsInt());
                    }
                    cumulativates.add(cumulativate);
                }
            }
        }
    }
}
