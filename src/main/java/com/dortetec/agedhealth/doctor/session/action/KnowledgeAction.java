/*
 * Adds a knowledge button that opens a drug-information page for a result. When the page finishes
 * with RESULT_OK, the chosen item is shared into the chat as a ShareAttachment built from its
 * content, title and url extras.
 */
package com.dortetec.agedhealth.doctor.session.action;

import android.app.Activity;
import android.content.Intent;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.common.AgentWebActivity;
import com.dortetec.agedhealth.doctor.session.extension.ShareAttachment;
import com.dortetec.agedhealth.doctor.util.URLUtils;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class KnowledgeAction extends BaseAction {

    public KnowledgeAction() {
        super(R.mipmap.zixun, R.string.message_knowledge);
    }

    @Override
    public void onClick() {
        // Unlike the consult action, no contact details are stored in HApplication before the page
        // opens.
        getActivity().startActivityForResult(new Intent(getActivity(), AgentWebActivity.class).putExtra("url", URLUtils.getSDPath() + "/DiscoverDetails/drug.html"), 100);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            ShareAttachment shareAttachment = new ShareAttachment();
            shareAttachment.setContent(data.getStringExtra("content"));
            shareAttachment.setTitle(data.getStringExtra("title"));
            shareAttachment.setUrl(data.getStringExtra("url"));
            IMMessage message;

            // The session type is fixed to P2P rather than read from getSessionType(), and no
            // chat-room check is made, so the share always goes out as a one-to-one custom
            // message.
            message = MessageBuilder.createCustomMessage(getAccount(), SessionTypeEnum.P2P, shareAttachment);
            sendMessage(message);


        }
    }

}
