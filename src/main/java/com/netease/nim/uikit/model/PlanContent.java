/*
 * A content option from getModel: an id and chName, both strings.
 */
package com.netease.nim.uikit.model;

public class PlanContent {
    private String id;
    private String chName;

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getChName() {
        return chName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }
}
