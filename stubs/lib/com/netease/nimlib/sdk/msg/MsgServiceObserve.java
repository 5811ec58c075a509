// Stand-in for the IM SDK's message observers, written from this app's calls.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ObserverList;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgServiceObserve {
    private final ObserverList<CustomNotification> notifications = new ObserverList<>();
    final ObserverList<List<RecentContact>> recentContacts = new ObserverList<>();

    /**
     * This stub never delivers a custom notification here, unlike the IM SDK.
     */
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        notifications.register(observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        recentContacts.register(observer, register);
    }
}
