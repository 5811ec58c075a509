// Stand-in for the IM SDK's custom notification, written from this app's calls.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomNotification implements Serializable {
    private final String content;

    public CustomNotification(String content) { this.content = content; }
    public String getContent() { return content; }
}
