/*
 * Reads the checkUserHavePrivilegePrincipal response, taking serverTime and state from the result
 * object when each key is present.
 */
package com.valrolio.simplefinance.ykmain.model;

import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;

public class YKCheckUserHavePrivilegePrincipalParser extends YKJsonParser {
    private long serverTime;
    /**
     * Starts as "0", so callers get that value when the response omits state or has no result
     * object.
     */
    private String state="0";

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public void parseData() {
        JsonObject jsonObject = getResultJsonObject();
        if (jsonObject != null) {
            if (jsonObject.has("serverTime")) {
                serverTime = jsonObject.get("serverTime").getAsLong();
            }
            if (jsonObject.has("state")) {
                // Read with getAsString, so a numeric 1 in the JSON comes back as "1".
                state =jsonObject.get("state").getAsString();
            }
        }
    }
}
