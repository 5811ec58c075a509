/*
 * Confirms the user's current phone number before a change. It shows the saved number and requests
 * a verification code for it. On Next it checks the entered code together with the stored ticket,
 * and opens NewPhoneActivity when the server accepts. Each click builds one callback, which closes
 * the loading dialog first and then branches on the id of the clicked view.
 */
package com.dortetec.agedhealth.doctor.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.config.Preferences;
import com.dortetec.agedhealth.doctor.util.CountDownTimerUtils;
import com.netease.nim.uikit.common.api.Api;
import com.netease.nim.uikit.common.api.ApiCode;
import com.netease.nim.uikit.common.okhttp.BaseResp;
import com.netease.nim.uikit.common.okhttp.HttpCallBack;

import okhttp3.Call;

/**
 * 修改手机号：先验证当前手机号，再进入新手机号界面
 */
public class ChangePhoneActivity extends BaseActivity {
    private TextView phoneTv;
    private TextView verifyTv;
    private EditText verifyEt;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        setToolbarTitle("修改手机号");
        initView();
    }

    private void initView() {
        phoneTv = findView(R.id.changephone_tv_phone);
        verifyEt = findView(R.id.changephone_et_verify);
        verifyTv = findView(R.id.changephone_tv_verify);
        // The number shown is the saved one, and it is what both requests send.
        phoneTv.setText(Preferences.getPhone());
        verifyTv.setOnClickListener(this);
        findView(R.id.changephone_btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        String phone = phoneTv.getText().toString();
        // Kept final so the callback, which runs later, knows which view started the request.
        final int id = v.getId();
        // Both requests answer here: on code 1 the timer starts, or the
        // new-phone screen opens; any other code or an error shows as a toast.
        HttpCallBack<BaseResp<String>> callBack = new HttpCallBack<BaseResp<String>>() {
            @Override
            public void onSuccess(BaseResp<String> response) {
                closeLoading();
                if (response.getCode() != ApiCode.SUCCESS) {
                    showToast(response.getMsg());
                } else if (id == R.id.changephone_tv_verify) {
                    // The timer runs 60000 ms in 1000 ms steps on verifyTv, and is kept so that
                    // onDestroy can cancel it.
                    countDownTimer = new CountDownTimerUtils(verifyTv, 60000L, 1000L).start();
                } else {
                    startActivity(new Intent(ChangePhoneActivity.this, NewPhoneActivity.class));
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                closeLoading();
                showToast(e.toString());
            }
        };
        switch (id) {
            case R.id.changephone_tv_verify:
                showLoading();
                Api.getInstance().getVerifyCode(phone, callBack);
                break;
            case R.id.changephone_btn_next:
                showLoading();
                // The typed code is not checked locally, so an empty entry still goes to the
                // server.
                Api.getInstance().checkVerify(Preferences.getKeyTicket(), phone, verifyEt.getText().toString(), callBack);
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from reaching the view after the screen is gone; the loading
        // dialog is closed by the base class.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
