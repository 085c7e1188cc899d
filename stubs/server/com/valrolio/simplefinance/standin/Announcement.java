/*
 * Backend stand-in (the app's server, not rebuilt): one announcement.
 */
package com.valrolio.simplefinance.standin;

/**
 * Newest with the highest id; time in seconds, as the app's parser reads it.
 */
public class Announcement {

    public final int id;
    public final String title;
    public final String content;
    public final long time;
    public final String url;

    public Announcement(int id, String title, String content, long time, String url) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.time = time;
        this.url = url;
    }
}
