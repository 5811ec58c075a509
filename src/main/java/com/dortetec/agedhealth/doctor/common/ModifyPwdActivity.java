package com.dortetec.agedhealth.doctor.common;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.config.Preferences;
import com.dortetec.agedhealth.doctor.login.LoginActivity;
import com.dortetec.agedhealth.doctor.session.LogoutHelper;
import com.dortetec.agedhealth.doctor.util.RegUtil;
import com.netease.nim.uikit.common.api.Api;
import com.netease.nim.uikit.common.api.ApiCode;
import com.netease.nim.uikit.common.okhttp.BaseResp;
import com.netease.nim.uikit.common.okhttp.HttpCallBack;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import okhttp3.Call;

/**
 * 修改密码
 */
public class ModifyPwdActivity extends BaseActivity {
    private EditText et_phone, et_verifyCode, et_oldPwd, et_pwd, et_pwd2;
    private TextView tv_code, tv_phone;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        initView();
    }

    private void initView() {
        setToolbarTitle("修改密码");
        et_phone = findView(R.id.et_pwd_phone);
        et_phone.setEnabled(false);
        et_verifyCode = findView(R.id.et_verify);
        et_oldPwd = findView(R.id.et_pwd_old);
        et_pwd = findView(R.id.et_pwd_pwd);
        et_pwd2 = findView(R.id.et_pwd_pwd2);
        tv_code = findView(R.id.tv_getcode);
        findView(R.id.btn_modify_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifyPwd();
            }
        });
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCode();

            }
        });
        tv_phone = findView(R.id.modify_tv_phone);
        tv_phone.setText(Preferences.getPhone());
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        String phone = tv_phone.getText().toString();
        showLoading();
        Api.getInstance().getVerifyCode(phone, new HttpCallBack<BaseResp<String>>() {
            @Override
            public void onSuccess(BaseResp<String> bean) {
                closeLoading();
                if (bean.getCode() == ApiCode.SUCCESS) {
                    countDownTimer = new CountDownTimer(60000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            tv_code.setText(millisUntilFinished / 1000 + "s");
                            tv_code.setEnabled(false);
                        }

                        @Override
                        public void onFinish() {
                            tv_code.setText("重新获取");
                            tv_code.setEnabled(true);
                        }
                    }.start();
                } else {
                    showToast(bean.getMsg());
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                closeLoading();
                showToast(e.toString());
            }
        });

    }

    /**
     * 修改密码
     */
    private void modifyPwd() {
        String phone = tv_phone.getText().toString();
        String code = et_verifyCode.getText().toString();
        String oldPwd = et_oldPwd.getText().toString();
        String pwd = et_pwd.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast("密码不能为空");
            return;
        }
        if (!RegUtil.isPwd(pwd)) {
            showToast("密码不能小于6位");
            return;
        }
        if (!et_pwd.getText().toString().equals(et_pwd2.getText().toString())) {
            showToast("两次输入密码不一致");
            return;
        }
        showLoading();
        Api.getInstance().changePwd(phone, pwd, code, new HttpCallBack<BaseResp<String>>() {

            @Override
            public void onSuccess(BaseResp<String> bean) {
                closeLoading();
                Log.e("modify", "onSuccess: " + bean);
                Log.e("modify", "onSuccess: " + bean);
                if (bean.getCode() == ApiCode.SUCCESS) {
                    showToast("修改成功");
                } else {
                    showToast(bean.getMsg());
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
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 退出
     */
    private void logout() {
        LogoutHelper.logout();
        NIMClient.getService(AuthService.class).logout();
        LoginActivity.start(this, true);
        finish();
    }

}
