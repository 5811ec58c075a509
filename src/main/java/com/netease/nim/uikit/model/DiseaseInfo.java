/*
 * One entry of Archive.slowDisease: an int type, an int slowDiseaseRating and a time string.
 */
package com.netease.nim.uikit.model;

public class DiseaseInfo {
    private int type;
    /**
     * The ints read 0 until set, so an unset rating is written as 0.
     */
    private int slowDiseaseRating;
    private String time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSlowDiseaseRating() {
        return slowDiseaseRating;
    }

    public void setSlowDiseaseRating(int slowDiseaseRating) {
        this.slowDiseaseRating = slowDiseaseRating;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
