/*
 * Configures the IM UI kit's chat screens and opens them. init builds the list of input-panel
 * actions and maps the two custom attachment types to their message-row views. The start methods
 * hand off to NimUIKit. getIdNum is a side path: it asks the server for the chat partner's ID-card
 * number, stores it in the static HApplication.idCard, and then opens the given URL in
 * AgentWebActivity.
 */
package com.dortetec.agedhealth.doctor.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortetec.agedhealth.doctor.app.HApplication;
import com.dortetec.agedhealth.doctor.common.AgentWebActivity;
import com.dortetec.agedhealth.doctor.config.Preferences;
import com.dortetec.agedhealth.doctor.session.action.AppointmentAction;
import com.dortetec.agedhealth.doctor.session.action.ConsultAction;
import com.dortetec.agedhealth.doctor.session.action.GuessAction;
import com.dortetec.agedhealth.doctor.session.action.HealthDataAction;
import com.dortetec.agedhealth.doctor.session.action.HealthPlanAction;
import com.dortetec.agedhealth.doctor.session.action.KnowledgeAction;
import com.dortetec.agedhealth.doctor.session.action.PropagandaActions;
import com.dortetec.agedhealth.doctor.session.action.QuestionnareAction;
import com.dortetec.agedhealth.doctor.session.action.SignAcion;
import com.dortetec.agedhealth.doctor.session.action.SnapChatAction;
import com.dortetec.agedhealth.doctor.session.action.TipAction;
import com.dortetec.agedhealth.doctor.session.extension.GuessAttachment;
import com.dortetec.agedhealth.doctor.session.extension.ShareAttachment;
import com.dortetec.agedhealth.doctor.session.viewholder.MsgViewHolderGuess;
import com.dortetec.agedhealth.doctor.session.viewholder.MsgViewHolderShare;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.api.Api;
import com.netease.nim.uikit.common.okhttp.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Sets up the chat screens (actions, custom message rows) and opens them.
 */
public class SessionHelper {

    /**
     * Must run before any chat screen opens, so that the actions and row views are registered.
     */
    public static void init() {
        List<BaseAction> actions = new ArrayList<>();
        // The eleven actions are passed to the kit in exactly this list order.
        actions.add(new AppointmentAction());
        actions.add(new ConsultAction());
        actions.add(new GuessAction());
        actions.add(new HealthDataAction());
        actions.add(new HealthPlanAction());
        actions.add(new KnowledgeAction());
        actions.add(new PropagandaActions());
        actions.add(new QuestionnareAction());
        actions.add(new SignAcion());
        actions.add(new SnapChatAction());
        actions.add(new TipAction());
        NimUIKit.setSessionActions(actions);

        // Messages carrying a ShareAttachment or GuessAttachment are drawn with these row classes.
        // Any other custom attachment has no row registered here.
        NimUIKit.registerMsgItemViewHolder(ShareAttachment.class, MsgViewHolderShare.class);
        NimUIKit.registerMsgItemViewHolder(GuessAttachment.class, MsgViewHolderGuess.class);
    }

    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }

    public static void startTeamSession(Context context, String teamId) {
        NimUIKit.startTeamSession(context, teamId);
    }

    /** Fetches the id-card number of the chat partner, keeps it for the web page, then opens url. */
    public static void getIdNum(final Activity activity, String account, final String url) {
        // Sends the stored login ticket along with the partner's account.
        Api.getInstance().getIdCard(Preferences.getKeyTicket(), account, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String resp) {
                JSONObject json = JSON.parseObject(resp);
                // A code of 1 means success. Anything else shows the server's msg text and opens
                // nothing.
                if (json.getIntValue("code") == 1) {
                    // Stored in a static field rather than an intent extra, so the web screen and
                    // anything else can read the last fetched number.
                    HApplication.idCard = json.getJSONObject("obj").getString("IdCard");
                    activity.startActivity(new Intent(activity, AgentWebActivity.class).putExtra("url", url));
                } else {
                    Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Network errors show the exception's toString in a toast and do not open the
                // page.
                Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
