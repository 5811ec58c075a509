/*
 * Account tests through the real screens: registration, sign-in, forgotten-password reset and
 * language choice. regist and forget build a screen and fill its four fields, and refused clicks a
 * button and expects a toast at once. Codes are requested on screen and read back through
 * server.lastCode, so each success follows the real request path. The language test changes the
 * shared configuration and default locale, and it restores the default locale when it ends.
 */
package com.dortetec.agedhealth.doctor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Looper;

import com.dortetec.agedhealth.doctor.AppTestBase;
import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.app.HApplication;
import com.dortetec.agedhealth.doctor.common.BaseActivity;
import com.dortetec.agedhealth.doctor.common.ForgetPwdActivity;
import com.dortetec.agedhealth.doctor.common.MainActivity;
import com.dortetec.agedhealth.doctor.config.Preferences;
import com.netease.nim.uikit.api.NimUIKit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

/** Register, sign in, reset a forgotten password and switch language, through the screens. */
public class AccountTest extends AppTestBase {

    /** Clicks and checks the toast that comes at once, without a request. */
    private static void refused(BaseActivity a, int button, String toast) {
        a.findViewById(button).performClick();
        assertEquals(toast, toast());
        // The closed loading dialog shows that the refusal came before any request was sent.
        assertFalse(a.getLoadingDialog().isShowing());
    }

    private static RegistActivity regist(String phone, String code, String pwd, String okPwd) {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // are ready to type into.
        RegistActivity a = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(a, R.id.regist_phone, phone);
        type(a, R.id.verifyEt, code);
        type(a, R.id.pwdEt, pwd);
        type(a, R.id.okPwdEt, okPwd);
        return a;
    }

    @Test
    public void registersWithTheIssuedCode() {
        String phone = newPhone();
        RegistActivity a = regist(phone, "", "abc123", "abc123");
        a.findViewById(R.id.regist_getVerifyCodeTv).performClick();
        waitUntil(() -> !a.findViewById(R.id.regist_getVerifyCodeTv).isEnabled());
        // While the countdown runs, the disabled button's label ends in "s".
        assertTrue(text(a, R.id.regist_getVerifyCodeTv).endsWith("s"));
        assertEquals("", text(a, R.id.verifyEt));   // the code goes to the phone, not to the app
        type(a, R.id.verifyEt, server.lastCode(phone));
        a.findViewById(R.id.registBtn).performClick();
        waitForToast("注册成功");
        // Registering the same phone again is refused by the server with the duplicate-record
        // toast.
        a.findViewById(R.id.registBtn).performClick();
        waitForToast("记录已经存在");
    }

    @Test
    public void registerRefuses() {
        // The rows show the order of checks: empty phone, a 10-digit phone, empty code, empty
        // password, then mismatch.
        refused(regist("", "1", "a", "a"), R.id.registBtn, "请输入手机号");
        refused(regist("1380000000", "1", "a", "a"), R.id.registBtn, "请输入正确的手机号");
        refused(regist(newPhone(), "", "a", "a"), R.id.registBtn, "请输入验证码");
        refused(regist(newPhone(), "1", "", "a"), R.id.registBtn, "请输入密码");
        RegistActivity differ = regist(newPhone(), "1", "abc123", "abc124");
        refused(differ, R.id.registBtn, "两次密码不一致，请重新输入");
        // A mismatch empties both password fields.
        assertEquals("", text(differ, R.id.pwdEt) + text(differ, R.id.okPwdEt));
        // No code was requested for this phone, so the server refuses a well-formed code.
        regist(newPhone(), "000000", "abc123", "abc123").findViewById(R.id.registBtn).performClick();
        waitForToast("验证码错误");
    }

    @Test
    public void signsInToServerAndIm() {
        LoginActivity login = signIn(DOCTOR, DOCTOR_PWD);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The server's user id, 1001 here, is kept both in HApplication and in Preferences.
        assertEquals("1001", HApplication.uid);
        assertEquals("1001", Preferences.getUserId());
        assertEquals("张医生", HApplication.userName);
        assertFalse(Preferences.getKeyTicket().isEmpty());
        assertEquals(DOCTOR, NimUIKit.getAccount());
        // A new login screen fills in the last account but not the password, which is not stored.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(DOCTOR, text(again, R.id.email));
        assertEquals("", text(again, R.id.password));   // the password is not kept
        assertEquals(null, Preferences.getPwd());
    }

    @Test
    public void signInRefuses() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.password, "x");
        // The account is checked before the password, so a password alone still gives the account
        // refusal.
        refused(login, R.id.email_sign_in_button, "账号不能为空");
        type(login, R.id.email, DOCTOR);
        type(login, R.id.password, "");
        refused(login, R.id.email_sign_in_button, "密码不能为空");
        type(login, R.id.password, "wrong-pwd");
        login.findViewById(R.id.email_sign_in_button).performClick();
        waitForToast("密码错误");
        type(login, R.id.email, newPhone());
        login.findViewById(R.id.email_sign_in_button).performClick();
        waitForToast("用户不存在");
        assertFalse(login.isFinishing());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        // With this property set the sign-in is expected to fail with an HTTP 503 toast and to
        // close its loading dialog; the finally block clears it so later tests see a working
        // server.
        System.setProperty("apiserver.down", "true");
        try {
            login.findViewById(R.id.email_sign_in_button).performClick();
            waitUntil(() -> toast().contains("HTTP 503"));
            assertFalse(login.getLoadingDialog().isShowing());
        } finally {
            System.clearProperty("apiserver.down");
        }
    }

    private static ForgetPwdActivity forget(String phone, String code, String pwd, String pwd2) {
        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(a, R.id.et_pwd_phone, phone);
        type(a, R.id.et_pwd_code, code);
        type(a, R.id.et_pwd_pwd, pwd);
        type(a, R.id.et_pwd_pwd2, pwd2);
        return a;
    }

    @Test
    public void resetsAForgottenPassword() {
        String phone = registerDoctor("old123");
        ForgetPwdActivity a = forget(phone, "", "new123", "new123");
        a.findViewById(R.id.tv_pwd_code).performClick();
        waitUntil(() -> !a.findViewById(R.id.tv_pwd_code).isEnabled());
        assertEquals("", text(a, R.id.et_pwd_code));
        type(a, R.id.et_pwd_code, server.lastCode(phone));
        a.findViewById(R.id.forget_btn_ok).performClick();
        waitForToast("修改成功");
        // The new password must work, and the old one must now be refused.
        signIn(phone, "new123");
        LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(old, R.id.password, "old123");
        old.findViewById(R.id.email_sign_in_button).performClick();
        waitForToast("密码错误");
    }

    @Test
    public void resetRefuses() {
        // The malformed phone is refused both by the code button and by the OK button.
        refused(forget("2380000000", "", "", ""), R.id.tv_pwd_code, "请输入正确的手机号");
        refused(forget("2380000000", "1", "abcdef", "abcdef"), R.id.forget_btn_ok, "请输入正确的手机号");
        // With an empty code the toast is exactly "验证码".
        refused(forget(newPhone(), "", "abcdef", "abcdef"), R.id.forget_btn_ok, "验证码");
        refused(forget(newPhone(), "1", "abcde", "abcde"), R.id.forget_btn_ok, "密码不能小于6位");
        refused(forget(newPhone(), "1", "abcdef", "abcdeg"), R.id.forget_btn_ok, "两次输入密码不一致");
    }

    @Test
    public void switchesLanguageAndKeepsIt() {
        // The application's resources are kept so the locale can be checked after the screen
        // restarts.
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Locale before = Locale.getDefault();
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            String language = Preferences.getLanguage();
            login.findViewById(R.id.tv_login_language).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Choosing item 1 and then cancelling must leave the stored language unchanged.
            shadowOf(dialog).clickOnItem(1);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            login.findViewById(R.id.tv_login_language).performClick();
            // Confirming with no new choice also keeps the language and the screen.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(language, Preferences.getLanguage());
            assertFalse(login.isFinishing());

            login.findViewById(R.id.tv_login_language).performClick();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(dialog).clickOnItem(1);
            // Choosing item 1 and confirming stores "bo", applies it to the configuration, and
            // restarts the login screen.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("bo", Preferences.getLanguage());
            assertEquals("bo", res.getConfiguration().locale.getLanguage());
            assertTrue(login.isFinishing());
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(login).getNextStartedActivity().getComponent().getClassName());

            // Forcing Chinese and then running the application's onCreate must bring back the
            // stored "bo", so the choice outlives a restart.
            Configuration config = res.getConfiguration();
            config.locale = Locale.CHINESE;
            res.updateConfiguration(config, res.getDisplayMetrics());
            assertEquals("zh", res.getConfiguration().locale.getLanguage());
            RuntimeEnvironment.getApplication().onCreate();
            assertEquals("bo", res.getConfiguration().locale.getLanguage());
        } finally {
            // Restores the JVM default locale so later tests don't run in the switched language.
            Locale.setDefault(before);
        }
    }
}
