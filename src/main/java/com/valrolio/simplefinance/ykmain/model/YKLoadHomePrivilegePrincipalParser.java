/*
 * Reads the privilege-principal response into fields: server, start and end times, a link URL, an
 * event id, a count and a list of image URLs. parseData takes the inherited result object and
 * fills each field whose key is present, and the getters then expose the values. The setters let
 * callers replace any value afterwards, including the image URL array, which the getter returns
 * directly.
 */
package com.valrolio.simplefinance.ykmain.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;

public class YKLoadHomePrivilegePrincipalParser extends YKJsonParser {
    private long serverTime;
    private long startTime;
    private long endTime;
    private String linkUrl;
    private String eventId;
    private int times;
    /**
     * Stays null until a response contains imageUrls. An empty JSON array gives a zero-length
     * array, not null.
     */
    private String[] imageUrls;

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getServerTime() {
        return serverTime;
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

    public String[] getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * A null result object leaves every field unchanged. Each missing key keeps its field's
     * previous value, so repeated calls can mix old and new data. A wrong value type makes the
     * matching Gson getAs call throw.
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
            if (resultObj.has("eventId")) {
                this.eventId = resultObj.get("eventId").getAsString();
            }
            if (resultObj.has("times")) {
                this.times = resultObj.get("times").getAsInt();
            }

            // Each time the key is present the array is replaced with a new one, so no URLs from
            // an earlier call remain. Order is kept: ["a","b"] gives imageUrls[0] = a and
            // imageUrls[1] = b. An element that is not a string primitive, such as a nested
            // object, makes getAsString throw.
            if (resultObj.has("imageUrls")) {
                JsonArray array = resultObj.get("imageUrls").getAsJsonArray();
                int size = array.size();
                imageUrls = new String[size];
                for (int i = 0; i < size; i++) {
                    String imageUrl = array.get(i).getAsString();
                    imageUrls[i] = imageUrl;
                }
            }

        }

    }
}
