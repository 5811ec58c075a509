/*
 * Adds a signing-form button. A click stores the chat partner's id and display name in
 * HApplication statics, then hands the activity, the account and the signing page address to
 * SessionHelper.getIdNum.
 */
package com.dortetec.agedhealth.doctor.session.action;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.app.HApplication;
import com.dortetec.agedhealth.doctor.session.SessionHelper;
import com.dortetec.agedhealth.doctor.util.URLUtils;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;

/**
 * 签约单
 */
public class SignAcion extends BaseAction {
    public SignAcion() {
        super(R.mipmap.qiandao, R.string.message_sign);
    }

    @Override
    public void onClick() {
        // Both statics are written first, so they already hold this contact when getIdNum runs.
        HApplication.contactId = getAccount();
        HApplication.contactName = UserInfoHelper.getUserName(getAccount());
        SessionHelper.getIdNum(getActivity(), getAccount(), URLUtils.getSDPath() + "/NewsDetails/signingInformation.html");

    }
}
