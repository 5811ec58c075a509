/*
 * Tests of the doctor's profile, phone change and password change. Each screen is reached as a
 * user reaches it: myRow signs in, starts MainActivity from the intent the login screen started,
 * opens the my tab with TabsTest.tab, clicks a row, and returns the intent that row starts.
 * serverPic queries the user-info API to compare the stored picture with what the app shows.
 * Verification codes are read back through server.lastCode only after the screen has requested
 * them.
 */
package com.dortetec.agedhealth.doctor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dortetec.agedhealth.doctor.AppTestBase;
import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.app.AppCache;
import com.dortetec.agedhealth.doctor.config.Preferences;
import com.dortetec.agedhealth.doctor.fragment.MyFragment;
import com.dortetec.agedhealth.doctor.fragment.TabsTest;
import com.netease.nim.uikit.common.api.Api;
import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;
import com.netease.nim.uikit.common.okhttp.HttpCallBack;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import okhttp3.Call;

/** The doctor's profile, the phone change and the password change, opened from the my tab. */
public class ProfileTest extends AppTestBase {

    /** Signs in and answers the intent of a row of the my tab. */
    private static Intent myRow(String phone, String pwd, int row) {
        // signIn returns the login screen, whose next started intent is the main screen.
        Intent next = shadowOf(signIn(phone, pwd)).getNextStartedActivity();
        MainActivity main = start(MainActivity.class, next);
        TabsTest.tab(main, R.id.lin_my, MyFragment.class).findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Keeps the first three and the digits from index 7 on, so 13800000000 becomes 138****0000; a
     * phone shorter than 7 characters would throw.
     */
    private static String mask(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** The doctor's picture as the server holds it. */
    private static String serverPic() {
        // The callback and the test share the reference; waitUntil polls until the answer has been
        // set.
        AtomicReference<String> r = new AtomicReference<>();
        Api.getInstance().getUserInfo(Preferences.getKeyTicket(), new HttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // Reads obj.relEntity.Pic; String.valueOf turns a missing picture into "null", so
                // the reference is still set and the wait ends.
                r.set(String.valueOf(JSON.parseObject(s).getJSONObject("obj").getJSONObject("relEntity").getString("Pic")));
            }

            @Override
            public void onError(Call call, Exception e) {
                throw new AssertionError(e);
            }
        });
        waitUntil(() -> r.get() != null);
        return r.get();
    }

    @Test
    public void profileShowsNameMaskedPhoneAndTagsAndChangesTheAvatar() throws Exception {
        DoctorInfoActivity info = start(DoctorInfoActivity.class, myRow(DOCTOR, DOCTOR_PWD, R.id.my_tv_info));
        waitUntil(() -> "138****0000".equals(text(info, R.id.doctor_tv_phone)));
        assertEquals("张医生", text(info, R.id.doctor_tv_name));
        RecyclerView tags = info.findViewById(R.id.skill_layout);
        // The tag list fills asynchronously; three children are expected, in server order.
        waitUntil(() -> tags.getChildCount() == 3);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 3; i++) names.append(((TextView) tags.getChildAt(i)).getText()).append(' ');
        assertEquals("高血压 糖尿病 老年慢病管理 ", names.toString());

        info.findViewById(R.id.userin_headIv).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(PickImageActivity.class.getName(), pick.getComponent().getClassName());
        File jpg = new File(Files.createTempDirectory("avatar").toFile(), "a.jpg");
        // An 8x8 black JPEG in a fresh temporary directory stands as the picked avatar.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("file_path", jpg.getPath()));
        waitForToast("修改成功");
        String avatar = NIMClient.getService(UserService.class).getUserInfo(AppCache.getAccount()).getAvatar();
        assertTrue(avatar, avatar.startsWith("file://") && new File(avatar.substring(7)).isFile());
        // serverPic is queried anew on each poll until the server holds the same string the IM
        // profile shows.
        waitUntil(() -> avatar.equals(serverPic()));
    }

    @Test
    public void phoneChangesAfterCodesForTheOldAndTheNewPhone() {
        String pwd = "pw1234", phone = registerDoctor(pwd);
        // The controller is kept so the info screen can be paused and resumed later to reload the
        // phone.
        ActivityController<DoctorInfoActivity> infoCtl =
                Robolectric.buildActivity(DoctorInfoActivity.class, myRow(phone, pwd, R.id.my_tv_info)).setup();
        DoctorInfoActivity info = infoCtl.get();
        waitUntil(() -> mask(phone).equals(text(info, R.id.doctor_tv_phone)));
        info.findViewById(R.id.info_lin_phone).performClick();
        ChangePhoneActivity change = start(ChangePhoneActivity.class, shadowOf(info).getNextStartedActivity());
        assertEquals(phone, text(change, R.id.changephone_tv_phone));
        // A wrong code is refused by the server before any code has been sent.
        type(change, R.id.changephone_et_verify, "x");
        change.findViewById(R.id.changephone_btn_next).performClick();
        waitForToast("验证码错误");
        change.findViewById(R.id.changephone_tv_verify).performClick();
        waitUntil(() -> !change.findViewById(R.id.changephone_tv_verify).isEnabled());
        // Requesting a code leaves the typed text alone; the code has to be entered by hand.
        assertEquals("x", text(change, R.id.changephone_et_verify));
        type(change, R.id.changephone_et_verify, server.lastCode(phone));
        change.findViewById(R.id.changephone_btn_next).performClick();
        // The next screen starts only after the server accepts the code, so the test waits for it.
        waitUntil(() -> shadowOf(change).peekNextStartedActivity() != null);

        NewPhoneActivity next = start(NewPhoneActivity.class, shadowOf(change).getNextStartedActivity());
        // A six-digit number is refused by the SMS request with a toast, and no code is issued.
        type(next, R.id.newphone_et_phone, "139001");   // no code is sent to a malformed phone
        next.findViewById(R.id.newphone_tv_verify).performClick();
        waitForToast("短信服务验证失败");
        String phone2 = newPhone();
        type(next, R.id.newphone_et_phone, phone2);
        type(next, R.id.newphone_et_verify, "x");
        next.findViewById(R.id.newphone_btn_ok).performClick();
        waitForToast("验证码错误");
        next.findViewById(R.id.newphone_tv_verify).performClick();
        waitUntil(() -> !next.findViewById(R.id.newphone_tv_verify).isEnabled());
        assertEquals("x", text(next, R.id.newphone_et_verify));
        type(next, R.id.newphone_et_verify, server.lastCode(phone2));
        next.findViewById(R.id.newphone_btn_ok).performClick();
        waitForToast("修改成功");
        // Confirming the new phone closes both the new-phone screen and the old-phone screen.
        assertTrue(next.isFinishing() && change.isFinishing());

        // Pause and resume make the info screen reload, so it must now show the new phone masked.
        infoCtl.pause().resume();
        waitUntil(() -> mask(phone2).equals(text(info, R.id.doctor_tv_phone)));
        assertEquals(phone2, Preferences.getPhone());
        // Signing in with the new phone and the unchanged password is the last check.
        signIn(phone2, pwd);
    }

    @Test
    public void passwordChangeRefusesBadInputAndThenTakesTheNewPassword() {
        String phone = registerDoctor("pw1234");
        ModifyPwdActivity a = start(ModifyPwdActivity.class, myRow(phone, "pw1234", R.id.my_tv_pwd));
        assertEquals(phone, text(a, R.id.modify_tv_phone));
        // Each row holds code, password, repeat and the expected toast; the rows show that the
        // checks run in that order and that passwords shorter than 6 characters are refused.
        String[][] refusals = {{"", "", "", "验证码不能为空"}, {"1", "", "", "密码不能为空"},
                {"1", "12345", "12345", "密码不能小于6位"}, {"1", "123456", "123457", "两次输入密码不一致"}};
        for (String[] r : refusals) {
            type(a, R.id.et_verify, r[0]);
            type(a, R.id.et_pwd_pwd, r[1]);
            type(a, R.id.et_pwd_pwd2, r[2]);
            a.findViewById(R.id.btn_modify_pwd).performClick();
            assertEquals(r[3], toast());
            // A hidden loading dialog shows that each refusal comes before any request is sent.
            assertFalse(a.getLoadingDialog().isShowing());
        }
        a.findViewById(R.id.tv_getcode).performClick();
        waitUntil(() -> !a.findViewById(R.id.tv_getcode).isEnabled());
        // The placeholder code "1" is still in the field after the request, so the real code is
        // typed over it.
        assertEquals("1", text(a, R.id.et_verify));
        type(a, R.id.et_verify, server.lastCode(phone));
        type(a, R.id.et_pwd_pwd, "newpw99");
        type(a, R.id.et_pwd_pwd2, "newpw99");
        a.findViewById(R.id.btn_modify_pwd).performClick();
        waitForToast("修改成功");
        signIn(phone, "newpw99");
    }
}
