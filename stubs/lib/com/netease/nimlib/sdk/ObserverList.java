// Stand-in for the IM SDK (its own observer list), written from this app's calls.
package com.netease.nimlib.sdk;

import java.util.concurrent.CopyOnWriteArrayList;

public class ObserverList<T> {
    private final CopyOnWriteArrayList<Observer<T>> list = new CopyOnWriteArrayList<>();

    public void register(Observer<T> o, boolean on) {
        list.remove(o);
        if (on) {
            list.add(o);
        }
    }

    // Tells every registered observer, on the calling thread.
    public void tell(T t) {
        for (Observer<T> o : list) {
            o.onEvent(t);
        }
    }
}
