/*
 * Holds the system-message unread count in one shared object.
 */
package com.dortetec.agedhealth.doctor.main.helper;

/**
 * 系统消息未读数
 */
public class SystemMessageUnreadManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final SystemMessageUnreadManager instance = new SystemMessageUnreadManager();

    private int sysMsgUnreadCount;

    public static SystemMessageUnreadManager getInstance() {
        return instance;
    }

    public synchronized void setSysMsgUnreadCount(int unreadCount) {
        this.sysMsgUnreadCount = unreadCount;
    }
}
