// Stand-in for the IM SDK's friends: in memory, per signed-in account, written from this app's calls.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResultFuture;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FriendService {
    private final Map<String, Set<String>> friends = new HashMap<>();

    private Set<String> of(String account) {
        if (!friends.containsKey(account)) {
            friends.put(account, new LinkedHashSet<String>());
        }
        return friends.get(account);
    }

    private Set<String> mine() {
        return of(NIMClient.getService(AuthService.class).getAccount());
    }

    // A direct add makes both sides friends at once.
    public synchronized InvocationFuture<Void> addFriend(AddFriendData data) {
        if (data.getVerifyType() == VerifyType.DIRECT_ADD) {
            String me = NIMClient.getService(AuthService.class).getAccount();
            of(me).add(data.getAccount());
            if (me != null) {
                of(data.getAccount()).add(me);
            }
        }
        return ResultFuture.ok(null);
    }

    public synchronized List<String> getFriendAccounts() { return new ArrayList<>(mine()); }
    public synchronized boolean isMyFriend(String account) { return mine().contains(account); }
}
