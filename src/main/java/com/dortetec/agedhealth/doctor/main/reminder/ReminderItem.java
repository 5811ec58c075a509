/*
 * Holds the unread count that ReminderManager passes to its listeners.
 */
package com.dortetec.agedhealth.doctor.main.reminder;

/**
 * 未读数提醒项
 */
public class ReminderItem {
    private int unread;

    public int getUnread() {
        return unread;
    }

    /**
     * Package-private, so only code in this package can change the count.
     */
    void setUnread(int unread) {
        this.unread = unread;
    }
}
