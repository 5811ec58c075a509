// Stand-in for the IM SDK's observer, written from this app's calls.
package com.netease.nimlib.sdk;

public interface Observer<T> extends java.io.Serializable {
    void onEvent(T t);
}
