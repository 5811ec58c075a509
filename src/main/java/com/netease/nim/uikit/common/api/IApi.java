/*
 * Declares the app's server calls: every method returns nothing and hands its outcome to the
 * HttpCallBack passed last. The callback's type argument gives the reply's shape; most wrap it in
 * BaseResp with code, msg and obj, while those typed HttpCallBack<String> receive the reply as
 * text. ocrIdCard and uploadImg take a ready FormBody, so the caller builds the form fields.
 */
package com.netease.nim.uikit.common.api;

import com.netease.nim.uikit.common.api.argModel.Archive;
import com.netease.nim.uikit.common.okhttp.BaseResp;
import com.netease.nim.uikit.common.okhttp.HttpCallBack;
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

public interface IApi {

    void login(String account, String password, HttpCallBack<BaseResp<User>> back);

    void getTodoList(String userId, HttpCallBack<BaseResp<List<Todo>>> back);

    void getDoctorTodoList(String doctorId, HttpCallBack<BaseResp<List<TodoTask>>> back);

    void getTodoRead(String messageId, HttpCallBack<BaseResp<String>> back);

    /**
     * Replies come as a Page, whose rows hold the HealthInfo items of the requested page.
     */
    void getHealthInfos(int pageIndex, int pageSize, HttpCallBack<BaseResp<Page<HealthInfo>>> back);

    /**
     * focusStatus is a plain int; FocusStatus.getValue gives 0, 1 or 2 for All, Focus and UnFocus.
     */
    void getPatientList(String doctorId, int focusStatus, HttpCallBack<BaseResp<List<Patient>>> back);

    void ocrIdCard(FormBody body, HttpCallBack<BaseResp<IdCard>> back);

    void getVerifyCode(String mobileCode, HttpCallBack<BaseResp<String>> back);

    void createArchive(Archive archive, HttpCallBack<BaseResp<String>> back);

    void uploadImg(FormBody body, HttpCallBack<BaseResp<String>> back);

    /**
     * Here the enum itself is passed, unlike getPatientList.
     */
    void addFocus(String doctorId, String userId, FocusStatus status, HttpCallBack<BaseResp<String>> back);

    void modifyPwd(String verificationCode, String userId, String oldPwd, String newPwd, HttpCallBack<BaseResp<String>> back);

    void getGroups(String userId, HttpCallBack<BaseResp<List<Team>>> back);

    void resetPwd(String userId, String verificationCode, String newPwd, HttpCallBack<BaseResp<String>> back);

    void regist(String mobileCode, String password, String securityCode, HttpCallBack<BaseResp<String>> back);

    /**
     * ImInfo declares no fields, so each item in the reply holds nothing readable.
     */
    void getImUserId(String keyword, String tag, HttpCallBack<BaseResp<List<ImInfo>>> back);

    /**
     * Typed with String, so the callback gets the reply text and must read any code or message
     * from it itself.
     */
    void updateUserInfo(String tag, String nickName, String userId, HttpCallBack<String> back);

    void updatePhone(String tag, String userId, String mobileCode, String securityCode, HttpCallBack<BaseResp<String>> back);

    void verify(String mobileCode, HttpCallBack<String> back);

    /**
     * Answers LoginInfo with IM key and account, ticket and user, while login answers a User,
     * which has no fields.
     */
    void MLogin(String userName, String password, HttpCallBack<BaseResp<LoginInfo>> back);

    void getUserInfo(String tag, HttpCallBack<String> back);

    void checkVerify(String tag, String mobileCode, String securityCode, HttpCallBack<BaseResp<String>> back);

    void getSkillMarks(String tag, HttpCallBack<BaseResp<List<SkillMark>>> back);

    void getModel(String tag, HttpCallBack<BaseResp<List<PlanContent>>> back);

    void getPlanType(String tag, HttpCallBack<BaseResp<List<PlanTypeBean>>> back);

    /**
     * saveModel sends a PostModel; getModelList answers ModelListItem entries whose details carry
     * an id that PostModel's details lack.
     */
    void saveModel(String tag, PostModel model, HttpCallBack<BaseResp<String>> back);

    void getModelList(String tag, HttpCallBack<BaseResp<List<ModelListItem>>> back);

    void getIdCard(String tag, String keyword, HttpCallBack<String> back);

    void deleteChildPlan(String tag, String idClass, HttpCallBack<String> back);

    void changePwd(String mobileCode, String password, String securityCode, HttpCallBack<BaseResp<String>> back);

    void updateHeader(String tag, String pic, HttpCallBack<String> back);

    void logout(HttpCallBack<BaseResp<String>> back);
}
