/*
 * Plain holder for a jump string, a trip string and an int type; the strings start empty rather
 * than null, and type starts at 0.
 */
package com.valrolio.simplefinance.ykmain.model;

public class YKExperienceGoldInso {
    private String jumpInfo = "";
    private String tripInfo = "";
    private int type;

    public String getJumpInfo() {
        return jumpInfo;
    }

    public void setJumpInfo(String jumpInfo) {
        this.jumpInfo = jumpInfo;
    }

    public String getTripInfo() {
        return tripInfo;
    }

    public void setTripInfo(String tripInfo) {
        this.tripInfo = tripInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
