package com.netease.nim.uikit.model;

import java.util.List;

public class TodoTask {
    private String taskLevel;
    /**
     * The count arrives as a String, so sums need parsing and a missing value is null, not 0.
     */
    private String totalRecord;
    private List<TodoUser> userInfos;

    public String getTaskLevel() {
        return taskLevel;
    }

    public void setTaskLevel(String taskLevel) {
        this.taskLevel = taskLevel;
    }

    public String getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(String totalRecord) {
        this.totalRecord = totalRecord;
    }

    public List<TodoUser> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(List<TodoUser> userInfos) {
        this.userInfos = userInfos;
    }
}
