/*
 * Holds one event of the event list: its picture, its link, the jump target code and its id, with
 * each string starting empty rather than null.
 */
package com.valrolio.simplefinance.ykmain.model;

/**
 * 活动列表中的一个活动
 */
public class YKEvents {
    private String imageUrl = "";
    private String linkUrl = "";
    /**
     * YKEnumType.JumpGoal
     */
    private int jumpGoal;
    private String eventId = "";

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

    public int getJumpGoal() {
        return jumpGoal;
    }

    public void setJumpGoal(int jumpGoal) {
        this.jumpGoal = jumpGoal;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
