/*
 * Models the outermost row of a two-level expandable to-do list. The task level is fixed and the
 * record count can be replaced, both kept as text. getItemType and getLevel both return 0, the
 * values through which MultiItemEntity and AbstractExpandableItem report its view type and depth.
 */
package com.dortetec.agedhealth.doctor.adapter.holder;

import com.netease.nim.uikit.common.ui.recyclerview.entity.AbstractExpandableItem;
import com.netease.nim.uikit.common.ui.recyclerview.entity.MultiItemEntity;

/**
 * A to-do level row: the task level and its record count; its sub items are the users' rows.
 */
public class TodoTaskHolder extends AbstractExpandableItem<TodoUserHolder> implements MultiItemEntity {
    public static final int TYPE = 0;

    private final String taskLevel;
    /**
     * Not final, unlike taskLevel, so setTotalRecord can replace the count after the row is built.
     */
    private String totalRecord;

    public TodoTaskHolder(String taskLevel, String totalRecord) {
        this.taskLevel = taskLevel;
        this.totalRecord = totalRecord;
    }

    public String getTaskLevel() {
        return taskLevel;
    }

    public String getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(String totalRecord) {
        this.totalRecord = totalRecord;
    }

    @Override
    public int getItemType() {
        return TYPE;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
