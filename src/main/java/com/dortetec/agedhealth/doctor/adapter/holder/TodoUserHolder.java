/*
 * Immutable model for one to-do message row: the message id used to mark it read, the user id used
 * to open a chat, and the text shown in the row.
 */
package com.dortetec.agedhealth.doctor.adapter.holder;

import com.netease.nim.uikit.common.ui.recyclerview.entity.MultiItemEntity;

/**
 * A to-do message of one user, shown under its level row.
 */
public class TodoUserHolder implements MultiItemEntity {
    public static final int TYPE = 1;

    private final String messageId;
    private final String userId;
    private final String content;

    public TodoUserHolder(String messageId, String userId, String content) {
        this.messageId = messageId;
        this.userId = userId;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getItemType() {
        return TYPE;
    }
}
