/*
 * Reads the data a share action needs from a parsed reply: a title, a link URL, an image URL, a
 * link description and the server time. parseData copies each key it finds, and the getters expose
 * the values.
 */
package com.valrolio.simplefinance.ykdemand.model;

import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;

public class YKLoadSharedImageParser extends YKJsonParser {
    private long serverTime;
    /**
     * The strings default to empty, so the getters return "" rather than null when parseData never
     * ran or a key was absent, unless a setter stored null.
     */
    private String title = "";
    private String linkUrl = "";
    private String imageUrl  ="";

    private String linkDescription = "";

    public String getLinkDescription() {
        return linkDescription;
    }

    public void setLinkDescription(String linkDescription) {
        this.linkDescription = linkDescription;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * A null result or missing keys leave the current values. A present key overwrites the value,
     * so the last reply parsed wins.
     */
    @Override
    public void parseData() {
        JsonObject jsonObject = getResultJsonObject();
        if (jsonObject != null){

            if (jsonObject.has("serverTime")) {
                serverTime = jsonObject.get("serverTime").getAsLong();
            }

            if (jsonObject.has("title")){
                title = jsonObject.get("title").getAsString();
            }

            if (jsonObject.has("linkUrl")){
                linkUrl = jsonObject.get("linkUrl").getAsString();
            }

            if (jsonObject.has("imageUrl")){
                imageUrl = jsonObject.get("imageUrl").getAsString();
            }

            if (jsonObject.has("linkDescription")){
                linkDescription = jsonObject.get("linkDescription").getAsString();
            }

        }
    }
}
