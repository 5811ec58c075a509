// Stand-in for the IM SDK's message factory, written from this app's calls.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {
    // The sender is the signed-in account.
    private static IMMessage build(String id, SessionTypeEnum type, String content, MsgAttachment a, boolean tip) {
        return new IMMessage(id, type, NIMClient.getService(AuthService.class).getAccount(), content, a, tip);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum type, MsgAttachment a) {
        return build(sessionId, type, null, a, false);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum type, String content, MsgAttachment a) {
        return build(sessionId, type, content, a, false);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum type, String content, MsgAttachment a,
                                                CustomMessageConfig c) {
        IMMessage m = build(sessionId, type, content, a, false);
        m.setConfig(c);
        return m;
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum type) {
        return build(sessionId, type, null, null, true);
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
        return build(sessionId, type, text, null, false);
    }
}
