/*
 * Builds the request for each server call of the app and hands it to the shared OkHttpUtil
 * instance, together with the caller's HttpCallBack. Most methods copy their arguments into an
 * okhttp3 FormBody under the exact field names the server expects and post it to a URL constant
 * from ApiUrl. createArchive and saveModel instead pass a model object to sendPostModel, while
 * ocrIdCard and uploadImg forward a FormBody the caller has already built. Methods with a tag
 * argument call the overload that also receives that tag. The HttpCallBack type argument fixes the
 * response type each caller expects, either a BaseResp wrapper or a plain String.
 */
package com.netease.nim.uikit.common.api;

import com.netease.nim.uikit.common.api.argModel.Archive;
import com.netease.nim.uikit.common.okhttp.BaseResp;
import com.netease.nim.uikit.common.okhttp.HttpCallBack;
import com.netease.nim.uikit.common.okhttp.OkHttpUtil;
import com.netease.nim.uikit.common.okhttp.Page;
import com.netease.nim.uikit.model.HealthInfo;
import com.netease.nim.uikit.model.IdCard;
import com.netease.nim.uikit.model.ImInfo;
import com.netease.nim.uikit.model.LoginInfo;
import com.netease.nim.uikit.model.ModelListItem;
import com.netease.nim.uikit.model.Patient;
import com.netease.nim.uikit.model.PlanContent;
import com.netease.nim.uikit.model.PlanTypeBean;
import com.netease.nim.uikit.model.PostModel;
import com.netease.nim.uikit.model.SkillMark;
import com.netease.nim.uikit.model.Team;
import com.netease.nim.uikit.model.Todo;
import com.netease.nim.uikit.model.TodoTask;
import com.netease.nim.uikit.model.User;
import com.netease.nim.uikit.model.enums.FocusStatus;

import java.util.List;

import okhttp3.FormBody;

/**
 * Holds no request state of its own, so one shared instance from getInstance serves all callers;
 * every method is a thin mapping from arguments to one OkHttpUtil call.
 */
public class Api implements IApi {

    /**
     * Declared volatile so that an Api assigned by one thread is seen fully built by threads that
     * read the field later.
     */
    private static volatile Api instance;

    /**
     * Creates the instance lazily on first use and returns the stored one on later calls.
     */
    public static Api getInstance() {
        if (instance == null) {
            // A new Api is assigned while holding the lock on Api.class; a non-null field skips
            // the lock entirely.
            synchronized (Api.class) {
                instance = new Api();
            }
        }
        return instance;
    }

    /**
     * Posts three form fields, lower-camel-case names included, to URL_LOGIN; accountType always
     * comes from ApiUrl.USER_TYPE rather than from the caller.
     */
    @Override
    public void login(String account, String password, HttpCallBack<BaseResp<User>> back) {
        FormBody body = new FormBody.Builder()
                .add("account", account)
                .add("password", password)
                .add("accountType", ApiUrl.USER_TYPE)
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.URL_LOGIN, body, back);
    }

    @Override
    public void getTodoList(String userId, HttpCallBack<BaseResp<List<Todo>>> back) {
        FormBody body = new FormBody.Builder()
                .add("UserId", userId)
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.URL_TODO_LIST, body, back);
    }

    @Override
    public void getDoctorTodoList(String doctorId, HttpCallBack<BaseResp<List<TodoTask>>> back) {
        FormBody body = new FormBody.Builder()
                .add("DoctorId", doctorId)
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.URL_TODO_LIST_Doctor, body, back);
    }

    @Override
    public void getTodoRead(String messageId, HttpCallBack<BaseResp<String>> back) {
        FormBody body = new FormBody.Builder()
                .add("MessageId", messageId)
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.URL_TODO_READ, body, back);
    }

    /**
     * The int page values are turned into decimal text by string concatenation, e.g. pageIndex 2
     * and pageSize 20 are sent as "2" and "20".
     */
    @Override
    public void getHealthInfos(int pageIndex, int pageSize, HttpCallBack<BaseResp<Page<HealthInfo>>> back) {
        FormBody body = new FormBody.Builder()
                .add("pageIndex", "" + pageIndex)
                .add("pageSize", "" + pageSize)
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.URL_HEALTH_INFOS, body, back);
    }

    /**
     * focusStatus is sent as its decimal text, so the caller must pass the numeric code the server
     * uses for the wanted status.
     */
    @Override
    public void getPatientList(String doctorId, int focusStatus, HttpCallBack<BaseResp<List<Patient>>> back) {
        FormBody body = new FormBody.Builder()
                .add("DoctorId", doctorId)
                .add("FocusStatus", "" + focusStatus)
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.URL_PATIENT_LIST, body, back);
    }



    /**
     * The caller builds the whole body, so the field names for the ID-card image are set outside
     * this method.
     */
    @Override
    public void ocrIdCard(FormBody body, HttpCallBack<BaseResp<IdCard>> back) {
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.URL_OCR_IDCARD, body, back);
    }

    @Override
    public void getVerifyCode(String mobileCode, HttpCallBack<BaseResp<String>> back) {
        FormBody body = new FormBody.Builder()
                .add("MobileCode", mobileCode)
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.URL_CODE, body, back);
    }

    /**
     * Sends an Archive object through sendPostModel instead of a form; the way it is encoded is
     * decided inside OkHttpUtil.
     */
    @Override
    public void createArchive(Archive archive , HttpCallBack<BaseResp<String>> back) {
        OkHttpUtil.getInstance().sendPostModel(ApiUrl.URL_CREATE_ARCHIVE, archive, back);
    }

    @Override
    public void uploadImg(FormBody body, HttpCallBack<BaseResp<String>> back) {
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.URL_UPLOAD_IMG, body, back);
    }

    /**
     * The FocusStatus enum is sent as the text returned by its toString(), so changing that method
     * or renaming a constant changes what the server receives.
     */
    @Override
    public void addFocus(String doctorId, String userId, FocusStatus status, HttpCallBack<BaseResp<String>> back) {
        FormBody body = new FormBody.Builder()
                .add("DoctorId", doctorId)
                .add("UserId", userId)
                .add("FocusStatus", "" + status)
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.URL_ADD_FOCUS, body, back);
    }

    /**
     * Shares URL_PWD_MODIFY with changePwd but sends a different set of fields, including the old
     * password and the fixed AccountType.
     */
    @Override
    public void modifyPwd(String verificationCode, String userId, String oldPwd, String newPwd, HttpCallBack<BaseResp<String>> back) {
        FormBody body = new FormBody.Builder()
                .add("VerificationCode", verificationCode)
                .add("UserId", userId)
                .add("OldPwd", oldPwd)
                .add("NewPwd", newPwd)
                .add("AccountType", ApiUrl.USER_TYPE)
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.URL_PWD_MODIFY, body, back);
    }

    @Override
    public void getGroups(String userId, HttpCallBack<BaseResp<List<Team>>> back) {
        FormBody body = new FormBody.Builder()
                .add("userId", userId)
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.URL_MY_TEAM, body, back);
    }

    /**
     * Unlike modifyPwd it needs no old password, only the verification code, and posts to
     * URL_PWD_RESET.
     */
    @Override
    public void resetPwd(String userId, String verificationCode, String newPwd, HttpCallBack<BaseResp<String>> back) {
        FormBody body = new FormBody.Builder()
                .add("VerificationCode", verificationCode)
                .add("UserId", userId)
                .add("NewPwd", newPwd)
                .add("AccountType", ApiUrl.USER_TYPE)
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.URL_PWD_RESET, body, back);

    }

    /**
     * The same password value is sent under both password and passwords, so the server receives an
     * entry and its confirmation that always match.
     */
    @Override
    public void regist(String mobileCode, String password, String securityCode, HttpCallBack<BaseResp<String>> back) {
        FormBody body = new FormBody.Builder()
                .add("MobileCode", mobileCode)
                .add("password", password)
                .add("passwords",password)
                .add("SecurityCode", securityCode)
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.URL_REGIST, body, back);
    }

    /**
     * Only keyword goes into the body; tag is passed as the second argument of sendPostForm, and
     * the parameter order here puts tag after keyword unlike the other tagged methods.
     */
    @Override
    public void getImUserId(String keyword, String tag, HttpCallBack<BaseResp<List<ImInfo>>> back) {
        FormBody body = new FormBody.Builder()
                .add("Keyword", keyword)
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.get_im_user_id, tag, body, back);
    }

    /**
     * The callback is typed on String rather than BaseResp, so the caller receives the response in
     * that form.
     */
    @Override
    public void updateUserInfo(String tag, String nickName,String userId, HttpCallBack<String> back) {
        FormBody body = new FormBody.Builder()
                .add("NickName", nickName)
                .add("UserId", userId)
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.update_user_info, tag, body, back);
    }

    @Override
    public void updatePhone(String tag, String userId, String mobileCode, String securityCode,  HttpCallBack<BaseResp<String>> back) {
        FormBody body = new FormBody.Builder()
                .add("UserId", userId)
                .add("MobileCode", mobileCode)
                .add("SecurityCode", securityCode)
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.update_phone, tag, body, back);
    }

    /**
     * Posts the same body to the same URL_CODE as getVerifyCode; the two differ only in the
     * callback type, String here versus BaseResp<String>.
     */
    @Override
    public void verify(String mobileCode, HttpCallBack<String> back) {
        FormBody body = new FormBody.Builder()
                .add("MobileCode", mobileCode)
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.URL_CODE, body, back);
    }

    /**
     * Posts to URL_LOGIN like login but with the field names UserType, UserName and Password, with
     * UserType fixed to ApiUrl.USER_TYPE.
     */
    @Override
    public void MLogin(String userName, String password, HttpCallBack<BaseResp<LoginInfo>> back) {
        FormBody body = new FormBody.Builder()
                .add("UserType", ApiUrl.USER_TYPE)
                .add("UserName", userName)
                .add("Password", password)
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.URL_LOGIN, body, back);
    }

    /**
     * The body carries no data from the caller; the call is identified by its URL and tag alone.
     */
    @Override
    public void getUserInfo(String tag, HttpCallBack<String> back) {
        FormBody body = new FormBody.Builder()
                .add("", "")
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.get_user_info, tag, body, back);
    }

    @Override
    public void checkVerify(String tag, String mobileCode, String securityCode, HttpCallBack<BaseResp<String>> back) {
        FormBody body = new FormBody.Builder()
                .add("MobileCode", mobileCode)
                .add("SecurityCode", securityCode)
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.check_code, tag, body, back);
    }

    @Override
    public void getSkillMarks(String tag, HttpCallBack<BaseResp<List<SkillMark>>> back) {
        FormBody body = new FormBody.Builder()
                .add("", "")
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.get_marks, tag, body, back);
    }

    @Override
    public void getModel(String tag, HttpCallBack<BaseResp<List<PlanContent>>> back) {
        FormBody body = new FormBody.Builder()
                .add("", "")
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.get_model, tag, body, back);
    }

    @Override
    public void getPlanType(String tag, HttpCallBack<BaseResp<List<PlanTypeBean>>> back) {
        FormBody body = new FormBody.Builder()
                .add("", "")
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.get_plan_type, tag, body, back);
    }

    /**
     * Like createArchive, the model object goes through sendPostModel, here the overload that also
     * takes the tag.
     */
    @Override
    public void saveModel(String tag, PostModel model, HttpCallBack<BaseResp<String>> back) {
        OkHttpUtil.getInstance().sendPostModel(ApiUrl.save_model, tag, model, back);
    }

    @Override
    public void getModelList(String tag, HttpCallBack<BaseResp<List<ModelListItem>>> back) {
        FormBody body = new FormBody.Builder()
                .add("", "")
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.get_model_list, tag, body, back);
    }

    @Override
    public void getIdCard(String tag, String keyword, HttpCallBack<String> back) {
        FormBody body = new FormBody.Builder()
                .add("Keyword", keyword)
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.get_idcard, tag, body, back);
    }

    @Override
    public void deleteChildPlan(String tag, String idClass, HttpCallBack<String> back) {
        FormBody body = new FormBody.Builder()
                .add("IDClaass", idClass)
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.delete_child_plan, tag, body, back);
    }

    /**
     * Posts to URL_PWD_MODIFY, the endpoint modifyPwd uses, but identifies the user by mobile
     * number and code and sends the new password under both Password and Passwords.
     */
    @Override
    public void changePwd(String mobileCode, String password, String securityCode, HttpCallBack<BaseResp<String>> back) {
        FormBody body = new FormBody.Builder()
                .add("MobileCode", mobileCode)
                .add("SecurityCode",securityCode)
                .add("Password", password)
                .add("Passwords", password)
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.URL_PWD_MODIFY, body, back);
    }

    @Override
    public void updateHeader(String tag, String pic, HttpCallBack<String> back) {
        FormBody body = new FormBody.Builder()
                .add("Pic", pic)
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.update_header, tag, body, back);
    }

    /**
     * Takes no user data and no tag; it posts to ApiUrl.logout with a body built like the other
     * argument-free calls.
     */
    @Override
    public void logout(HttpCallBack<BaseResp<String>> back) {
        FormBody body = new FormBody.Builder()
                .add("", "")
                .build();
        OkHttpUtil.getInstance().sendPostForm(ApiUrl.logout, body, back);
    }

}
