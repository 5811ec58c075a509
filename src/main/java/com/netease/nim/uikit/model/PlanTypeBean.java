/*
 * One plan type from the getPlanType reply, held as an itemName and itemValue pair of strings.
 */
package com.netease.nim.uikit.model;

public class PlanTypeBean {
    private String itemName;
    private String itemValue;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }
}
