/*
 * Keeps the contact unread count and notifies registered listeners whenever it is updated. A
 * lazily created singleton holds one ReminderItem and a callback list. updateContactUnreadNum
 * writes the item and then calls every listener with it.
 */
package com.dortetec.agedhealth.doctor.main.reminder;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读数提醒管理：更新未读数并通知所有回调
 */
public class ReminderManager {
    private static ReminderManager instance;

    private final ReminderItem contactUnreadItem = new ReminderItem();
    private final List<UnreadNumChangedCallback> callbacks = new ArrayList<>();

    /**
     * Synchronized, so two threads calling it at the same time cannot create two instances.
     */
    public static synchronized ReminderManager getInstance() {
        if (instance == null) {
            instance = new ReminderManager();
        }
        return instance;
    }

    public void updateContactUnreadNum(int unreadNum) {
        contactUnreadItem.setUnread(unreadNum);
        // Iterates over a copy so that a callback which registers or unregisters during
        // notification cannot break the loop. Every callback gets the same ReminderItem, already
        // holding the new value.
        for (UnreadNumChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onUnreadNumChanged(contactUnreadItem);
        }
    }

    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback callback) {
        // Registering the same callback twice is ignored, so each callback is notified once per
        // update.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterUnreadNumChangedCallback(UnreadNumChangedCallback callback) {
        callbacks.remove(callback);
    }

    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(ReminderItem item);
    }
}
