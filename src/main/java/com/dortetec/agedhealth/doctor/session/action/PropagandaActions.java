/*
 * Adds a health-education button: a click stores the chat partner's id in HApplication.contactId
 * and opens a label page for a result. On RESULT_OK for request 100, the returned content, title
 * and url are packed into a ShareAttachment. The id part of the url is saved in
 * HApplication.msgItemId, and the attachment is sent as a P2P custom message.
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

public class PropagandaActions extends BaseAction {
    public PropagandaActions() {
        super(R.mipmap.xuanjiao, R.string.message_propaganda);
    }

    @Override
    public void onClick() {
        HApplication.contactId = getAccount();
        Intent intent = new Intent(getActivity(), AgentWebActivity.class).putExtra("url", URLUtils.getSDPath() + "/NewsDetails/XJLabel.html");
        getActivity().startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            ShareAttachment shareAttachment = new ShareAttachment();
            shareAttachment.setContent(data.getStringExtra("content"));
            shareAttachment.setTitle(data.getStringExtra("title"));
            shareAttachment.setUrl(data.getStringExtra("url"));
            Log.e("msg", "onActivityResult: " + shareAttachment.getUrl());
            IMMessage message;
            String url = data.getStringExtra("url");
            // The url must contain "?id=", and the saved text keeps that marker: "x.html?id=42"
            // stores "?id=42". This runs before sending, so msgItemId is already set when
            // sendMessage is called.
            HApplication.msgItemId = url.substring(url.indexOf("?id="), url.length());

            message = MessageBuilder.createCustomMessage(getAccount(), SessionTypeEnum.P2P, shareAttachment);
            sendMessage(message);


        }
    }
}
