// Stand-in for the IM SDK's status observers, written from this app's calls.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ObserverList;
import com.netease.nimlib.sdk.StatusCode;

public class AuthServiceObserver {
    private final ObserverList<StatusCode> observers = new ObserverList<>();

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observers.register(observer, register);
    }

    // The stand-in's driver: tells every registered observer.
    public void announce(StatusCode code) { observers.tell(code); }
}
