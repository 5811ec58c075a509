/*
 * Serializable data holder for one sub-plan of a template: name, mark, and start and end time as
 * text, plus messureModelId and planType. ChildPlanAdapter shows the name, times and mark.
 */
package com.dortetec.agedhealth.doctor.bean;

import java.io.Serializable;

/**
 * 模板的子计划
 */
public class ChildPlan implements Serializable {
    private String planName;
    private String mark;
    private String startTime;
    private String endTime;
    private String messureModelId;
    private String planType;
    /**
     * Set through setNewAdd; as a non-transient field it is serialized with the rest.
     */
    private boolean newAdd;

    /**
     * Leaves every field null and newAdd false; values then come in through the setters.
     */
    public ChildPlan() {
    }

    /**
     * Sets every field except newAdd, which stays false until setNewAdd is called.
     */
    public ChildPlan(String planName, String mark, String startTime, String endTime, String messureModelId, String planType) {
        this.planName = planName;
        this.mark = mark;
        this.startTime = startTime;
        this.endTime = endTime;
        this.messureModelId = messureModelId;
        this.planType = planType;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMessureModelId() {
        return messureModelId;
    }

    public void setMessureModelId(String messureModelId) {
        this.messureModelId = messureModelId;
    }

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public void setNewAdd(boolean newAdd) {
        this.newAdd = newAdd;
    }
}
