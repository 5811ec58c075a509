// Stand-in for the IM SDK's teams: in memory, written from this app's calls.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResultFuture;
import com.netease.nimlib.sdk.auth.AuthService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TeamService {
    private final Map<String, List<String>> members = new HashMap<>();
    private int seq;

    // A team of the signed-in account and the given members; answers the new team id.
    public synchronized InvocationFuture<String> createTeam(String name, List<String> accounts) {
        Set<String> all = new LinkedHashSet<>();
        String me = NIMClient.getService(AuthService.class).getAccount();
        if (me != null) {
            all.add(me);
        }
        if (accounts != null) {
            all.addAll(accounts);
        }
        String id = String.valueOf(100000 + ++seq);
        members.put(id, new ArrayList<>(all));
        return ResultFuture.ok(id);
    }

    public synchronized List<String> queryMemberAccounts(String teamId) {
        List<String> l = members.get(teamId);
        return l == null ? new ArrayList<String>() : new ArrayList<>(l);
    }
}
