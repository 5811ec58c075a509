package com.netease.nim.uikit.model;

public class TodoUser {
    /**
     * getTodoRead takes a messageId string of this kind.
     */
    private String messageId;
    private String userId;
    private String content;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
