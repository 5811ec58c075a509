/*
 * Shows one IM account's avatar and name, and offers two buttons: add the account as a friend, or
 * open a one-to-one chat with it. Callers open it through start(), which puts the account into the
 * intent. onCreate reads the account back into a field, and the click handler and addFriend use
 * that field.
 */
package com.dortetec.agedhealth.doctor.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.common.BaseActivity;
import com.dortetec.agedhealth.doctor.session.SessionHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;

/**
 * A user's profile: avatar, name, add as friend, chat.
 */
public class UserProfileActivity extends BaseActivity {
    private static final String EXTRA_ACCOUNT = "account";
    private String account;

    /**
     * Puts the account into the intent under EXTRA_ACCOUNT, the same key onCreate reads, so this
     * is the one way to give the screen its account.
     */
    public static void start(Context context, String account) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        setToolbarTitle("详细资料");
        // When the screen was started without the extra, account is null, and the avatar, name,
        // add and chat calls below all receive that null.
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        HeadImageView avatar = findView(R.id.user_profile_avatar);
        avatar.loadBuddyAvatar(account);
        TextView name = findView(R.id.user_profile_name);
        name.setText(UserInfoHelper.getUserName(account));
        // The activity itself is the listener for both buttons, so every click goes through
        // onClick below.
        findView(R.id.user_profile_add).setOnClickListener(this);
        findView(R.id.user_profile_chat).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Calls the base handler first, so anything BaseActivity does on a click still happens
        // before the switch runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.user_profile_add:
                addFriend();
                break;
            case R.id.user_profile_chat:
                SessionHelper.startP2PSession(this, account);
                break;
        }
    }

    private void addFriend() {
        // DIRECT_ADD with an empty message asks the server to add the friend without a
        // verification request. The result is reported only as a toast and is not kept anywhere.
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(account, VerifyType.DIRECT_ADD, ""))
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        showToast("添加成功");
                    }

                    // A failure code and an exception both give the user the same 添加失败 toast.
                    @Override
                    public void onFailed(int code) {
                        showToast("添加失败");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        showToast("添加失败");
                    }
                });
    }
}
