/*
 * Turns the announcement-list response into YKAnnouncement objects: parseData reads serverTime,
 * then walks the listData array, creating one item per element and setting type, id, title, time,
 * content and url only for keys that exist. Items are appended to a list created with the parser
 * and never cleared, so running parseData twice on one instance repeats every item.
 * getAnnouncements returns that same list object, not a copy.
 */
package com.valrolio.simplefinance.ykannouncement.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析公告列表Json协议
 */
public class YKLoadAnnouncementsParser extends YKJsonParser {
    /**
     * Created once per parser instance; each parseData call only appends to it.
     */
    private List<YKAnnouncement> announcements= new ArrayList<YKAnnouncement>();
    private long serverTime;

    public List<YKAnnouncement> getAnnouncements(){
        return announcements;
    }
    public void setServerTime(long serverTime){
        this.serverTime = serverTime;
    }

    public long getServerTime(){
        return serverTime;
    }

    @Override
    public void parseData()
    {
        JsonObject jsonObj = getResultJsonObject();
        if(jsonObj != null)
        {
            if (jsonObj.has("serverTime"))
            {
                serverTime = jsonObj.get("serverTime").getAsLong();
            }
            if (jsonObj.has("listData"))
            {
                JsonArray listDataArray = jsonObj.get("listData").getAsJsonArray();
                for (JsonElement messageElement : listDataArray)
                {
                    // The cast assumes each array element is a JSON object; a primitive or null
                    // element throws ClassCastException.
                    JsonObject jsonObject = (JsonObject)messageElement;
                    YKAnnouncement item = new YKAnnouncement();
                    if(jsonObject.has("type")){
                        item.setType(jsonObject.get("type").getAsInt());
                    }
                    if(jsonObject.has("announcementId")){
                        item.setAnnouncementId(jsonObject.get("announcementId").getAsString());
                    }
                    if(jsonObject.has("title")){
                        item.setTitle(jsonObject.get("title").getAsString());
                    }
                    if(jsonObject.has("time")){
                        // Scales the value by 1000 to get milliseconds for Date, treating the
                        // server value as seconds: 1500000000 becomes 1500000000000.
                        item.setTime(1000l * jsonObject.get("time").getAsLong());
                    }
                    if(jsonObject.has("content")){
                        item.setContent(jsonObject.get("content").getAsString());
                    }
                    if(jsonObject.has("url")){
                        item.setUrl(jsonObject.get("url").getAsString());
                    }
                    // Added even when no known key is present, keeping whatever defaults
                    // YKAnnouncement has.
                    announcements.add(item);
                }
            }
        }
    }

}
