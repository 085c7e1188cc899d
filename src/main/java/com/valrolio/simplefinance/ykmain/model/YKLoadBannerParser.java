/*
 * Reads a single-banner response, keeping serverTime, linkUrl and imageUrl from the result object
 * when each key is present.
 */
package com.valrolio.simplefinance.ykmain.model;

import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;

public class YKLoadBannerParser extends YKJsonParser {
    private long serverTime;
    /**
     * Both URL fields stay null until parseData finds them, unlike the empty-string defaults used
     * in YKGuarante.
     */
    private String imageUrl;
    private String linkUrl;

    public long getServerTime() {
        return serverTime;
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

    /**
     * A missing result object leaves all three fields untouched, so on a fresh parser serverTime
     * stays 0 and the URLs stay null.
     */
    @Override
    public void parseData() {
        JsonObject jsonObject = getResultJsonObject();
        if (jsonObject != null) {
            if (jsonObject.has("serverTime")) {
                serverTime = jsonObject.get("serverTime").getAsLong();
            }
            if (jsonObject.has("linkUrl")) {
                linkUrl = jsonObject.get("linkUrl").getAsString();
            }
            if (jsonObject.has("imageUrl")) {
                imageUrl = jsonObject.get("imageUrl").getAsString();
            }
        }
    }
}
