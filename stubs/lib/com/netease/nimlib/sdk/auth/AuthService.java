// Stand-in for the IM SDK's sign-in: in memory, written from this app's calls.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResultFuture;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {
    private volatile String account;

    // A non-empty account and token sign in; anything else fails with 302.
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || empty(info.getAccount()) || empty(info.getToken())) {
            return ResultFuture.fail(302);
        }
        account = info.getAccount();
        NIMClient.getService(AuthServiceObserver.class).announce(StatusCode.LOGINED);
        return ResultFuture.ok(info);
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    public void logout() {
        account = null;
        NIMClient.getService(AuthServiceObserver.class).announce(StatusCode.UNLOGIN);
    }

    public String getAccount() { return account; }
}
