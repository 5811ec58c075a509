// Stand-in for the IM SDK's user profiles: in memory, written from this app's calls.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResultFuture;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserService {
    private final Map<String, NimUserInfo> infos = new HashMap<>();

    // Every account exists, named by its account until its profile is updated.
    public synchronized NimUserInfo getUserInfo(String account) {
        NimUserInfo u = infos.get(account);
        return u != null ? u : new NimUserInfo(account, null);
    }

    // Updates the signed-in account's profile; fails with 1000 when no one is signed in.
    public synchronized InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        String me = NIMClient.getService(AuthService.class).getAccount();
        if (me == null) {
            return ResultFuture.fail(1000);
        }
        NimUserInfo u = getUserInfo(me);
        infos.put(me, new NimUserInfo(value(fields, UserInfoFieldEnum.Name, u.getName()),
                value(fields, UserInfoFieldEnum.AVATAR, u.getAvatar())));
        return ResultFuture.ok(null);
    }

    private static String value(Map<UserInfoFieldEnum, Object> fields, UserInfoFieldEnum f, String old) {
        Object v = fields.containsKey(f) ? fields.get(f) : old;
        return v == null ? null : v.toString();
    }

    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> out = new ArrayList<>();
        for (String a : accounts) {
            out.add(getUserInfo(a));
        }
        return ResultFuture.ok(out);
    }
}
