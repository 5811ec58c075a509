// Stand-in for the IM SDK's system message observers, written from this app's calls.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ObserverList;

public class SystemMessageObserver {
    final ObserverList<Integer> unreadCount = new ObserverList<>();

    public void observeUnreadCountChange(Observer<Integer> observer, boolean register) {
        unreadCount.register(observer, register);
    }
}
