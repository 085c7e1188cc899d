/*
 * Mutable holder for bottom-bar state with getters and setters only; no field is checked or
 * derived.
 */
package com.valrolio.simplefinance.ykmain.model;

/**
 * Describe：底部控制
 */
public class YKTableBarState
{
    private int whitch;
    /**
     * Defaults to an empty string, so getTripUrl returns non-null until null is set; eventId has
     * no default and starts null.
     */
    private String tripUrl = "";
    private int isShowTips;
    private String eventId;

    public int getWhitch()
    {
        return whitch;
    }

    public void setWhitch(int whitch)
    {
        this.whitch = whitch;
    }

    public int getIsShowTips()
    {
        return isShowTips;
    }

    public void setIsShowTips(int isShowTips)
    {
        this.isShowTips = isShowTips;
    }

    public String getTripUrl()
    {
        return tripUrl;
    }

    public void setTripUrl(String tripUrl)
    {
        this.tripUrl = tripUrl;
    }

    public String getEventId()
    {
        return eventId;
    }

    public void setEventId(String eventId)
    {
        this.eventId = eventId;
    }
}
