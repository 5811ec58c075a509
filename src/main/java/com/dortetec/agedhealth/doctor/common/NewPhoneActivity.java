/*
 * Lets the user request a verification code for a new phone number and then submit that number
 * with the code to change the account's phone. Tapping the verify label calls getVerifyCode. On
 * success, a 60-second countdown shows the seconds left on the label and keeps it disabled until
 * the countdown ends. Tapping OK sends the stored ticket, the user id, the new number and the code
 * through updatePhone. On success the screen closes together with ChangePhoneActivity. The click
 * handler and onDestroy share countDownTimer, and onDestroy cancels it.
 */
package com.dortetec.agedhealth.doctor.common;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.config.Preferences;
import com.dortetec.agedhealth.doctor.util.ActivityUtil;
import com.netease.nim.uikit.common.api.Api;
import com.netease.nim.uikit.common.api.ApiCode;
import com.netease.nim.uikit.common.okhttp.BaseResp;
import com.netease.nim.uikit.common.okhttp.HttpCallBack;

import okhttp3.Call;

public class NewPhoneActivity extends BaseActivity{
    private TextView verifyTv;
    private EditText newAccountEt;
    private EditText verifyEt;
    private Button btn_ok;
    /**
     * Null until the first successful code request; each later successful request replaces it with
     * a new timer.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_phone);
        setToolbarTitle("修改手机号");
        initView();
    }

    private void initView() {
        verifyTv = findView(R.id.newphone_tv_verify);
        newAccountEt = findView(R.id.newphone_et_phone);
        verifyEt = findView(R.id.newphone_et_verify);
        btn_ok = findView(R.id.newphone_btn_ok);
        // Both views send their clicks to onClick below through this activity's listener.
        verifyTv.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Runs BaseActivity's own click handling before the switch on this screen's ids.
        super.onClick(v);
        switch (v.getId()){
            case R.id.newphone_tv_verify:
                showLoading();
                // The number is sent as typed; a rejection comes back as a non-success code whose
                // msg is shown in a toast.
                Api.getInstance().getVerifyCode(newAccountEt.getText().toString(), new HttpCallBack<BaseResp<String>>() {
                    @Override
                    public void onSuccess(BaseResp<String> response) {
                        closeLoading();
                        if (response.getCode() == ApiCode.SUCCESS){
                            // Runs 60000 ms in total and ticks every 1000 ms. Integer division
                            // turns 59400 ms left into "59s". The label is disabled from the first
                            // tick until onFinish.
                            countDownTimer = new CountDownTimer(60000, 1000) {

                                public void onTick(long millisUntilFinished) {
                                    verifyTv.setText(millisUntilFinished / 1000 + "s");
                                    verifyTv.setEnabled(false);
                                }

                                public void onFinish() {
                                    // Re-enabling here is the only way a new code can be requested
                                    // after a successful one.
                                    verifyTv.setText("重新获取");
                                    verifyTv.setEnabled(true);
                                }
                            }.start();
                        }else {
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        closeLoading();
                        showToast(e.toString());
                    }
                });
                break;
            case R.id.newphone_btn_ok:
                showLoading();
                String newAccountStr = newAccountEt.getText().toString();
                String verifyStr = verifyEt.getText().toString();
                // The ticket and user id come from Preferences; the code must be the one sent for
                // this same new number.
                Api.getInstance().updatePhone(Preferences.getKeyTicket(), Preferences.getUserId(), newAccountStr, verifyStr,
                        new HttpCallBack<BaseResp<String>>() {
                            @Override
                            public void onSuccess(BaseResp<String> response) {
                                closeLoading();
                                if (response.getCode() == ApiCode.SUCCESS){
                                    showToast("修改成功");
                                    finish();
                                    // Closing ChangePhoneActivity as well means the user lands
                                    // past the whole change-phone flow, not back on its first
                                    // screen.
                                    ActivityUtil.finishActivity(ChangePhoneActivity.class);
                                }else {
                                    showToast(response.getMsg());
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                showToast("修改失败："+e.toString());
                                closeLoading();
                            }
                        });
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from touching verifyTv after destruction. The timer is still null
        // if no code request has succeeded.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
