/*
 * Parses a scrolling-events response into a list of YKEvents. parseData reads serverTime and then
 * walks the eventsPages array, copying imageUrl, linkUrl, jumpGoal and eventId from each entry
 * when present. getEventses returns the filled list, which is created once in the constructor and
 * only ever appended to.
 */
package com.valrolio.simplefinance.ykmain.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载滚动事件
 */
public class YKEventsParser extends YKJsonParser {
    private long serverTime;
    private List<YKEvents> eventses;

    public YKEventsParser() {
        eventses = new ArrayList<YKEvents>();
    }

    public List<YKEvents> getEventses() {
        return eventses;
    }



    public long getServerTime() {
        return serverTime;
    }

    /**
     * Call once per parser: a second call appends the same pages again, because nothing clears
     * eventses.
     */
    @Override
    public void parseData() {
        JsonObject jsonObject = getResultJsonObject();
        if (jsonObject != null) {
            if (jsonObject.has("serverTime")) {
                serverTime = jsonObject.get("serverTime").getAsLong();
            }
            if (jsonObject.has("eventsPages")) {
                JsonArray array = jsonObject.get("eventsPages").getAsJsonArray();
                YKEvents eventse;
                JsonObject object;
                for (JsonElement supportedElement : array) {
                    // Each array element must be a JSON object; any other element makes this cast
                    // throw ClassCastException.
                    object = (JsonObject) supportedElement;
                    eventse = new YKEvents();
                    if (object.has("imageUrl")) {
                        eventse.setImageUrl(object.get("imageUrl").getAsString());
                    }
                    if (object.has("linkUrl")) {
                        eventse.setLinkUrl(object.get("linkUrl").getAsString());
                    }
                    if (object.has("jumpGoal")) {
                        // jumpGoal is read as an int, so a value such as "2" given as a string is
                        // also converted, while non-numeric text throws NumberFormatException.
                        eventse.setJumpGoal(object.get("jumpGoal").getAsInt());
                    }
                    if (object.has("eventId")) {
                        eventse.setEventId(object.get("eventId").getAsString());
                    }
                    // An entry is added even when none of its keys were present, so the list gains
                    // one item per array element.
                    eventses.add(eventse);
                }
            }
        }
    }
}
