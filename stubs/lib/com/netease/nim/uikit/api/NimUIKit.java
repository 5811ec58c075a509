// Stand-in for the IM UI kit's entry point: in memory, written from this app's calls.
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.activity.MessageActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NimUIKit {
    private static List<BaseAction> sessionActions = new ArrayList<>();
    private static final Map<Class<?>, Class<? extends MsgViewHolderBase>> holders = new HashMap<>();

    /**
     * Returns nothing here, whereas the kit's login returns the AbortableFuture of the SDK login.
     */
    public static void login(LoginInfo info, RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(info);
        if (callback != null) {
            future.setCallback(callback);
        }
    }

    public static void logout() { NIMClient.getService(AuthService.class).logout(); }
    public static String getAccount() { return NIMClient.getService(AuthService.class).getAccount(); }

    public static void startContactSelector(Context ctx, ContactSelectActivity.Option option, int requestCode) {
        Intent intent = new Intent(ctx, ContactSelectActivity.class).putExtra("EXTRA_DATA", option);
        ((Activity) ctx).startActivityForResult(intent, requestCode);
    }

    public static void startP2PSession(Context ctx, String account) { startSession(ctx, account, SessionTypeEnum.P2P); }
    public static void startTeamSession(Context ctx, String teamId) { startSession(ctx, teamId, SessionTypeEnum.Team); }

    private static void startSession(Context ctx, String id, SessionTypeEnum type) {
        Intent intent = new Intent(ctx, MessageActivity.class).putExtra("account", id).putExtra("type", type);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    public static void setSessionActions(List<BaseAction> actions) {
        sessionActions = actions != null ? actions : new ArrayList<BaseAction>();
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> holder) {
        holders.put(attach, holder);
    }

    // Kit's own use (the chat screen).
    public static List<BaseAction> getSessionActions() { return sessionActions; }

    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(Class<?> attach) {
        return holders.get(attach);
    }
}
