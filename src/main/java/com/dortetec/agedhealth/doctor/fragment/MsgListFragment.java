/*
 * Shows the home message tab: the UIKit recent-contacts list embedded as a child fragment, plus
 * two links that open local HTML pages in a web activity. Views are looked up in
 * onActivityCreated, once the layout from onCreateView exists, and an online-status observer is
 * registered there and removed in onDestroy. A status that will not log in again by itself clears
 * the saved token and sends the user back to login. onActivityResult turns a returned share
 * payload into one custom message per chosen user.
 */
package com.dortetec.agedhealth.doctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.app.HApplication;
import com.dortetec.agedhealth.doctor.common.AgentWebActivity;
import com.dortetec.agedhealth.doctor.config.Preferences;
import com.dortetec.agedhealth.doctor.login.LoginActivity;
import com.dortetec.agedhealth.doctor.session.LogoutHelper;
import com.dortetec.agedhealth.doctor.session.extension.ShareAttachment;
import com.dortetec.agedhealth.doctor.util.URLUtils;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;

/**
 * 首页消息列表
 */
public class MsgListFragment extends BaseFragment {
    /**
     * Hidden in findViews and hidden again on statuses that still auto-login; nothing in this
     * class shows it.
     */
    private View notifyBar;
    private TextView notifyBarText;
    private TextView inhabitant;
    private TextView planTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg_list, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the layout only after onCreateView has returned, which is why lookups
        // happen here.
        findViews();
        registerObservers(true);
        addRecentContactsFragment();
    }

    @Override
    public void onDestroy() {
        registerObservers(false);
        super.onDestroy();
    }

    private void addRecentContactsFragment() {
        // The child fragment manager ties the list to this fragment's lifecycle, and replace
        // leaves one list in the container rather than stacking copies.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.recent_contacts_container, new RecentContactsFragment())
                .commit();
    }

    private void registerObservers(boolean register) {
        // The same observer instance is passed both times, so false removes exactly what true
        // added.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
    }

    private void findViews() {
        notifyBar = getView().findViewById(R.id.status_notify_bar);
        notifyBarText = getView().findViewById(R.id.status_desc_label);
        notifyBar.setVisibility(View.GONE);
        inhabitant = getView().findViewById(R.id.msglist_inhabitant);
        planTv = getView().findViewById(R.id.msglist_plan);

        planTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page path is URLUtils.getSDPath() plus a fixed relative file, and the title
                // extra is empty.
                Intent intent = new Intent(getActivity(), AgentWebActivity.class)
                        .putExtra("url", URLUtils.getSDPath() + "/HealthPlan/AddPlans.html")
                        .putExtra("title", "");
                startActivity(intent);
            }
        });

        inhabitant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AgentWebActivity.class)
                        .putExtra("url", URLUtils.getSDPath() + "/DetailsPage/LabelManagement.html")
                        .putExtra("title", "");
                startActivity(intent);
            }
        });
    }

    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // Statuses that will not auto-login go to kickOut; every other status only hides the
            // notify bar.
            if (code.wontAutoLogin()) {
                kickOut(code);
            } else {
                notifyBar.setVisibility(View.GONE);
            }
        }
    };

    private void kickOut(StatusCode code) {
        // The saved token is cleared first, for every status that reaches here; only PWD_ERROR and
        // KICKOUT show a toast, and all statuses then log out.
        Preferences.saveUserToken("");
        if (code == StatusCode.PWD_ERROR) {
            LogUtil.e("Auth", "user password error");
            Toast.makeText(getActivity(), R.string.login_failed, Toast.LENGTH_SHORT).show();
        } else if (code == StatusCode.KICKOUT) {
            Toast.makeText(getActivity(), R.string.kick_out, Toast.LENGTH_SHORT).show();
            LogUtil.i("Auth", "Kicked!");
        }
        onLogout();
    }


    private void onLogout() {
        // 清理缓存&注销监听
        LogoutHelper.logout();

        // 启动登录
        LoginActivity.start(getActivity(), true);
        // Finishing the host activity keeps back navigation from returning to the logged-out
        // screen.
        getActivity().finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 100 with RESULT_OK, reading the content, title, url and users
        // extras.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            ShareAttachment attachment = new ShareAttachment();
            attachment.setContent(data.getStringExtra("content"));
            attachment.setTitle(data.getStringExtra("title"));
            attachment.setUrl(data.getStringExtra("url"));
            Log.e("msg", "onActivityResult: " + attachment.getUrl());
            ArrayList<String> user = data.getStringArrayListExtra("users");
            String url = data.getStringExtra("url");
            // URLs containing "QuestionnaireManage" leave msgItemId unchanged; any other URL
            // stores everything from "?id=" to the end, e.g. "page.html?id=42" gives "?id=42".
            if (!url.contains("QuestionnaireManage")) {
                HApplication.msgItemId = url.substring(url.indexOf("?id="), url.length());
            }
            Log.e("id", "onActivityResult: " + HApplication.msgItemId);
            // Sends one P2P custom message per selected user, with dashes stripped from each
            // account just as a scan result is.
            for (int i = 0; i < user.size(); i++) {
                Log.e("user" + i, "onActivityResult: " + user.get(i));
                String account = user.get(i).replace("-", "");
                IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, attachment);
                // The user info request has no callback, so the send below does not wait for its
                // result.
                NimUserInfoCache.getInstance().getUserInfoFromRemote(account, null);
                NIMClient.getService(MsgService.class).sendMessage(message, true);
            }
        }
    }
}
