/*
 * Builds the 我的 tab. It routes four rows to the profile, template list and password screens, or to
 * logout.
 */
package com.dortetec.agedhealth.doctor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.common.DoctorInfoActivity;
import com.dortetec.agedhealth.doctor.common.ModifyPwdActivity;
import com.dortetec.agedhealth.doctor.login.LoginActivity;
import com.dortetec.agedhealth.doctor.model.activity.ModelListActivity;
import com.dortetec.agedhealth.doctor.session.LogoutHelper;
import com.netease.nim.uikit.common.api.Api;
import com.netease.nim.uikit.common.okhttp.BaseResp;
import com.netease.nim.uikit.common.okhttp.HttpCallBack;

import okhttp3.Call;

/**
 * 我的
 */
public class MyFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my, container, false);
        // All four rows share this fragment as listener, and onClick tells them apart by view id.
        rootView.findViewById(R.id.my_tv_info).setOnClickListener(this);
        rootView.findViewById(R.id.my_tv_model).setOnClickListener(this);
        rootView.findViewById(R.id.my_tv_pwd).setOnClickListener(this);
        rootView.findViewById(R.id.my_tv_logout).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_tv_info:
                startActivity(new Intent(getActivity(), DoctorInfoActivity.class));
                break;
            case R.id.my_tv_model:
                startActivity(new Intent(getActivity(), ModelListActivity.class));
                break;
            case R.id.my_tv_pwd:
                startActivity(new Intent(getActivity(), ModifyPwdActivity.class));
                break;
            case R.id.my_tv_logout:
                logout();
                break;
            default:
        }
    }

    /** 退出登录：不论服务器如何答复，都清理本地并回到登录界面 */
    private void logout() {
        Api.getInstance().logout(new HttpCallBack<BaseResp<String>>() {
            @Override
            public void onSuccess(BaseResp<String> resp) {
                onLogout();
            }

            @Override
            public void onError(Call call, Exception e) {
                onLogout();
            }
        });
    }

    /**
     * Clears local login state first, then opens the login screen, then closes the host activity,
     * so the user lands on login with nothing from the old session left on screen.
     */
    private void onLogout() {
        LogoutHelper.logout();
        LoginActivity.start(getActivity());
        getActivity().finish();
    }
}
