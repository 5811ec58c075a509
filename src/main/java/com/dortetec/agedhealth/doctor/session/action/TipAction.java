/*
 * Adds a tip button that sends one fixed tip message into the current session on each click, with
 * push notification turned off through a CustomMessageConfig.
 */
package com.dortetec.agedhealth.doctor.session.action;

import com.dortetec.agedhealth.doctor.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Tip消息示例。
 */
public class TipAction extends BaseAction {

    public TipAction() {
        super(R.drawable.ic_default_selector, R.string.input_panel_tip);
    }

    @Override
    public void onClick() {
        IMMessage message = MessageBuilder.createTipMessage(getAccount(), getSessionType());
        message.setContent("一条Tip测试消息");
        // 不推送通知
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false;
        // The config is attached after the content is set and before sending, so the message
        // leaves with push disabled.
        message.setConfig(config);
        sendMessage(message);
    }
}
