/*
 * A plain holder for one announcement: type, id, title, time, body and URL. The string fields
 * start as "", so an unset field reads as empty rather than null. The type has a setter but no
 * getter here.
 */
package com.valrolio.simplefinance.ykannouncement.model;

/**
 * 公告列表中的一条公告
 */
public class YKAnnouncement {
    private int type;
    private String announcementId = "";
    private String title = "";
    /**
     * 毫秒
     */
    private long time;
    private String content = "";
    private String url = "";

    public void setType(int type) {
        this.type = type;
    }

    public String getAnnouncementId() {
        return announcementId;
    }

    public void setAnnouncementId(String announcementId) {
        this.announcementId = announcementId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
