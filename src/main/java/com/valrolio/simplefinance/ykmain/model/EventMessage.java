/*
 * Message passed over the event bus: an int type code plus either a string extra or an int
 * position, read back through getters.
 */
package com.valrolio.simplefinance.ykmain.model;

/**
 * <p/>
 * 通用消息类
 */
public class EventMessage {
    private int type;
    private String extra;
    private int position;

    public EventMessage(int type) {
        this.type = type;
        this.extra = "";
    }

    public EventMessage(int type, String extra) {
        this.type = type;
        this.extra = extra;
    }

    /**
     * Here extra stays null, while the one-argument constructor sets it to an empty string;
     * position is 0 in the other two constructors.
     */
    public EventMessage(int type, int position) {
        this.type = type;
        this.position = position;
    }
    public int getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }

    public int getPosition() {
        return position;
    }
    public void setPosition(int position) {
        this.position = position;
    }
}
