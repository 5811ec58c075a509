/*
 * Covers the web screens and their JS bridge registered as "gz", the actions of a chat screen,
 * share cards and the to-do test screen. Views are located by walking the decor view with find, by
 * a predicate or by exact text. The bridge object is fetched from the WebView's shadow and called
 * directly in place of page JavaScript. Screens that return results are started from the recorded
 * intents, and their result code and data are fed back to the caller with receiveResult, standing
 * in for the system's result delivery.
 */
package com.dortetec.agedhealth.doctor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.view.*;
import android.webkit.WebView;
import android.widget.TextView;

import com.dortetec.agedhealth.doctor.app.HApplication;
import com.dortetec.agedhealth.doctor.common.*;
import com.dortetec.agedhealth.doctor.model.JSInterface;
import com.dortetec.agedhealth.doctor.session.SessionHelper;
import com.dortetec.agedhealth.doctor.session.extension.*;
import com.dortetec.agedhealth.doctor.test.ExpandActivity;
import com.dortetec.agedhealth.doctor.util.URLUtils;
import com.netease.nim.uikit.business.session.activity.MessageActivity;
import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.*;

/** Web screens, their JS bridge "gz", chat actions, share cards, the to-do test screen. */
public class WebAndChatTest extends AppTestBase {
    /**
     * URL is the page each web screen opens; B stands for any other page that it navigates to.
     */
    static final String URL = "http://webapp.example/a.html", B = "http://webapp.example/b.html";

    /**
     * Depth-first search in pre-order that returns the first matching view, or null.
     */
    static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Matches only a TextView whose entire text equals the given string.
     */
    static View find(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    static WebView webOf(Activity a) {
        return (WebView) find(a.getWindow().getDecorView(), v -> v instanceof WebView);
    }

    /**
     * The bridge object that AgentWebActivity registered on its WebView under the name "gz".
     */
    static JSInterface gz(Activity a) {
        return (JSInterface) shadowOf(webOf(a)).getJavascriptInterface("gz");
    }

    /**
     * With refresh set to true, leaving the page returns RESULT_OK; with it set to false it
     * returns RESULT_CANCELED, as the first test shows.
     */
    static AgentWebActivity web(boolean refresh) {
        return start(AgentWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), AgentWebActivity.class)
                .putExtra("url", URL).putExtra("title", "页面").putExtra("refresh", refresh));
    }

    static void signInDoctor() {
        // Removes the main screen's start from the login activity's queue; nothing else reads it.
        shadowOf(signIn(DOCTOR, DOCTOR_PWD)).getNextStartedActivity();   // the main screen
    }

    static MessageActivity chat(String account) {
        Application app = RuntimeEnvironment.getApplication();
        // The session is started through the application context, so its intent is taken from the
        // application's shadow.
        SessionHelper.startP2PSession(app, account);
        return start(MessageActivity.class, shadowOf(app).getNextStartedActivity());
    }

    static void click(Activity a, int title) {
        // Finds the view by the text of the string resource, so the action has to be visible on
        // screen.
        find(a, a.getString(title)).performClick();
    }

    static List<IMMessage> msgs(String account) {
        return NIMClient.getService(MsgService.class).queryMessageListBlock(account);
    }

    static IMMessage last(String account) {
        // Queries the message list twice; the list is assumed to be non-empty.
        return msgs(account).get(msgs(account).size() - 1);
    }

    @Test
    public void agentWebLoadsThePageWithTheBridge() {
        AgentWebActivity a = web(true);
        WebView wv = webOf(a);
        ShadowWebView sw = shadowOf(wv);
        assertEquals(URL, sw.getLastLoadedUrl());
        assertNotNull(find(a, "页面"));
        assertNotNull(gz(a));

        // tel: links are taken over by the client, which returns true and opens ACTION_VIEW on
        // that URL.
        assertTrue(sw.getWebViewClient().shouldOverrideUrlLoading(wv, "tel:10086"));
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + "tel:10086", dial.getAction() + dial.getDataString());

        View close = a.findViewById(R.id.iv_web_close);
        assertShowsWord(close);
        assertShowsWord(a.findViewById(R.id.iv_web_back));
        assertEquals(View.GONE, close.getVisibility());
        // The close button shows only while a page other than URL is loading or loaded.
        sw.getWebViewClient().onPageStarted(wv, B, null);
        assertEquals(View.VISIBLE, close.getVisibility());
        sw.getWebViewClient().onPageStarted(wv, URL, null);
        assertEquals(View.GONE, close.getVisibility());

        sw.getWebChromeClient().onJsAlert(wv, URL, "你好", null);     // a dialog with the message
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "你好"));

        // With two history entries, the first back press moves the WebView back. The second one
        // finishes the screen with RESULT_OK, because refresh was set.
        sw.pushEntryToHistory(URL);
        sw.pushEntryToHistory(B);
        a.findViewById(R.id.iv_web_back).performClick();
        assertEquals(1, sw.getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.iv_web_back).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        AgentWebActivity plain = web(false);
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(plain).getResultCode());
    }

    @Test
    public void landscapePageOpensFromTheBridge() {
        AgentWebActivity a = web(false);
        // The path is joined to the https web host, and the title becomes the screen's heading.
        gz(a).landSpaceData("横屏", "/WebPageApp/chart.html");
        LandspaceWebActivity l = start(LandspaceWebActivity.class, shadowOf(a).getNextStartedActivity());
        ShadowWebView sw = shadowOf(webOf(l));
        assertEquals("https://webapp.example/WebPageApp/chart.html", sw.getLastLoadedUrl());
        assertNotNull(find(l, "横屏"));
        sw.getWebViewClient().onPageStarted(webOf(l), B, null);
        sw.pushEntryToHistory(URL);
        sw.pushEntryToHistory(B);
        // Back only steps through the page history, while close ends the screen.
        l.findViewById(R.id.iv_web_back).performClick();
        assertFalse(l.isFinishing());
        l.findViewById(R.id.iv_web_close).performClick();
        assertTrue(l.isFinishing());
    }

    @Test
    public void bridgeCallsOfAPage() {
        signInDoctor();
        AgentWebActivity a = web(false);
        JSInterface gz = gz(a);
        assertFalse(gz.getTicket().isEmpty());
        // The JSON describes the DOCTOR account signed in above.
        assertEquals("{\"name\":\"张医生\",\"id\":\"1001\"}", gz.getMyinfo());
        assertTrue(gz.isDoctor());
        gz.showToast("已保存");
        assertEquals("已保存", toast());

        // The three-argument form finishes with RESULT_OK and puts url, title and content into the
        // result for the screen that opened the page.
        gz.sendShareMsg("d.html?id=3", "药品", "说明");
        Intent r = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("d.html?id=3药品说明", r.getStringExtra("url") + r.getStringExtra("title") + r.getStringExtra("content"));

        // A dashed number is passed on as a plain account, "13900001111".
        gz.sendMsg("139-0000-1111");
        assertEquals("13900001111", shadowOf(a).getNextStartedActivity().getStringExtra("account"));
        gz.finish();
        assertTrue(a.isFinishing());
    }

    /** Opens the action's page, which shares (unless i < 0) and closes, and hands back its result. */
    static AgentWebActivity page(MessageActivity chat, int action, String url, int i) {
        click(chat, action);
        // Removing the intent from the queue keeps one action's start from being mistaken for the
        // next one's.
        IntentForResult f = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(URLUtils.getSDPath() + url, f.intent.getStringExtra("url"));
        AgentWebActivity page = start(AgentWebActivity.class, f.intent);
        if (i >= 0) gz(page).sendShareMsg("p.html?id=" + i, "标题" + i, "内容" + i);
        page.onBackPressed();
        // Returns whatever the page set, so a page closed without sharing returns RESULT_CANCELED.
        shadowOf(chat).receiveResult(f.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        return page;
    }

    @Test
    public void pageActionsSendTheReturnedPageAsAShareCard() {
        signInDoctor();
        String p = newPhone();
        MessageActivity chat = chat(p);
        AgentWebActivity consult = page(chat, R.string.message_conslut, "/NewsDetails/telemedicineAsk.html", 0);
        // On the consult page the bridge reports the chat's account p as both patient id and
        // patient name.
        assertEquals(p, gz(consult).getPatientId());
        assertEquals(p, gz(consult).PatientName());
        assertEquals("{\"name\":\"" + p + "\",\"id\":\"" + p + "\"}", gz(consult).sendDoctorInfoToH5());
        page(chat, R.string.message_propaganda, "/NewsDetails/XJLabel.html", 1);
        assertEquals("?id=1", HApplication.msgItemId);
        page(chat, R.string.message_questionare, "/NewsDetails/WJLabel.html", 2);
        page(chat, R.string.message_knowledge, "/DiscoverDetails/drug.html", 3);
        page(chat, R.string.message_appointment, "/NewsDetails/reserve.html", 4);    // nothing reads its result
        page(chat, R.string.message_conslut, "/NewsDetails/telemedicineAsk.html", -1); // closed without a share
        // Four cards arrive, ids 0 to 3; the appointment page's share (id 4) and the page closed
        // without sharing add nothing.
        assertEquals(4, msgs(p).size());
        for (int i = 0; i < 4; i++) {
            ShareAttachment card = (ShareAttachment) msgs(p).get(i).getAttachment();
            assertEquals("p.html?id=" + i + "标题" + i + "内容" + i, card.getUrl() + card.getTitle() + card.getContent());
            assertNotNull(find(chat, "标题" + i));
        }
    }

    @Test
    public void signFetchesTheIdCardThenOpensTheSigningPage() {
        signInDoctor();
        // The archive gives this patient an id card number, which the signing page later reads
        // through getIdCard.
        MessageActivity chat = chat(archive(DOCTOR, "王五", "110101199001011234", 0));
        click(chat, R.string.message_sign);
        // The id card is fetched from the server before the page opens, so the test waits for the
        // start.
        waitUntil(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(URLUtils.getSDPath() + "/NewsDetails/signingInformation.html", next.getStringExtra("url"));
        assertEquals("110101199001011234", gz(start(AgentWebActivity.class, next)).getIdCard());

        MessageActivity other = chat(newPhone());    // no archive: the server's message, no page
        // With no archive the server's message is toasted and no page opens.
        click(other, R.string.message_sign);
        waitUntil(() -> "记录不存在".equals(toast()));
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void healthPagesAndMessageActions() throws Exception {
        signInDoctor();
        String p = newPhone();
        MessageActivity chat = chat(p);
        click(chat, R.string.input_panel_data);
        Intent i = shadowOf(chat).getNextStartedActivity();
        // The url and title are compared together, so a failure shows both values.
        assertEquals("https://webapp.example/WebPageApp/HealthData/TrendMap?userId=" + p + "健康数据",
                i.getStringExtra("url") + i.getStringExtra("title"));
        click(chat, R.string.input_panel_plan);
        i = shadowOf(chat).getNextStartedActivity();
        assertEquals("https://webapp.example/WebPageApp/HealthPlan/PlanView?userId=" + p + "&doctorId=" + DOCTOR + "健康计划",
                i.getStringExtra("url") + i.getStringExtra("title"));

        click(chat, R.string.input_panel_guess);
        assertNotNull(find(chat, ((GuessAttachment) last(p).getAttachment()).getValue().getDesc() + "!"));

        // The chat opens the picker for a result, and the picker itself opens another screen for a
        // result. The three-byte file travels back through both steps, so the attachment's size is
        // 3.
        click(chat, R.string.input_panel_snapchat);
        File img = File.createTempFile("snap", ".jpg");
        Files.write(img.toPath(), new byte[]{1, 2, 3});
        IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        Activity picker = start(PickImageActivity.class, pick.intent);
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(img)));
        shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(3, ((SnapChatAttachment) last(p).getAttachment()).getSize());
        // The snapchat message is kept out of history, roaming and self-sync.
        assertFalse(last(p).getConfig().enableHistory || last(p).getConfig().enableRoaming || last(p).getConfig().enableSelfSync);

        click(chat, R.string.input_panel_tip);
        assertTrue(last(p).isTip());
        assertEquals("一条Tip测试消息", last(p).getContent());
        assertFalse(last(p).getConfig().enablePush);
    }

    @Test
    public void shareCardsOpenThePageTheirUrlMapsTo() {
        signInDoctor();
        String p = newPhone(), sd = URLUtils.getSDPath();
        AgentWebActivity page = web(false);
        String[] urls = {"telemedicineSee2.html?name=李四&item=55", "XJDetails.html?id=9", "drug.html?id=3",
                "http://q.example/QuestionnaireManage/Fill?id=1"};
        // The four-argument form sends the card straight into the chat with p.
        for (int i = 0; i < 4; i++) gz(page).sendShareMsg(p, urls[i], "卡片" + i, "内容" + i);
        MessageActivity chat = chat(p);
        assertNotNull(find(chat, "内容0"));
        // Page file names map to local pages, for example XJDetails.html to
        // NewsDetails/NewsXJDetails.html; a full http URL is opened unchanged.
        String[] pages = {sd + "/NewsDetails/telemedicineSee2.html", sd + "/NewsDetails/NewsXJDetails.html",
                sd + "/DiscoverDetails/drug.html", urls[3]};
        // The first card's id comes from its item parameter, 55. The fourth card leaves msgItemId
        // at the third card's value, 3, even though its URL carries id=1.
        String[] ids = {"55", "9", "3", "3"};
        for (int i = 0; i < 4; i++) {
            ((View) find(chat, "卡片" + i).getParent()).performClick();
            assertEquals(pages[i], shadowOf(chat).getNextStartedActivity().getStringExtra("url"));
            assertEquals(ids[i], HApplication.msgItemId);
        }
        // The name parameter of the first card, 李四, is kept as the contact name.
        assertEquals("李四", HApplication.contactName);
    }

    @Test
    public void expandScreenListsTheDoctorsTodos() {
        // The phone number suffix keeps the name unique, so the row checked below can only come
        // from this archive.
        String name = "赵六" + newPhone();
        archive(DOCTOR, name, "1101011990010", 0);
        ExpandActivity a = start(ExpandActivity.class, null);
        waitUntil(() -> find(a, "等级 0") != null);
        ((View) find(a, "等级 0").getParent()).performClick();
        waitUntil(() -> find(a, "新建档案: " + name) != null);
    }
}
