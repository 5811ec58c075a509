/*
 * Adds a consultation button. A click records the current contact in HApplication statics and
 * opens a telemedicine question page for a result. When that page returns RESULT_OK, its content,
 * title and url extras become a ShareAttachment, which is sent as a custom message in the current
 * session.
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
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ConsultAction extends BaseAction {
    public ConsultAction() {
        super(R.mipmap.zixun, R.string.message_conslut);
    }

    @Override
    public void onClick() {
        // The contact id and display name are stored in shared static fields before the page
        // opens, so both already hold this chat partner while the page is shown.
        HApplication.contactId = getAccount();
        HApplication.contactName = UserInfoHelper.getUserName(getAccount());
        Intent intent = new Intent(getActivity(), AgentWebActivity.class).putExtra("url", URLUtils.getSDPath() + "/NewsDetails/telemedicineAsk.html");
        getActivity().startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK is handled; cancelled or other results send
        // nothing.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            ShareAttachment shareAttachment = new ShareAttachment();
            shareAttachment.setContent(data.getStringExtra("content"));
            shareAttachment.setTitle(data.getStringExtra("title"));
            shareAttachment.setUrl(data.getStringExtra("url"));
            Log.e("msg", "onActivityResult: " + shareAttachment.getUrl());
            // In a chat-room container no message is built and null is passed to sendMessage.
            // Otherwise the attachment goes to getAccount() using the container's own session
            // type.
            IMMessage message = (getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom) ? null :
                    MessageBuilder.createCustomMessage(getAccount(), getSessionType(), shareAttachment);
            sendMessage(message);


        }
    }
}
