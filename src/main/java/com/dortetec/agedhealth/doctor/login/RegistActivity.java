/*
 * Runs the registration screen. The register button checks the phone, verification code and two
 * password entries on the device, then sends them through Api.regist. A separate button checks the
 * phone and asks Api.getVerifyCode for a code. After a successful request, a 60-second
 * CountDownTimer shows the remaining seconds on that button and keeps it disabled until a retry
 * label is restored. A loading dialog covers each request and is closed in both success and error
 * callbacks, and onDestroy cancels any running countdown.
 */
package com.dortetec.agedhealth.doctor.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.common.BaseActivity;
import com.dortetec.agedhealth.doctor.util.RegUtil;
import com.netease.nim.uikit.common.api.Api;
import com.netease.nim.uikit.common.api.ApiCode;
import com.netease.nim.uikit.common.okhttp.BaseResp;
import com.netease.nim.uikit.common.okhttp.HttpCallBack;

import okhttp3.Call;

public class RegistActivity extends BaseActivity {

    private EditText phoneEt, pwdEd, okPwdEt, verifyEt;
    private TextView getVerifyTv;
    private Button registBtn;
    /**
     * Holds the most recent countdown so onDestroy can cancel it; each successful code request
     * replaces it.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        setToolbarTitle("注册");

        initView();
    }

    private void initView() {

        getVerifyTv = findViewById(R.id.regist_getVerifyCodeTv);
        phoneEt = findViewById(R.id.regist_phone);
        verifyEt = findViewById(R.id.verifyEt);
        pwdEd = findViewById(R.id.pwdEt);
        okPwdEt = findViewById(R.id.okPwdEt);
        registBtn = findView(R.id.registBtn);
        registBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String pwd = pwdEd.getText().toString();
                String okPwd = okPwdEt.getText().toString();
                String phone = phoneEt.getText().toString();
                String verifyCode = verifyEt.getText().toString();
                // Checks run in order (phone empty, phone format, code, password, confirmation,
                // match), and the first failure shows a toast and stops.
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    return;
                }
                if (!RegUtil.isMobileNumber(phone)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(verifyCode)) {
                    showToast("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    showToast("请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(okPwd)) {
                    showToast("请再次输入密码");
                    return;
                }
                // A mismatch clears both password fields but keeps the phone and the code.
                if (!pwd.equals(okPwd)) {
                    showToast("两次密码不一致，请重新输入");
                    pwdEd.setText("");
                    okPwdEt.setText("");
                    return;
                }

                showLoading();
                // Reads the fields again at send time; no code between the checks and here changes
                // them.
                Api.getInstance().regist(phoneEt.getText().toString(), pwdEd.getText().toString(), verifyEt.getText().toString(), new HttpCallBack<BaseResp<String>>() {
                    @Override
                    public void onSuccess(BaseResp<String> r) {
                        closeLoading();
                        if (r.getCode() == ApiCode.SUCCESS) {
                            // A successful registration only shows a toast; this screen stays
                            // open.
                            showToast("注册成功");
                        } else {
                            showToast(r.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        closeLoading();
                        showToast(e.toString());
                    }
                });
            }
        });


        getVerifyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String phone = phoneEt.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    return;
                }

                if (!RegUtil.isMobileNumber(phone)) {
                    showToast("请输入正确的手机号");
                    return;
                }

                showLoading();
                Api.getInstance().getVerifyCode(phone, new HttpCallBack<BaseResp<String>>() {
                    @Override
                    public void onSuccess(BaseResp<String> r) {
                        closeLoading();
                        if (r.getCode() == ApiCode.SUCCESS) {
                            // Runs 60 * 1000 = 60000 ms with a tick every 1000 ms; for example,
                            // 45000 ms left shows "45s".
                            timer = new CountDownTimer(60 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    getVerifyTv.setText((millisUntilFinished / 1000) + "s");
                                    // Disabled on every tick, so taps during the countdown start
                                    // no new request until onFinish enables the button again.
                                    getVerifyTv.setEnabled(false);
                                }

                                @Override
                                public void onFinish() {
                                    getVerifyTv.setText("重新获取");
                                    getVerifyTv.setEnabled(true);
                                }
                            };
                            timer.start();
                        } else {
                            showToast(r.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        closeLoading();
                        showToast(e.toString());
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The timer is null if no code request has succeeded; cancelling stops ticks from updating
        // this screen's views after it is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
