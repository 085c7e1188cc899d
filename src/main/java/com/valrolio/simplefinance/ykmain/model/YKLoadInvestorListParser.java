/*
 * Reads the investor list response into a server time and a list of YKLeaderBoard entries.
 * parseData walks listData and builds one entry for each element, filling mobile, money and invest
 * time when they are present. Callers read the results through the getters, and setLeaderBoards
 * can swap in a different list.
 */
package com.valrolio.simplefinance.ykmain.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;

import java.util.ArrayList;
import java.util.List;

public class YKLoadInvestorListParser extends YKJsonParser {
    private long serverTime;
    /**
     * Never cleared by parseData, so parsing a second page appends its entries after those of the
     * first.
     */
    private List<YKLeaderBoard> leaderBoards = new ArrayList<>();

    public List<YKLeaderBoard> getLeaderBoards() {
        return leaderBoards;
    }

    public void setLeaderBoards(List<YKLeaderBoard> leaderBoards) {
        this.leaderBoards = leaderBoards;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    @Override
    public void parseData() {
        JsonObject resultObj = getResultJsonObject();
        if (resultObj != null) {
            if (resultObj.has("serverTime")) {
                this.serverTime = resultObj.get("serverTime").getAsLong();
            }

            // Each element is cast to JsonObject, so a null or non-object element throws
            // ClassCastException. Entries are added even when none of the three keys is present,
            // which keeps the list length equal to the number of array elements.
            if (resultObj.has("listData")) {
                JsonArray array = resultObj.get("listData").getAsJsonArray();
                for (JsonElement jsonElement : array) {
                    JsonObject object = (JsonObject) jsonElement;
                    YKLeaderBoard leaderBoard = new YKLeaderBoard();
                    if (object.has("mobile")) {
                        leaderBoard.setMobile(object.get("mobile").getAsString());
                    }
                    if (object.has("money")) {
                        // Read with getAsDouble, so a numeric string such as "12.5" also parses,
                        // while non-numeric text throws.
                        leaderBoard.setMoney(object.get("money").getAsDouble());
                    }
                    if (object.has("investTime")) {
                        leaderBoard.setInvestTime(object.get("investTime").getAsString());
                    }
                    leaderBoards.add(leaderBoard);
                }
            }
        }
    }
}
