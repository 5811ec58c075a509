// Stand-in for the IM SDK's system messages: in memory, written from this app's calls.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;

public class SystemMessageService {
    private volatile int unread;

    public int querySystemMessageUnreadCountBlock() { return unread; }
    public void resetSystemMessageUnreadCount() { setUnreadCount(0); }

    // The stand-in's driver: sets the count and tells SystemMessageObserver's observers.
    public void setUnreadCount(int n) {
        unread = n;
        NIMClient.getService(SystemMessageObserver.class).unreadCount.tell(n);
    }
}
