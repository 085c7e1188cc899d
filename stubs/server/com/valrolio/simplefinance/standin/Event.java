/*
 * Backend stand-in (the app's server, not rebuilt): one event or home banner.
 */
package com.valrolio.simplefinance.standin;

import java.util.ArrayList;
import java.util.List;

/**
 * An event of the events tab, or a banner of the home page: its picture, its page, and whether the
 * page wants a login first (jumpGoal 1 page, 2 login). It runs from startTime to endTime (seconds).
 * A running event may float an icon on the home page and pop up after login as frames in turn.
 */
public class Event {

    public final String id;
    public final String imageUrl;
    public final String linkUrl;
    public final int jumpGoal;
    public long startTime;
    public long endTime;
    /** The home page's floating icon; null for none. */
    public String iconUrl;
    /** The pictures of the pop-up after login; empty for none. */
    public final List<String> frames = new ArrayList<String>();

    public Event(String id, String imageUrl, String linkUrl, int jumpGoal, long startTime, long endTime) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.jumpGoal = jumpGoal;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public boolean runs(long time) {
        return startTime <= time && time <= endTime;
    }
}
