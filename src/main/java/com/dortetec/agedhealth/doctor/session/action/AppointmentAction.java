/*
 * Adds an appointment button to the chat input panel; a click opens the web activity on a
 * reservation page under the URLUtils.getSDPath() base.
 */
package com.dortetec.agedhealth.doctor.session.action;

import android.content.Intent;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.common.AgentWebActivity;
import com.dortetec.agedhealth.doctor.util.URLUtils;
import com.netease.nim.uikit.business.session.actions.BaseAction;

public class AppointmentAction extends BaseAction {

    public AppointmentAction() {
        super(R.mipmap.appointment, R.string.message_appointment);
    }

    @Override
    public void onClick() {
        // Request code 100 is passed, but this class has no onActivityResult override, so nothing
        // here reacts to what the page returns.
        getActivity().startActivityForResult(new Intent(getActivity(), AgentWebActivity.class).putExtra("url", URLUtils.getSDPath() + "/NewsDetails/reserve.html"), 100);

    }


}
