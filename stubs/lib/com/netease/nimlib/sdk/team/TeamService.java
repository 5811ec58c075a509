// Stand-in for the IM SDK's teams: in memory, written from this app's calls.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResultFuture;

import java.util.List;

public class TeamService {
    private int seq;

    // Answers a new team id; the stand-in keeps no members.
    public synchronized InvocationFuture<String> createTeam(String name, List<String> accounts) {
        return ResultFuture.ok(String.valueOf(100000 + ++seq));
    }
}
