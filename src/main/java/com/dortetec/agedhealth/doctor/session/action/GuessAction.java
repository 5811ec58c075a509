/*
 * Adds a guess button that builds a fresh GuessAttachment on each click and sends it as a custom
 * message in the current session, with no page or picker in between.
 */
package com.dortetec.agedhealth.doctor.session.action;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.session.extension.GuessAttachment;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 发送猜拳消息Action
 */
public class GuessAction extends BaseAction {

    public GuessAction() {
        super(R.drawable.ic_default_selector, R.string.input_panel_guess);
    }

    @Override
    public void onClick() {
        GuessAttachment attachment = new GuessAttachment();
        // The attachment's value description is used as the message text. In a chat-room
        // container, null is passed to sendMessage instead.
        IMMessage message = (getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom) ? null :
                MessageBuilder.createCustomMessage(getAccount(), getSessionType(), attachment.getValue().getDesc(), attachment);
        sendMessage(message);
    }
}
