/*
 * Turns the table-bar state response into a list of YKTableBarState entries, one for each of three
 * optional sections: simpleFinanceInfo, eventInfo and accountInfo. Every entry carries the tips
 * flag and the trip URL when they are present, and the eventInfo entry also carries an event id.
 * Each entry is tagged 0, 1 or 2 through setWhitch so callers can tell which section it came from.
 */
package com.valrolio.simplefinance.ykmain.model;

import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;

import java.util.ArrayList;
import java.util.List;

public class YKLoadHomeTableBarStateParser extends YKJsonParser {
    private long serverTime;
    /**
     * Created once and never cleared, so each call to parseData appends to entries added by
     * earlier calls.
     */
    private List<YKTableBarState> tableBarStates = new ArrayList<>();

    public long getServerTime() {
        return serverTime;
    }

    public List<YKTableBarState> getTableBarStates() {
        return tableBarStates;
    }

    @Override
    public void parseData() {
        JsonObject resultObj = getResultJsonObject();
        if (resultObj != null) {
            if (resultObj.has("serverTime")) {
                this.serverTime = resultObj.get("serverTime").getAsLong();
            }

            // Sections are checked in a fixed order, and an absent section adds nothing. The list
            // index therefore does not always equal the tag. If only eventInfo and accountInfo are
            // present, index 0 holds tag 1 and index 1 holds tag 2. A section that is not a JSON
            // object makes getAsJsonObject throw.
            if (resultObj.has("simpleFinanceInfo")) {
                YKTableBarState tableBarState = new YKTableBarState();
                JsonObject jsonObject = resultObj.get("simpleFinanceInfo").getAsJsonObject();
                if (jsonObject.has("isShowTips")) {
                    tableBarState.setIsShowTips(jsonObject.get("isShowTips").getAsInt());
                }
                if (jsonObject.has("tripUrl")) {
                    tableBarState.setTripUrl(jsonObject.get("tripUrl").getAsString());
                }
                // Set without any condition, so an entry keeps its tag even when its section
                // object is empty.
                tableBarState.setWhitch(0);
                tableBarStates.add(tableBarState);
            }


            // This is the only section whose eventId is read. An eventId inside the other two
            // sections is ignored.
            if (resultObj.has("eventInfo")) {
                YKTableBarState tableBarState = new YKTableBarState();
                JsonObject jsonObject = resultObj.get("eventInfo").getAsJsonObject();
                if (jsonObject.has("isShowTips")) {
                    tableBarState.setIsShowTips(jsonObject.get("isShowTips").getAsInt());
                }
                if (jsonObject.has("tripUrl")) {
                    tableBarState.setTripUrl(jsonObject.get("tripUrl").getAsString());
                }
                if (jsonObject.has("eventId")) {
                    tableBarState.setEventId(jsonObject.get("eventId").getAsString());
                }
                tableBarState.setWhitch(1);
                tableBarStates.add(tableBarState);
            }


            if (resultObj.has("accountInfo")) {
                YKTableBarState tableBarState = new YKTableBarState();
                JsonObject jsonObject = resultObj.get("accountInfo").getAsJsonObject();
                if (jsonObject.has("isShowTips")) {
                    tableBarState.setIsShowTips(jsonObject.get("isShowTips").getAsInt());
                }
                if (jsonObject.has("tripUrl")) {
                    tableBarState.setTripUrl(jsonObject.get("tripUrl").getAsString());
                }
                tableBarState.setWhitch(2);
                tableBarStates.add(tableBarState);
            }
        }
    }
}
