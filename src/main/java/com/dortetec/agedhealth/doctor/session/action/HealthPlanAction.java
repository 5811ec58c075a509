/*
 * Adds a health-plan button that opens the web activity on a plan page titled with the button's
 * own label; nothing is sent back into the chat.
 */
package com.dortetec.agedhealth.doctor.session.action;

import android.content.Intent;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.app.AppCache;
import com.dortetec.agedhealth.doctor.common.AgentWebActivity;
import com.netease.nim.uikit.business.session.actions.BaseAction;

/**
 * 发送计划Action
 */

public class HealthPlanAction extends BaseAction {

    public HealthPlanAction() {
        super(R.drawable.nim_message_plus_plan_normal, R.string.input_panel_plan);
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(getActivity(), AgentWebActivity.class);
        // The query carries two ids: userId is the chat partner from getAccount(), and doctorId is
        // the logged-in account from AppCache.
        intent.putExtra("url", "https://webapp.example/WebPageApp/HealthPlan/PlanView?userId=" + getAccount()+"&doctorId="+ AppCache.getAccount());
        intent.putExtra("title", getActivity().getString(R.string.input_panel_plan));
        getActivity().startActivity(intent);
    }

}
