/*
 * Runs the doctor login screen in two stages: Api.MLogin checks the account and password over HTTP
 * and returns IM credentials, a ticket and user info, and NimUIKit.login then signs into the IM
 * service with the returned IM account and key. The loading dialog opened in doLogin stays up
 * across both stages, and each callback that ends the chain closes it. Only after the IM login
 * succeeds are the account, token and phone stored, notification settings applied, and
 * MainActivity started while this screen finishes. A language dialog stores "zh" or "bo" and
 * restarts this activity so the screen is built again under the new locale.
 */
package com.dortetec.agedhealth.doctor.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.app.AppCache;
import com.dortetec.agedhealth.doctor.app.HApplication;
import com.dortetec.agedhealth.doctor.common.BaseActivity;
import com.dortetec.agedhealth.doctor.common.ForgetPwdActivity;
import com.dortetec.agedhealth.doctor.common.MainActivity;
import com.dortetec.agedhealth.doctor.config.Preferences;
import com.dortetec.agedhealth.doctor.config.UserPreferences;
import com.dortetec.agedhealth.doctor.contact.helper.UserUpdateHelper;
import com.dortetec.agedhealth.doctor.util.LocaleUtil;
import com.dortetec.agedhealth.doctor.util.UdpCountDownTimer;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.api.Api;
import com.netease.nim.uikit.common.api.ApiCode;
import com.netease.nim.uikit.common.okhttp.BaseResp;
import com.netease.nim.uikit.common.okhttp.HttpCallBack;
import com.netease.nim.uikit.common.util.log.L;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nim.uikit.model.LoginInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Locale;

import okhttp3.Call;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    // 全局标记
    private final static String KICK_OUT = "KICK_OUT";
    private TextView tv_forgetPwd;//忘记密码
    private EditText mAccountView, mPasswordView;
    private TextView tv_regist, tv_language;
    private int languageIndex = -1;//当前正在设置选项：-1-不设置状态，0-中文,1-藏文
    private AlertDialog languageDialog;//语言选择

    @Override
    protected void onCreate(Bundle bundle) {
        setImmerse(false);
        super.onCreate(bundle);

        setContentView(R.layout.activity_login);

        initView();
    }

    /**
     * Hands the loading dialog to a UdpCountDownTimer that runs for 30000 ms with a tick every
     * 1000 ms, so up to 30 ticks.
     */
    private void showUdpDialog() {
        new UdpCountDownTimer(this.getLoadingDialog(), 30000, 1000).start();

    }

    /**
     * Both fields are written from the background thread started in test() rather than the UI
     * thread.
     */
    DatagramPacket packet;
    DatagramSocket responseSocket;

    /**
     * The receive loop in test() keeps going only while this flag is true.
     */
    boolean isScaning = true;

    /**
     * Binds a UDP socket to port 9999 on a new thread and logs the sender address and text of each
     * datagram, waiting one second between receives. Any socket, IO or interrupt exception prints
     * its stack trace and ends the thread.
     */
    private void test() {

        new Thread() {
            @Override
            public void run() {
                try {
                    // 1024 bytes per datagram; under DatagramSocket rules, any longer datagram is
                    // cut to this size.
                    byte[] resMesByte = new byte[1024];//用于接收服务端响应数据
                    packet = new DatagramPacket(resMesByte, resMesByte.length);

                    // If port 9999 is already bound, this throws SocketException and the thread
                    // ends before the loop.
                    responseSocket = new DatagramSocket(9999);

                    Log.d("hyh", "in test..");
                    while (isScaning) {
                        Log.d("hyh", "receive....");
                        // Blocks until a datagram arrives; getLength then limits decoding to the
                        // bytes just received, since the buffer is reused.
                        responseSocket.receive(packet);
                        //包含服务发送方的IP、端口号及数据
                        String hello = "Received from " + packet.getSocketAddress()
                                + ", Data=" + new String(packet.getData(), 0, packet.getLength());
                        Log.d("hyh", "udp: " + hello);
                        Thread.sleep(1000);
                    }

                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public static void start(Context context) {
        start(context, false);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already in the task and removes the
     * activities above it, instead of stacking a second login screen. The kick-out state travels
     * as the boolean KICK_OUT extra.
     */
    public static void start(Context context, boolean kickOut) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KICK_OUT, kickOut);
        context.startActivity(intent);
    }

    /**
     * ***************************************** 登录 ********************************************
     */

    private void initView() {
        tv_forgetPwd = findView(R.id.tv_frogetPwd);
        tv_language = findViewById(R.id.tv_login_language);
        mAccountView = findViewById(R.id.email);
        mPasswordView = findViewById(R.id.password);

        tv_regist = findViewById(R.id.tv_regist);
        tv_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegistActivity.class));
            }
        });

        tv_forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                startActivity(intent);
            }
        });
        // TextUtils.isEmpty also treats null as empty, so a missing stored value leaves the field
        // blank.
        if (!TextUtils.isEmpty(Preferences.getPhone())) {
            mAccountView.setText(Preferences.getPhone());
        }
        if (!TextUtils.isEmpty(Preferences.getPwd())) {
            mPasswordView.setText(Preferences.getPwd());
        }

        tv_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageSwitch();
            }
        });

        findViewById(R.id.email_sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads both fields at click time, so edits made after prefill are used.
                doLogin(mAccountView.getText().toString(), mPasswordView.getText().toString());
            }
        });
    }

    /**
     * 显示语言对话框切换
     */
    private void showLanguageSwitch() {
        // Index 0 and index 1 line up with case 0 and case 1 in the OK handler.
        final String[] languages = {"中文", "\u0f56\u0f7c\u0f51\u0f0b\u0f61\u0f72\u0f42(藏文)"};
        int languageFlag = 0;
        // Reset on every show so a pick from an earlier dialog is not applied. If OK is pressed
        // without tapping an item, -1 matches no case and only the dialog closes.
        languageIndex = -1; //新对话框尚未选择
        Locale locale = getResources().getConfiguration().locale;
        L.d("local language: " + locale.getLanguage());
        // Any language other than "zh" preselects index 1; for example "en" gives languageFlag 1.
        if (!locale.getLanguage().equals("zh")) {  //当前不是中文，则默认选中藏文
            languageFlag = 1;
        } else {
            languageFlag = 0;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setTitle("语言设置");
        builder.setSingleChoiceItems(languages, languageFlag, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only records the tapped index; nothing changes until OK is pressed.
                languageIndex = which;
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listeners refer to the languageDialog field because the builder creates them
                // before the dialog exists.
                languageDialog.dismiss();
                switch (languageIndex) {
                    case 0: //中文
                        Preferences.setLanguage("zh");
                        LocaleUtil.updateLocale("zh");
                        LoginActivity.this.finish();
                        // Finishing and starting a new instance rebuilds the layout after
                        // LocaleUtil.updateLocale has run.
                        startActivity(new Intent(LoginActivity.this, LoginActivity.class));
                        //重启登录界面
                        break;
                    case 1: //藏文
                        // Below API 23 this returns before anything is saved, so the stored
                        // language and locale stay as they were and the screen is not restarted.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            showToast("系统版本过低，不支持藏文显示");
                            return;
                        }
                        Preferences.setLanguage("bo");
                        LocaleUtil.updateLocale("bo");
                        LoginActivity.this.finish();
                        startActivity(new Intent(LoginActivity.this, LoginActivity.class));
                        //重启登录界面
                        break;
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                languageDialog.dismiss();
            }
        });

        languageDialog = builder.create();
        languageDialog.show();
    }

    /**
     * 登陆
     */
    private void doLogin(String acc, String pwd) {

        // Both checks run before any network call, and the first empty field stops the login.
        if (TextUtils.isEmpty(acc)) {
            showToast("账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast("密码不能为空");
            return;
        }

        // This dialog is closed by whichever callback ends the chain: a non-success code, an HTTP
        // error, or any of the three IM outcomes.
        showLoading();

        Api.getInstance().MLogin(acc, pwd, new HttpCallBack<BaseResp<LoginInfo>>() {

            @Override
            public void onSuccess(BaseResp<LoginInfo> r) {
                if (r.getCode() == ApiCode.SUCCESS) {
                    String imKey = r.getObj().getIMKey();
                    String imAcc = r.getObj().getIMAcc();
                    String ticket = r.getObj().getTicket();
                    String userId = r.getObj().getUserInfo().getUserId();
                    // The static uid and userName are set before the IM login, so they keep these
                    // values even if that login fails.
                    HApplication.uid = userId;
                    String name = r.getObj().getUserInfo().getRealName();
                    HApplication.userName = name;
                    NimUserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(imAcc);
                    // Pushes the real name to the IM profile only when it is non-empty and the
                    // cached IM info is missing or differs. For example, cached "Li" with server
                    // "Wang" triggers an update.
                    if (!TextUtils.isEmpty(name) && (userInfo == null || !name.equals(userInfo.getName())))
                        UserUpdateHelper.update(UserInfoFieldEnum.Name, name, null);
                    Preferences.setUserId(userId);
                    // The user id and ticket are stored before the IM step, so a failed IM login
                    // leaves them saved.
                    saveTicket(ticket);
                    // Loading is not closed here; the IM login callbacks close it.
                    loginIM(imAcc, imKey);
                } else {
                    showToast(r.getMsg());
                    closeLoading();
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                closeLoading();
                showToast(e.toString());
            }
        });
    }


    private void saveTicket(String ticket) {
        Preferences.setKeyTicket(ticket);
    }

    /**
     * The token passed in is the IMKey from the HTTP login response.
     */
    private void loginIM(final String account, final String token) {
        NimUIKit.login(new com.netease.nimlib.sdk.auth.LoginInfo(account, token),
                new RequestCallback<com.netease.nimlib.sdk.auth.LoginInfo>() {
            @Override
            public void onSuccess(com.netease.nimlib.sdk.auth.LoginInfo loginInfo) {
                closeLoading();
                Log.d("hyh", "onsuccess");

                // 缓存当前账号
                AppCache.setAccount(account);
                // 保存登录信息
                saveLoginInfo(account, token);
                // Stores the phone from the account field as it reads when the IM login succeeds.
                Preferences.savePhone(mAccountView.getText().toString());
                // Clears the stored password, so the next prefill in initView finds it empty and
                // leaves the password field blank.
                Preferences.savePwd(null); // 密码不以明文留在本地
                // 初始化消息提醒
                initNotificationConfig();
                // Starting MainActivity before finish means the back key from the main screen does
                // not return to this login screen.
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                LoginActivity.this.finish();
            }

            @Override
            public void onFailed(int code) {
                closeLoading();
                Log.d("hyh", "onFailed : " + code);
                // Codes 302 and 404 show the incorrect-password string resource; any other code is
                // shown as a number in the toast.
                if (code == 302 || code == 404) {
                    Toast.makeText(LoginActivity.this, R.string.error_incorrect_password, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, "登录失败: " + code, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable throwable) {
                closeLoading();
                Log.d("hyh", "onException : " + throwable.toString());
                Toast.makeText(LoginActivity.this, "异常: " + throwable.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * Turns IM notifications on or off from the stored toggle, then applies the status bar
     * configuration.
     */
    private void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // With no stored config, this falls back to the AppCache config and saves it, so later
        // calls read it from UserPreferences.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = AppCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }
}
