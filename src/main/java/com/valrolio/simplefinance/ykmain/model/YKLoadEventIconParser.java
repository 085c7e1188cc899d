/*
 * Reads the event-icon part of a server response into plain fields: server time, start and end
 * times, a link URL, an icon URL, an event id and a count. The inherited getResultJsonObject
 * supplies the result object, parseData copies each key it finds into its field, and callers read
 * the values through the getters afterwards. The getters therefore show server data only after
 * parseData has run, and the setters can overwrite any value except serverTime.
 */
package com.valrolio.simplefinance.ykmain.model;

import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;

public class YKLoadEventIconParser extends YKJsonParser {
    /**
     * Written only by parseData; unlike the other fields it has no setter.
     */
    private long serverTime;
    private long startTime;
    private long endTime;
    private String linkUrl;
    private String eventId;
    /**
     * Read with getAsInt, so it stays 0 on a fresh object when the response has no times key.
     */
    private int times;
    private String iconUrl;

    public long getServerTime() {
        return serverTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Every key is optional. A missing key leaves its field as it was, so on a fresh object
     * numbers stay 0 and strings stay null, and calling again keeps older values for keys the new
     * response lacks. A null result object changes nothing. A value of the wrong kind, such as
     * non-numeric text under endTime, makes the Gson getAs call throw.
     */
    @Override
    public void parseData() {
        JsonObject resultObj = getResultJsonObject();

        if (resultObj != null) {
            if (resultObj.has("serverTime")) {
                 this.serverTime = resultObj.get("serverTime").getAsLong();
            }

            if (resultObj.has("startTime")) {
                this.startTime = resultObj.get("startTime").getAsLong();
            }

            if (resultObj.has("endTime")) {
                this.endTime = resultObj.get("endTime").getAsLong();
            }

            if (resultObj.has("linkUrl")) {
                this.linkUrl = resultObj.get("linkUrl").getAsString();
            }

            if (resultObj.has("iconUrl")) {
                this.iconUrl = resultObj.get("iconUrl").getAsString();
            }

            if (resultObj.has("eventId")) {
                this.eventId = resultObj.get("eventId").getAsString();
            }

            if (resultObj.has("times")) {
                this.times = resultObj.get("times").getAsInt();
            }

        }

    }
}
