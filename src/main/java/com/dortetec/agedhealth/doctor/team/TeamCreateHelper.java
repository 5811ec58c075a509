/*
 * Creates an IM team named 讨论组 from the given member accounts. On success it opens the team chat
 * and then calls the caller's callback. On failure it shows a toast and forwards the error.
 */
package com.dortetec.agedhealth.doctor.team;

import android.content.Context;
import android.widget.Toast;

import com.dortetec.agedhealth.doctor.session.SessionHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;

import java.util.ArrayList;

/**
 * Creates a discussion team of the doctor and the chosen members.
 */
public class TeamCreateHelper {

    public static void createNormalTeam(final Context context, ArrayList<String> members, boolean isNeedBack,
                                        final RequestCallback<String> callback) {
        // Every team is created with the fixed name 讨论组, whatever its members.
        NIMClient.getService(TeamService.class).createTeam("讨论组", members).setCallback(new RequestCallback<String>() {
            @Override
            public void onSuccess(String teamId) {
                // Opens the new team's chat before the optional callback runs, so the callback
                // fires after the chat screen has been requested.
                SessionHelper.startTeamSession(context, teamId);
                if (callback != null) {
                    callback.onSuccess(teamId);
                }
            }

            @Override
            public void onFailed(int code) {
                // Failure codes and exceptions both show 创建失败 and are then passed through to the
                // callback unchanged.
                Toast.makeText(context, "创建失败", Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(context, "创建失败", Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onException(exception);
                }
            }
        });
    }
}
