/*
 * Adds a burn-after-reading button built on PickImageAction. Once the base class delivers a picked
 * file to onPicked, its path and byte length go into a SnapChatAttachment, which is sent as a
 * custom message with the fixed text below as its content.
 */
package com.dortetec.agedhealth.doctor.session.action;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.session.extension.SnapChatAttachment;
import com.netease.nim.uikit.business.session.actions.PickImageAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;

import java.io.File;

/**
 * 发送阅后即焚消息Action
 */
public class SnapChatAction extends PickImageAction {

    public SnapChatAction() {
        super(R.drawable.ic_default_selector, R.string.input_panel_snapchat, false);
    }

    @Override
    protected void onPicked(File file) {
        SnapChatAttachment attachment = new SnapChatAttachment();
        attachment.setPath(file.getPath());
        // File.length() returns 0 for a file that does not exist, so the size is 0 in that case.
        attachment.setSize(file.length());

        // 不保存历史、不漫游、不多端同步
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = false;
        config.enableRoaming = false;
        config.enableSelfSync = false;
        sendMessage(MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "阅后即焚消息", attachment, config));
    }

}
