/*
 * Looks up an account on the IM server using the typed text, and opens its profile when it exists;
 * otherwise an alert says the user does not exist. A progress dialog covers the request and is
 * dismissed on each of the three outcomes.
 */
package com.dortetec.agedhealth.doctor.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.common.BaseActivity;
import com.netease.nim.uikit.common.api.ApiCode;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * 添加好友: looks an account up and opens its profile.
 */
public class AddFriendActivity extends BaseActivity {
    private EditText accountEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        setToolbarTitle("添加好友");
        accountEt = findView(R.id.add_friend_account);
        findView(R.id.add_friend_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.add_friend_search) {
            // Spaces at both ends and every hyphen are removed, so " ab-12 " is searched as ab12.
            searchUser(accountEt.getText().toString().trim().replace("-", ""));
        }
    }

    private void searchUser(final String account) {
        DialogMaker.showProgressDialog(this, null, false);
        NimUserInfoCache.getInstance().getUserInfoFromRemote(account, new RequestCallback<NimUserInfo>() {
            @Override
            public void onSuccess(NimUserInfo param) {
                DialogMaker.dismissProgressDialog();
                // A null result and the fixed account checked here are both treated as not found.
                if (param != null && !account.equals("15100000000")) {
                    UserProfileActivity.start(AddFriendActivity.this, account);
                } else {
                    EasyAlertDialogHelper.showOneButtonDiolag(AddFriendActivity.this, R.string.user_not_exsit,
                            R.string.user_tips, R.string.ok, false, null);
                }
            }

            @Override
            public void onFailed(int code) {
                DialogMaker.dismissProgressDialog();
                // The failure code is turned into display text by ApiCode.getErrMsg.
                showToast(ApiCode.getErrMsg(code));
            }

            @Override
            public void onException(Throwable exception) {
                DialogMaker.dismissProgressDialog();
                showToast("on exception:" + exception.getMessage());
            }
        });
    }
}
