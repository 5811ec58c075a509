/*
 * Checks how OkHttpUtil delivers replies. A callback typed as String gets the raw body, while a
 * callback typed as BaseResp gets the body parsed into that type, including the element type of a
 * list. Each callback reports through got, which records whether it ran on the main looper; await
 * waits for a value, checks that flag and clears the value for the next request, so requests must
 * be awaited one at a time. A reply that is not JSON has to reach onError.
 */
package com.dortetec.agedhealth.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.netease.nim.uikit.common.api.ApiUrl;
import com.netease.nim.uikit.common.okhttp.BaseResp;
import com.netease.nim.uikit.common.okhttp.HttpCallBack;
import com.netease.nim.uikit.common.okhttp.OkHttpUtil;
import com.netease.nim.uikit.model.LoginInfo;
import com.netease.nim.uikit.model.PlanTypeBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.FormBody;

/** OkHttpUtil hands the reply to the callback as the callback's type, on the main thread; failures reach onError. */
public class OkHttpUtilTest extends AppTestBase {
    /**
     * Written by callbacks on whatever thread OkHttpUtil uses and read by the test thread; null
     * means that no reply has arrived yet.
     */
    private final AtomicReference<Object> got = new AtomicReference<>();
    private volatile boolean onMain;

    /**
     * Clearing the value lets the next request be awaited with the same field.
     */
    private Object await() {
        waitUntil(() -> got.get() != null);
        assertTrue("not on the main thread", onMain);
        return got.getAndSet(null);
    }

    private void got(Object o) {
        // The flag is written before the value, so once await sees the value it also sees the flag
        // for the same callback.
        onMain = Looper.myLooper() == Looper.getMainLooper();
        got.set(o);
    }

    /**
     * Takes keys and values alternately; an odd number of arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    private static FormBody form(String... kv) {
        FormBody.Builder b = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
        return b.build();
    }

    @Test
    public void repliesAsTheCallbacksType() {
        OkHttpUtil http = OkHttpUtil.getInstance();
        http.sendPostForm(ApiUrl.URL_CODE, form("MobileCode", newPhone()), new HttpCallBack<String>() {
            public void onSuccess(String s) { got(s); }
            public void onError(Call c, Exception e) { got(e); }
        });
        String raw = (String) await();
        assertTrue(raw, raw.startsWith("{") && raw.contains("\"code\":1"));

        http.sendPostForm(ApiUrl.URL_LOGIN, form("UserName", DOCTOR, "Password", DOCTOR_PWD),
                new HttpCallBack<BaseResp<LoginInfo>>() {
                    public void onSuccess(BaseResp<LoginInfo> r) { got(r); }
                    public void onError(Call c, Exception e) { got(e); }
                });
        @SuppressWarnings("unchecked")
        BaseResp<LoginInfo> login = (BaseResp<LoginInfo>) await();
        assertEquals(1, login.getCode());
        assertEquals("张医生", login.getObj().getUserInfo().getRealName());

        http.sendPostForm(ApiUrl.get_plan_type, form("", ""), new HttpCallBack<BaseResp<List<PlanTypeBean>>>() {
            public void onSuccess(BaseResp<List<PlanTypeBean>> r) { got(r); }
            public void onError(Call c, Exception e) { got(e); }
        });
        @SuppressWarnings("unchecked")
        List<Object> types = ((BaseResp<List<Object>>) await()).getObj();
        assertTrue(types.get(0) instanceof PlanTypeBean);
        assertEquals("测量", ((PlanTypeBean) types.get(0)).getItemName());
    }

    @Test
    public void failuresReachOnErrorOnTheMainThread() throws IOException {
        HttpCallBack<BaseResp<String>> back = new HttpCallBack<BaseResp<String>>() {
            public void onSuccess(BaseResp<String> r) { got(r); }
            public void onError(Call c, Exception e) { got(e); }
        };
        // Port 0 lets the system pick a free port, which is read back from getAddress.
        String host = System.getProperty("apiserver.host", "127.0.0.1");
        HttpServer notJson = HttpServer.create(new InetSocketAddress(host, 0), 0);
        // The handler answers 200 with an HTML body, so the failure can come only from parsing the
        // reply, not from the HTTP status.
        notJson.createContext("/", ex -> {
            byte[] b = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        notJson.start();
        try {
            OkHttpUtil.getInstance().sendPostForm("http://" + host + ":" + notJson.getAddress().getPort() + "/x",
                    form("a", "b"), back);
            assertTrue(await() instanceof Exception);
        } finally {
            notJson.stop(0);
        }
    }
}
