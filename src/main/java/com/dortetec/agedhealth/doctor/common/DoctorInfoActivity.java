/*
 * Shows the signed-in doctor's profile (avatar, real name, masked phone number and a grid of skill
 * marks) and lets the doctor replace the avatar or open the phone-change screen. onCreate builds
 * the views and loads the skill marks once, while onResume re-fetches the profile every time the
 * screen returns, so a changed phone number shows up after coming back. Tapping the avatar opens a
 * cropping image picker. The picked file's path comes back in onActivityResult, which uploads the
 * file to NOS storage, writes the returned URL into the IM profile, sends it to the backend and
 * then reloads the avatar.
 */
package com.dortetec.agedhealth.doctor.common;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.adapter.SkillMarkAdapter;
import com.dortetec.agedhealth.doctor.app.AppCache;
import com.dortetec.agedhealth.doctor.config.Preferences;
import com.dortetec.agedhealth.doctor.contact.helper.UserUpdateHelper;
import com.netease.nim.uikit.common.api.Api;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.netease.nim.uikit.common.okhttp.BaseResp;
import com.netease.nim.uikit.common.okhttp.HttpCallBack;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nim.uikit.model.SkillMark;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DoctorInfoActivity extends BaseActivity {
    // 请求UId
    private final static int REQUEST_CODE_UID = 1;

    private HeadImageView headIv;
    private TextView nameTv,phoneTv;
    private RecyclerView skill_layout;
    private LinearLayout lin_phone;
    /**
     * The adapter keeps a reference to this same list, so getSkillMarks refills it in place
     * instead of assigning a new list.
     */
    SkillMarkAdapter adapter;
    List<SkillMark> list;

    /**
     * 更新头像
     */
    private AbortableFuture<String> uploadAvatarFuture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_info);
        setToolbarTitle("个人信息");
        // initView must run before getSkillMarks, because the request callback fills the list and
        // the adapter created here.
        initView();
        getSkillMarks();
    }

    private void initView() {
        headIv = findView(R.id.userin_headIv);
        // The activity itself is the listener, and onClick picks the action by view id.
        headIv.setOnClickListener(this);
        nameTv = findView(R.id.doctor_tv_name);
        phoneTv = findView(R.id.doctor_tv_phone);
        skill_layout = findView(R.id.skill_layout);
        lin_phone = findView(R.id.info_lin_phone);
        // No refresh is done here, because onResume fetches the profile again when the user comes
        // back from ChangePhoneActivity.
        lin_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DoctorInfoActivity.this,ChangePhoneActivity.class));
            }
        });

        // With HORIZONTAL orientation the span count gives the number of rows, so the tags sit in
        // two rows and scroll sideways.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        skill_layout.setLayoutManager(staggeredGridLayoutManager);
        list = new ArrayList<>();
        adapter = new SkillMarkAdapter(list);
        skill_layout.setAdapter(adapter);
        // Adds a 16px margin on every side of each tag, so two neighbouring tags end up 32px
        // apart.
        skill_layout.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = 16;
                outRect.right = 16;
                outRect.bottom = 16;
                outRect.top = 16;
            }
        });

    }
    private void getDoctorInfo() {
        showLoading();
        // Shows the cached avatar at once, before the profile request comes back.
        headIv.loadBuddyAvatar(AppCache.getAccount());
        Api.getInstance().getUserInfo(Preferences.getKeyTicket(), new HttpCallBack<String>() {
            @Override
            public void onSuccess(String resp) {
                closeLoading();
                Log.e("userinfo", "onSuccess: "+resp );

                JSONObject jsonObject = JSON.parseObject(resp);
                // Both values are read from obj.relEntity, and the Account field is used as the
                // phone number.
                String name = jsonObject.getJSONObject("obj").getJSONObject("relEntity").getString("RealName");
                String phone = jsonObject.getJSONObject("obj").getJSONObject("relEntity").getString("Account");
                if (!TextUtils.isEmpty(phone)){
                    Preferences.savePhone(phone);
                }
                if (!TextUtils.isEmpty(name)){
                    nameTv.setText(name);
                    NimUserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(AppCache.getAccount());
                    // Writes the name to the IM profile only when no cached entry exists or the
                    // cached name differs, which avoids an update on every resume.
                    if (userInfo == null || !name.equals(userInfo.getName())){
                        UserUpdateHelper.update(UserInfoFieldEnum.Name, name, null);
                    }
                }
                if (!TextUtils.isEmpty(phone)) {
                    // Keeps the first three characters and everything from index 7 on, so an
                    // 11-digit number shows as three digits, four asterisks and the last four
                    // digits.
                    phoneTv.setText(phone.substring(0,3)+"****"+phone.substring(7,phone.length()));
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                closeLoading();
                Log.e("userinfoerror", "onError: "+e.toString() );
                showToast("获取信息失败"+e.toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick gives a result code other than RESULT_OK and is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_UID:
                    // The picker returns the cropped image's path under the "file_path" extra.
                    String file_path = data.getStringExtra("file_path");
                    Log.e("pathi", "onActivityResult: "+file_path);
                    updateHeaderToIm(file_path);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userin_headIv:
                PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
                option.titleResId = R.string.set_head_image;
                // Crops the picked image to a single 720x720 square.
                option.crop = true;
                option.multiSelect = false;
                option.cropOutputImageWidth = 720;
                option.cropOutputImageHeight = 720;
                PickImageHelper.pickImage(DoctorInfoActivity.this,REQUEST_CODE_UID, option);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the profile is
        // fetched at least once.
        getDoctorInfo();
        headIv.loadBuddyAvatar(AppCache.getAccount());
    }

    /**
     * 更新用户头像
     *
     * @param path 图片地址
     */
    private void updateHeaderToIm(String path) {

        File file = new File(path);
        if (file == null) {
            return;
        }
        // Uploads the file as JPEG, and the callback receives the stored file's URL.
        uploadAvatarFuture = NIMClient.getService(NosService.class).upload(file,"image/jpeg");
        uploadAvatarFuture.setCallback(new RequestCallbackWrapper<String>() {
            @Override
            public void onResult(int code, final String url, Throwable exception) {
                Log.e("xiugai", "onResult: "+code+url );
                // The IM profile is updated only after both a 200 code and a non-empty URL;
                // anything else counts as a failed upload.
                if (code == 200 && !TextUtils.isEmpty(url)) {
                    UserUpdateHelper.update(UserInfoFieldEnum.AVATAR, url, new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {
                            if (code == 200) {
                                Toast.makeText(DoctorInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                // Sends the new URL to the backend with a null callback, so its
                                // outcome is not checked.
                                Api.getInstance().updateHeader(Preferences.getKeyTicket(), url, null);
                                onUpdateDone();
                            } else {
                                Toast.makeText(DoctorInfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Toast.makeText(DoctorInfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    // After a failed upload, the pending future is cleared and the current avatar
                    // is shown again.
                    onUpdateDone();
                }

            }
        });
    }

    private void getSkillMarks() {
        Api.getInstance().getSkillMarks(Preferences.getKeyTicket(), new HttpCallBack<BaseResp<List<SkillMark>>>() {
            @Override
            public void onSuccess(BaseResp<List<SkillMark>> resp) {
                // Replaces the contents of the adapter's own list and then tells the adapter to
                // redraw.
                list.clear();
                list.addAll(resp.getObj());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.e("skill", "onError: "+e.toString() );
                showToast(e.toString());

            }
        });
    }

    /**
     * Clears the finished upload and reloads the avatar for the account, so a newly set URL is
     * displayed.
     */
    private void onUpdateDone() {
        uploadAvatarFuture = null;
        headIv.loadBuddyAvatar(AppCache.getAccount());
    }

}
