/*
 * Adds a questionnaire button: a click records the chat partner in HApplication.contactId and
 * opens a questionnaire label page with request code 100. When that page returns RESULT_OK, its
 * content, title and url extras become a ShareAttachment, which is sent as a one-to-one custom
 * message to the same account.
 */
package com.dortetec.agedhealth.doctor.session.action;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.app.HApplication;
import com.dortetec.agedhealth.doctor.common.AgentWebActivity;
import com.dortetec.agedhealth.doctor.session.extension.ShareAttachment;
import com.dortetec.agedhealth.doctor.util.URLUtils;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class QuestionnareAction extends BaseAction {
    public QuestionnareAction() {
        super(R.mipmap.wenjuan, R.string.message_questionare);
    }

    @Override
    public void onClick() {
        HApplication.contactId = getAccount();
        getActivity().startActivityForResult(new Intent(getActivity(), AgentWebActivity.class).putExtra("url", URLUtils.getSDPath() + "/NewsDetails/WJLabel.html"), 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result callback is logged before the request code and result are checked, so calls
        // for other requests also appear in the log.
        Log.e("wenjuan", "onActivityResult: huidiao");
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Log.e("wenjuan", "onActivityResult: shuju");
            ShareAttachment shareAttachment = new ShareAttachment();
            shareAttachment.setContent(data.getStringExtra("content"));
            shareAttachment.setTitle(data.getStringExtra("title"));
            shareAttachment.setUrl(data.getStringExtra("url"));
            IMMessage message;
            Log.e("msg", "onActivityResult: " + shareAttachment.getUrl());

            // P2P is used whatever the container's session type is. This matches the knowledge and
            // education actions rather than the consult action's chat-room check.
            message = MessageBuilder.createCustomMessage(getAccount(), SessionTypeEnum.P2P, shareAttachment);
            sendMessage(message);


        }
    }


}
