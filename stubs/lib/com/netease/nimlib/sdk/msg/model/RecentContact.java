// Stand-in for the IM SDK's recent contact, written from this app's calls.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class RecentContact {
    private final IMMessage last;
    private final int unreadCount;

    public RecentContact(IMMessage last, int unreadCount) {
        this.last = last;
        this.unreadCount = unreadCount;
    }

    public String getContactId() { return last.getSessionId(); }
    public SessionTypeEnum getSessionType() { return last.getSessionType(); }
    public int getUnreadCount() { return unreadCount; }

    // The last message's content, or its attachment's class name when it has none.
    public String getContent() {
        if (last.getContent() == null && last.getAttachment() != null) {
            return last.getAttachment().getClass().getSimpleName();
        }
        return last.getContent();
    }
}
