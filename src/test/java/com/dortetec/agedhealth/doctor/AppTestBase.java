package com.dortetec.agedhealth.doctor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortetec.agedhealth.doctor.common.MainActivity;
import com.dortetec.agedhealth.doctor.login.LoginActivity;
import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.common.api.Api;
import com.netease.nim.uikit.common.api.argModel.Archive;
import com.netease.nim.uikit.common.okhttp.BaseResp;
import com.netease.nim.uikit.common.okhttp.HttpCallBack;
import com.netease.nim.uikit.common.okhttp.OkHttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** What the app's tests share: the server stand-in, waiting for replies, signing in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String DOCTOR = "13800000000";
    protected static final String DOCTOR_PWD = "123456";
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 90000000));

    protected ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.start();
    }

    /** Lets the replies still on their way arrive in this test, not in the next one. */
    @After
    public void settleReplies() throws Exception {
        Field client = OkHttpUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(OkHttpUtil.getInstance())).dispatcher();
        long end = System.currentTimeMillis() + 10000;
        while ((calls.runningCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle())
                && System.currentTimeMillis() < end) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException leftScreen) {
                // a late reply for a screen that the test has already closed
            }
            Thread.sleep(10);
        }
    }

    /** A mobile number that no test has used yet in this run. */
    protected static String newPhone() {
        return "139" + String.format("%08d", PHONES.incrementAndGet() % 100000000);
    }

    /** Runs the main looper until the condition holds (replies come from OkHttp's threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(toast()));
    }

    /** A callback that keeps the server's reply; a failed request fails the test. */
    private static HttpCallBack<BaseResp<String>> keep(AtomicReference<BaseResp<String>> r) {
        return new HttpCallBack<BaseResp<String>>() {
            @Override
            public void onSuccess(BaseResp<String> resp) {
                r.set(resp);
            }

            @Override
            public void onError(Call call, Exception e) {
                throw new AssertionError(e);
            }
        };
    }

    /** The security code that reaches the phone's inbox, asked for as the screens do. */
    protected static String codeFor(String phone) {
        AtomicReference<BaseResp<String>> r = new AtomicReference<>();
        Api.getInstance().getVerifyCode(phone, keep(r));
        waitUntil(() -> r.get() != null);
        return ApiServer.start().lastCode(phone);
    }

    /** Registers a doctor's account on the server and answers its phone. */
    protected static String registerDoctor(String pwd) {
        String phone = newPhone();
        AtomicReference<BaseResp<String>> r = new AtomicReference<>();
        Api.getInstance().regist(phone, pwd, codeFor(phone), keep(r));
        waitUntil(() -> r.get() != null && r.get().getCode() == 1);
        return phone;
    }

    /** Archives a patient of the doctor, which adds a to-do for the doctor; answers its IM account (its phone). */
    protected static String archive(String doctor, String name, String idCard, int level) {
        String phone = newPhone();
        Archive a = JSON.parseObject("{SlowDisease:[{slowDiseaseRating:" + level + "}]}", Archive.class);
        a.setDoctorId(doctor);
        a.setMobilePhone(phone);
        a.setUserName(name);
        a.setIdCard(idCard);
        a.setVerificationCode(codeFor(phone));
        AtomicReference<BaseResp<String>> r = new AtomicReference<>();
        Api.getInstance().createArchive(a, keep(r));
        waitUntil(() -> r.get() != null && r.get().getCode() == 1);
        return phone;
    }

    /** Signs in through the login screen; answers the login screen once MainActivity was asked for. */
    protected static LoginActivity signIn(String phone, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, phone);
        type(login, R.id.password, pwd);
        login.findViewById(R.id.email_sign_in_button).performClick();
        waitUntil(login::isFinishing);
        return login;
    }

    /** Signs in as the seeded doctor and opens the main screen. */
    protected static MainActivity signInAsDoctor() {
        Intent next = shadowOf(signIn(DOCTOR, DOCTOR_PWD)).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A placeholder button shows its word: pixels of the bar's colour stand on its white shape. */
    protected static void assertShowsWord(View button) {
        Bitmap art = ((BitmapDrawable) ((ImageView) button).getDrawable()).getBitmap();
        int word = button.getResources().getColor(R.color.base_color), pixels = 0;
        for (int x = 0; x < art.getWidth(); x++) {
            for (int y = 0; y < art.getHeight(); y++) {
                if (art.getPixel(x, y) == word) pixels++;
            }
        }
        assertTrue("no word on the button", pixels > 20);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
