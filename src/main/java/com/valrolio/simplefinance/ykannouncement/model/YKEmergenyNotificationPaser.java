/*
 * Reads the emergency notification response: parseData takes the result object from the base
 * parser and copies serverTime, notificationId, url, startTime and endTime into fields, each only
 * when its key is present. Missing keys leave earlier values, which on a fresh parser are null for
 * strings and 0 for times, and a null result object leaves everything unchanged. Callers read the
 * getters after parseData has run.
 */
package com.valrolio.simplefinance.ykannouncement.model;

import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;

/**
 * 解析首页紧急公告Json协议
 */
public class YKEmergenyNotificationPaser extends YKJsonParser {
    private long serverTime;
    private String notificationId;
    private String url;
    private long startTime;
    private long endTime;
    public String getNotificationId()
    {
        return notificationId;
    }
    public String getUrl()
    {
        return url;
    }
    public long getStartTime(){return startTime;}
    public long getEndTime(){return endTime;}
    public long getServerTime()
    {
        return serverTime;
    }
    /**
     * Lets callers override the time; a later parseData whose response carries serverTime
     * overwrites it.
     */
    public void setServerTime(long serverTime)
    {
        this.serverTime = serverTime;
    }
    @Override
    public void parseData()
    {
        JsonObject jsonObj = getResultJsonObject();
        if(jsonObj != null)
        {
            // The has check skips missing keys, but a key present with a JSON null value makes
            // getAsLong throw.
            if (jsonObj.has("serverTime"))
            {
                serverTime = jsonObj.get("serverTime").getAsLong();
            }
            if (jsonObj.has("notificationId")) {
                notificationId = jsonObj.get("notificationId").getAsString();
            }
            if (jsonObj.has("url")) {
                url = jsonObj.get("url").getAsString();
            }
            if (jsonObj.has("startTime")) {
                // Times are stored exactly as received, without the ×1000 scaling the list parser
                // applies.
                startTime = jsonObj.get("startTime").getAsLong();
            }
            if (jsonObj.has("endTime")) {
                endTime = jsonObj.get("endTime").getAsLong();
            }

        }
    }

}
