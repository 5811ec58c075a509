// Stand-in for the IM UI kit's login data-sync status: written from this app's calls.
package com.netease.nim.uikit.api.model.main;

public class LoginSyncDataStatusObserver {
    private static final LoginSyncDataStatusObserver instance = new LoginSyncDataStatusObserver();

    public static LoginSyncDataStatusObserver getInstance() { return instance; }

    // The in-memory SDK syncs nothing after login, so there is no sync state to clear.
    public void reset() { }
}
