/*
 * Fills in and submits a quick patient record form. When an ID card photo path arrives in the
 * Intent, the image is Base64-encoded, displayed and sent to OCR, and the recognised fields fill
 * the form. If recognition fails, a panel for retrying it is shown. An avatar is picked and
 * cropped, then uploaded as Base64, and the returned path is kept for submission. The
 * verification-code button starts a 60-second countdown. The toolbar action validates the form,
 * builds an Archive with the selected chronic disease entries and posts it. On success it adds the
 * phone number as a friend, then closes the screen whatever that step's outcome.
 */
package com.dortetec.agedhealth.doctor.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.app.AppCache;
import com.dortetec.agedhealth.doctor.util.CountDownTimerUtils;
import com.dortetec.agedhealth.doctor.util.ImageUtil;
import com.dortetec.agedhealth.doctor.util.RegUtil;
import com.dortetec.agedhealth.doctor.util.Util;
import com.netease.nim.uikit.common.api.Api;
import com.netease.nim.uikit.common.api.ApiCode;
import com.netease.nim.uikit.common.api.argModel.Archive;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.netease.nim.uikit.common.okhttp.BaseResp;
import com.netease.nim.uikit.common.okhttp.HttpCallBack;
import com.netease.nim.uikit.common.util.log.L;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nim.uikit.model.DiseaseInfo;
import com.netease.nim.uikit.model.IdCard;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * description：快速建档
 */
public class ArchivesActivity extends BaseActivity {
    /**
     * Base64 text of the ID card photo, set only in initData from the filePath extra; readIdCard
     * sends it.
     */
    private String string64;
    private String path;//idcard path
    /**
     * Server path returned by the avatar upload; createArchive refuses to submit while it is
     * empty.
     */
    private String avatarUrl;
    /**
     * Taken from the phone field at submission, because autoAddFriend later uses it as the account
     * to add.
     */
    private String phone;
    /**
     * Request code that links the image picker result back in onActivityResult.
     */
    private static final int PICK_AVATAR_REQUEST = 14;

    private LinearLayout lin_recognition;
    private ImageView iv_idcard;
    private Button btn_recognition;
    private ImageView iv_head;
    private TextView tv_getVerifyCode;
    private CountDownTimerUtils downTimerUtils;
    private EditText et_name;
    private EditText et_idcard;
    private EditText et_sex;
    private EditText et_nation;
    private EditText et_birth;
    private EditText et_regAddress;
    private EditText et_nowAddress;
    private EditText et_phone;
    private EditText et_verifyCode;
    private EditText et_remark;
    private CheckBox cb_gxy,cb_tnb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archives);

        initView();
        initListener();
        initData();
    }

    private void initView() {
        setToolbarTitle("快速建档");
        setToolbarRight("完成", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createArchive();
            }
        });
        lin_recognition = findView(R.id.lin_recognition);
        iv_idcard = findView(R.id.iv_archive_idcard);
        btn_recognition = findView(R.id.btn_archive_recognition);
        iv_head = findView(R.id.iv_archive_head);
        tv_getVerifyCode = findView(R.id.tv_getVerifyCode);
        et_name = findView(R.id.et_archive_name);
        et_idcard = findView(R.id.et_archive_idcard);
        et_sex = findView(R.id.et_archive_sex);
        et_nation = findView(R.id.et_archive_nation);
        et_birth = findView(R.id.et_archive_birth);
        et_regAddress = findView(R.id.et_archive_regAddress);
        et_nowAddress = findView(R.id.et_archive_nowAddress);
        et_phone = findView(R.id.et_archive_phone);
        et_verifyCode = findView(R.id.et_archive_code);
        et_remark = findView(R.id.et_archive_remark);
        cb_gxy = findView(R.id.cb_archive_gxy);
        cb_tnb = findView(R.id.cb_archive_tnb);

        initListener();
    }

    private void initListener() {
        // Each of these views sends its clicks to onClick below, which dispatches on the view id.
        tv_getVerifyCode.setOnClickListener(this);
        btn_recognition.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit to the phone number clears the typed code, so a code sent to an earlier
                // number is not submitted with a new one.
                et_verifyCode.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getVerifyCode:
                sendVerifyCode();
                break;
            case R.id.btn_archive_recognition:
                readIdCard();
                break;
            case R.id.iv_archive_head:
                // Single image, cropped to 720 by 720, returned through onActivityResult with
                // PICK_AVATAR_REQUEST.
                PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
                option.titleResId = R.string.set_head_image;
                option.crop = true;
                option.multiSelect = false;
                option.cropOutputImageWidth = 720;
                option.cropOutputImageHeight = 720;
                PickImageHelper.pickImage(this, PICK_AVATAR_REQUEST, option);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PICK_AVATAR_REQUEST) {
            // The picker returns the cropped file path under the "file_path" extra.
            String path = data.getStringExtra("file_path");
            uploadAvatar(path);
        }
    }

    private void uploadAvatar(String filePath) {
        Log.d("hyh", "avatarPath: " + filePath);
        // ImageUtil reads the file and Base64-encodes it. The form sends the current account as
        // both UserId and MasterProjectId, with the cached display name and FileType "2".
        String baseString = ImageUtil.bitmapToString(filePath);
        FormBody body = new FormBody.Builder()
                .add("UserId", AppCache.getAccount())
                .add("UserName", NimUserInfoCache.getInstance().getUserInfo(AppCache.getAccount()).getName())
                .add("MasterProjectId", AppCache.getAccount())
                .add("FileType", "2")
                .add("Base64String", baseString)
                .build();

        Api.getInstance().uploadImg(body, new HttpCallBack<BaseResp<String>>() {
            @Override
            public void onSuccess(BaseResp<String> baseResp) {
                closeLoading();
                if (baseResp.getStatus() == ApiCode.SUCCESS) {
                    // The server returns a relative path, which is stored as-is for the archive.
                    // Only the displayed copy gets the image host prefix.
                    avatarUrl = baseResp.getData();
                    Glide.with(ArchivesActivity.this).load("https://images.example:89/" + avatarUrl).into(iv_head);
                } else {
                    showToast(ApiCode.getErrMsg(baseResp.getStatus()));
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                closeLoading();
                showToast(e.toString());
                L.d(e.toString());
            }
        });
    }

    private void sendVerifyCode() {
        String phone = et_phone.getText().toString();
        // The number is checked locally first, so no request is sent for a malformed number.
        if (!RegUtil.isMobileNumber(phone)){
            showToast(getString(R.string.tip_phone_error));
            return;
        }

        showLoading();
        Api.getInstance().getVerifyCode(phone, new HttpCallBack<BaseResp<String>>() {
            @Override
            public void onSuccess(BaseResp<String> baseResp) {
                closeLoading();
                if (baseResp.getStatus() == ApiCode.SUCCESS) {
                    // 60000 ms with 1000 ms ticks runs for 60 one-second ticks on the code button.
                    // The timer is kept in a field so onDestroy can cancel it.
                    downTimerUtils = new CountDownTimerUtils(tv_getVerifyCode,60000L,1000L);
                    downTimerUtils.start();
                } else {
                    showToast(ApiCode.getErrMsg(baseResp.getStatus()));
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                closeLoading();
                showToast(e.toString());
            }
        });
    }

    private void createArchive() {
        // Checks run in order and stop at the first failure: name, ID number, phone format, code,
        // avatar. Each shows the not-null message built by tip.
        if (TextUtils.isEmpty(et_name.getText().toString())){
            showToast(tip(R.string.archives_name));
            return;
        }

        if (TextUtils.isEmpty(et_idcard.getText().toString())){
            showToast(tip(R.string.archives_idcard));
            return;
        }

        if (!RegUtil.isMobileNumber(et_phone.getText().toString())){
            showToast(tip(R.string.archives_phone));
            return;
        }

        if (TextUtils.isEmpty(et_verifyCode.getText().toString())){
            showToast(tip(R.string.archives_phone_verifyCode));
            return;
        }

        if (TextUtils.isEmpty(avatarUrl)){
            showToast(tip(R.string.archives_avatar));
            return;
        }

        // Each checked box adds one DiseaseInfo stamped with the current time and rating 0, type 0
        // for cb_gxy and type 1 for cb_tnb. With both checked the list has two entries; with
        // neither, submission stops.
        List<DiseaseInfo> diseaseInfoList = new ArrayList<>();
        if (cb_gxy.isChecked()){
            DiseaseInfo info = new DiseaseInfo();
            info.setType(0);
            info.setSlowDiseaseRating(0);
            info.setTime(Util.getCurrentTime());
            diseaseInfoList.add(info);
        }
        if (cb_tnb.isChecked()){
            DiseaseInfo info = new DiseaseInfo();
            info.setType(1);
            info.setSlowDiseaseRating(0);
            info.setTime(Util.getCurrentTime());
            diseaseInfoList.add(info);
        }

        if (diseaseInfoList.size() == 0){
            showToast("请选择慢病类型");
            return;
        }

        Archive archive = new Archive();
        archive.setVerificationCode(et_verifyCode.getText().toString());
        archive.setDoctorId(AppCache.getAccount());
        archive.setCreateUserId(AppCache.getAccount());
        phone = et_phone.getText().toString();
        archive.setMobilePhone(phone);
        archive.setUserName(et_name.getText().toString());
        archive.setGender(et_sex.getText().toString());
        // Exactly "汉" maps to "1"; any other text, empty included, maps to "0".
        archive.setNation(et_nation.getText().toString().equals("汉") ? "1" : "0");
        archive.setBirthday(et_birth.getText().toString());
        archive.setCensusRegisterAddress(et_regAddress.getText().toString());
        archive.setPresentAddress(et_nowAddress.getText().toString());
        archive.setIdCard(et_idcard.getText().toString());
        archive.setSlowDisease(diseaseInfoList);
        archive.setRemark(et_remark.getText().toString());
        archive.setHeadImg(avatarUrl);

        // On success the loading indicator stays up through autoAddFriend, which closes it. The
        // failure branches close it here.
        showLoading();
        Api.getInstance().createArchive(archive, new HttpCallBack<BaseResp<String>>() {
            @Override
            public void onSuccess(BaseResp<String> baseResp) {
                if (baseResp.getStatus() == ApiCode.SUCCESS){
                    showToast(getString(R.string.tip_archive_success));
                    // The friend request is sent only after the server has accepted the archive.
                    autoAddFriend();
                }else{
                    closeLoading();
                    showToast(ApiCode.getErrMsg(baseResp.getStatus()));
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                closeLoading();
                showToast(e.toString());
            }
        });
    }

    private void autoAddFriend() {
        String userName = NimUserInfoCache.getInstance().getUserInfo(AppCache.getAccount()).getName();
        // DIRECT_ADD adds the patient's phone number as a friend without a verification step. The
        // greeting carries the doctor's own cached name.
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(phone,
                VerifyType.DIRECT_ADD, "您好,我是" + userName)).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // Success, failure and exception all close the loading indicator and finish, so
                // the screen leaves once the archive exists even if the friend add fails.
                closeLoading();
                finish();
            }

            @Override
            public void onFailed(int code) {
                closeLoading();
                finish();
            }

            @Override
            public void onException(Throwable exception) {
                closeLoading();
                finish();
            }
        });
    }

    private String tip(int resId) {
       // Puts the field label into the tip_not_null format string, so a missing name reports that
       // label inside the shared message.
       return String.format(getString(R.string.tip_not_null), getString(resId));
    }

    private void initData() {
        // Without this extra, OCR does not start automatically and string64 stays unset.
        path = getIntent().getStringExtra("filePath");
        if (path != null) {
            string64 = ImageUtil.bitmapToString(path);
            // The Base64 text is decoded back to bytes so the preview shows exactly the image sent
            // to OCR.
            Glide.with(this).load(Base64.decode(string64, Base64.DEFAULT)).into(iv_idcard);
            readIdCard();
        }
    }

    private void readIdCard() {
        showLoading();
        // The side field is sent as "face" next to the Base64 image.
        FormBody formBody = new FormBody.Builder()
                .add("side", "face")
                .add("base64String", string64)
                .build();

        Api.getInstance().ocrIdCard(formBody, new HttpCallBack<BaseResp<IdCard>>() {
            @Override
            public void onSuccess(BaseResp<IdCard> baseResp) {
                closeLoading();
                if (baseResp.getStatus() == ApiCode.SUCCESS) {
                    // Success hides the recognition panel. A failed status or network error shows
                    // it, so the user can retry with btn_recognition.
                    lin_recognition.setVisibility(View.GONE);
                    fillIdCardContent(baseResp.getData());
                } else {
                    lin_recognition.setVisibility(View.VISIBLE);
                    showToast(baseResp.getMsg());
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                closeLoading();
                lin_recognition.setVisibility(View.VISIBLE);
                showToast(e.toString());
                L.d(e.toString());
            }
        });

    }

    private void fillIdCardContent(IdCard data) {
        // A null result leaves the form untouched.
        if (data == null){
            return;
        }
        et_name.setText(data.getName());
        et_idcard.setText(data.getNum());
        et_sex.setText(data.getSex());
        et_nation.setText(data.getNationality());
        // The OCR birth value goes through Util.formatDate before display.
        et_birth.setText(Util.formatDate(data.getBirth()));
        et_regAddress.setText(data.getAddress());
    }

    @Deprecated
    private void readIdCardMultpart() {
        showLoading();
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), new File(path));
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("side", "face")
                .addFormDataPart("file", "idcard.jpg", requestBody)
                .build();

        Api.getInstance().ocrIdCard(null, new HttpCallBack<BaseResp<IdCard>>() {
            @Override
            public void onSuccess(BaseResp<IdCard> baseResp) {
                closeLoading();
                if (baseResp.getStatus() != ApiCode.SUCCESS) {
                    showToast(ApiCode.getErrMsg(baseResp.getStatus()));
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                closeLoading();
                showToast(e.toString());
                Log.d("hyh", e.toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The timer exists only after a code request succeeded. Cancelling it stops ticks from
        // updating the button after the activity is gone.
        if (downTimerUtils != null) {
            downTimerUtils.cancel();
        }
        super.onDestroy();
    }
}
