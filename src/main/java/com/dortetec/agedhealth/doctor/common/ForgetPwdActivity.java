/*
 * Resets a password through an SMS verification code. sendCode checks the phone number and asks
 * the server for a code; only when the server reports success does it start a 60-second countdown
 * that keeps the code button disabled. resetPwd checks phone, code, password rule and confirmation
 * in that order, then sends the change request. onDestroy cancels any running countdown.
 */
package com.dortetec.agedhealth.doctor.common;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.util.RegUtil;
import com.netease.nim.uikit.common.api.Api;
import com.netease.nim.uikit.common.api.ApiCode;
import com.netease.nim.uikit.common.okhttp.BaseResp;
import com.netease.nim.uikit.common.okhttp.HttpCallBack;

import okhttp3.Call;

public class ForgetPwdActivity extends BaseActivity {
    private EditText et_phone, et_verifyCode, et_pwd,et_pwd2;
    private TextView tv_code;
    private Button btn_ok;
    /**
     * Stays null until a code has been sent successfully; onDestroy cancels it if it exists.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        initView();
    }

    private void initView() {

        setToolbarTitle("重置密码");
        et_phone = findView(R.id.et_pwd_phone);
        et_verifyCode = findView(R.id.et_pwd_code);
        et_pwd = findView(R.id.et_pwd_pwd);
        et_pwd2 = findView(R.id.et_pwd_pwd2);
        tv_code = findView(R.id.tv_pwd_code);
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        btn_ok = findView(R.id.forget_btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPwd();
            }
        });
    }
    private void sendCode() {
        String phone = et_phone.getText().toString();
        // The number is checked locally first, so an invalid number never reaches the server.
        if (!RegUtil.isMobileNumber(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        showLoading();
        Api.getInstance().getVerifyCode(phone, new HttpCallBack<BaseResp<String>>() {
            @Override
            public void onSuccess(BaseResp<String> resp) {
                closeLoading();
                // A successful HTTP response is not enough: the countdown starts only when the
                // server's own code equals ApiCode.SUCCESS, and otherwise its message is shown.
                if (resp.getCode() == ApiCode.SUCCESS) {
                    // Runs for 60000 ms and ticks every 1000 ms. The label shows the remaining
                    // time divided by 1000 as an integer, so 59500 ms left shows as 59s.
                    countDownTimer = new CountDownTimer(60000, 1000) {
                        // 每一次计时的时候被调用
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // 将剩余的时间戳显示到控件
                            tv_code.setText(millisUntilFinished/1000 + "s");
                            // The button stays disabled for the whole countdown, so a second code
                            // request cannot start a second timer, and onFinish enables it again.
                            tv_code.setEnabled(false);
                        }

                        // 计时完成后被调用
                        @Override
                        public void onFinish() {
                            // 当计时结束的时候修改文本
                            tv_code.setText("重新获取");
                            tv_code.setEnabled(true);
                        }

                    };
                    countDownTimer.start();
                }else {
                    showToast(resp.getMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                closeLoading();
                showToast(e.toString());
            }
        });
    }

    private void resetPwd(){
        String phone = et_phone.getText().toString();
        String verifyCode = et_verifyCode.getText().toString();
        String pwd = et_pwd.getText().toString();
        // Checks run in a fixed order, and the first failure shows its toast and stops without
        // sending anything.
        if (!RegUtil.isMobileNumber(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            showToast("验证码");
            return;
        }
        if (!RegUtil.isPwd(pwd)) {
            showToast("密码不能小于6位");
            return;
        }
        // Compares the two password fields as raw text.
        if (!et_pwd.getText().toString().equals(et_pwd2.getText().toString())) {
            showToast("两次输入密码不一致");
            return;
        }
        showLoading();
        // Arguments go in the order phone, new password, verification code.
        Api.getInstance().changePwd(phone, pwd, verifyCode, new HttpCallBack<BaseResp<String>>() {
            @Override
            public void onSuccess(BaseResp<String> resp) {
                closeLoading();
                Log.e("modify", "onSuccess: "+resp);
                // On success only a toast is shown and the screen stays open.
                if (resp.getCode() == ApiCode.SUCCESS){
                    showToast("修改成功");
                }else {
                    showToast(resp.getMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                closeLoading();
                showToast(e.toString());
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps pending ticks from touching the views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
