/*
 * Bridges a WebView page to the app: each @JavascriptInterface method can be called from
 * JavaScript once the object is added to a WebView. The getters hand the page values kept in
 * Preferences and in static HApplication fields, some packed as JSON strings. The other methods
 * act on the Activity given to the constructor: they open LandspaceWebActivity or a P2P chat,
 * finish it, set its result, or send a share message through the NIM message service. Each getter
 * returns whatever its field holds at call time, so the page sees the contact that is currently
 * set.
 */
package com.dortetec.agedhealth.doctor.model;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dortetec.agedhealth.doctor.app.HApplication;
import com.dortetec.agedhealth.doctor.common.LandspaceWebActivity;
import com.dortetec.agedhealth.doctor.config.Preferences;
import com.dortetec.agedhealth.doctor.session.SessionHelper;
import com.dortetec.agedhealth.doctor.session.extension.ShareAttachment;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class JSInterface {

    public static final String WEB_URL = "webUrl";
    public static final String WEB_TITLE = "webTitle";

    /**
     * Activity on which toasts, startActivity, finish and setResult are invoked.
     */
    private Activity context;

    public JSInterface(Activity context) {
        this.context = context;
    }

    @JavascriptInterface
    public void hideToolbar() {
        try {
            Log.d("hyh","hideToolbar");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void finish() {
        context.finish();
    }

    @JavascriptInterface
    public String getTicket() {
        // Hands the page the stored ticket from Preferences, the same value the activities pass to
        // Api calls.
        return Preferences.getKeyTicket();
    }

    @JavascriptInterface
    public void showToast(String msg) {
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void landSpaceData(String title,String url) {
        Intent intent = new Intent(context, LandspaceWebActivity.class);
        intent.putExtra(WEB_TITLE, title);
        intent.putExtra(WEB_URL, url);
        context.startActivity(intent);
    }

    //分享视频的时候传到web webView回调
    @JavascriptInterface
    public void sendShareMsg(String id, String title, String content) {
        Intent intent = new Intent();
        intent.putExtra("url", id).putExtra("title", title).putExtra("content", content);
        Log.e("msg", "sendShareMsg: "+title);
        context.setResult(Activity.RESULT_OK, intent);
    }

    //根据聊天里面的账号发送视频的所有内容
    @JavascriptInterface
    public void sendShareMsg(String account, String id, String title, String content) {
        Log.d("hyh","sharedMsg ...");
        // The id becomes the attachment's URL, and the attachment is wrapped in a custom P2P
        // message addressed to the given account.
        ShareAttachment shareAttachment = new ShareAttachment();
        shareAttachment.setContent(content);
        shareAttachment.setTitle(title);
        shareAttachment.setUrl(id);

        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, shareAttachment);
        //进行缓存，防止没有对方信息
        NimUserInfoCache.getInstance().getUserInfoFromRemote(account, null);
        NIMClient.getService(MsgService.class).sendMessage(message, true);

    }

    //获取每个聊天窗对应的医嘱项id
    @JavascriptInterface
    public String sendItemIdToH5() {
        return HApplication.msgItemId;
    }

    //获取患者的姓名
    @JavascriptInterface
    public String PatientName(){
       return HApplication.contactName;
    }

    @JavascriptInterface
    public String sendDoctorInfoToH5(){
        JSONObject object = new JSONObject();
        object.put("name",HApplication.contactName);
        object.put("id",HApplication.contactId);
        Log.e("send", "sendDoctorInfoToH5: "+object.toJSONString() );
        return object.toJSONString();
    }

    @JavascriptInterface
    public String getIdCard(){
        return HApplication.idCard;
    }

    //获取医嘱的人信息
    @JavascriptInterface
    public String getMyinfo(){
        // Same JSON shape as sendDoctorInfoToH5, but filled from HApplication.userName and uid.
        JSONObject obj = new JSONObject();
        obj.put("name",HApplication.userName);
        obj.put("id",HApplication.uid);
        return obj.toJSONString();
    }

    //app判断是不是医生的方法
    @JavascriptInterface
    public boolean isDoctor(){
        return true;
    }

    //获取正在聊天窗口的患者ID
    @JavascriptInterface
    public String getPatientId(){
        return HApplication.contactId;
    }

    //打开聊天窗
    @JavascriptInterface
    public void sendMsg(String accid) {
        // All hyphens are stripped before the chat opens, e.g. "ab-12-cd" becomes "ab12cd".
        String id = accid.replace("-","");
        Log.e("===", id);
        SessionHelper.startP2PSession(context,id);
    }

    //获取webSocket连接地址
    @JavascriptInterface
    public String getWsAddress(){
        return Preferences.getWsurl();

    }

    //获取签名地址
    @JavascriptInterface
    public String getSignAddress(){
        return Preferences.getSignurl();
    }
}
