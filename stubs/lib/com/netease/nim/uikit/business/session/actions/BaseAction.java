// Stand-in for the IM UI kit's chat action: written from this app's calls.
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.business.session.activity.MessageActivity;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {
    private final int titleId;
    private transient Container container;

    /**
     * The icon resource is dropped in this stub, so it has no icon getter, unlike the kit's
     * action, which keeps the icon for its button.
     */
    public BaseAction(int iconResId, int titleId) {
        this.titleId = titleId;
    }

    public int getTitleId() { return titleId; }
    public Activity getActivity() { return container.activity; }
    public String getAccount() { return container.account; }
    public SessionTypeEnum getSessionType() { return container.sessionType; }
    public Container getContainer() { return container; }
    public void setContainer(Container container) { this.container = container; }

    public abstract void onClick();

    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    public void sendMessage(IMMessage message) {
        if (message == null) {
            return;
        }
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        if (container != null && container.activity instanceof MessageActivity) {
            ((MessageActivity) container.activity).reload();
        }
    }
}
