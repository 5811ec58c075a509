/*
 * Adds a health-data button that opens the web activity on a trend-chart page for the current chat
 * partner, titled with the same string resource as the button.
 */
package com.dortetec.agedhealth.doctor.session.action;

import android.content.Intent;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.common.AgentWebActivity;
import com.netease.nim.uikit.business.session.actions.BaseAction;

/**
 * 发送健康数据Action
 */

public class HealthDataAction extends BaseAction {

    public HealthDataAction() {
        super(R.drawable.nim_message_plus_data_normal, R.string.input_panel_data);
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(getActivity(), AgentWebActivity.class);
        intent.putExtra("url", "https://webapp.example/WebPageApp/HealthData/TrendMap?userId=" + getAccount());
        intent.putExtra("title", getActivity().getString(R.string.input_panel_data));
        // This is a plain startActivity with no request code, so the page returns nothing to this
        // action.
        getActivity().startActivity(intent);
    }

}
