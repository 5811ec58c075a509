/*
 * Gathers the server addresses, fixed request values and endpoint URLs that Api posts to. Every
 * value is a string built by concatenating SERVER_HOST or SERVER_WEB with a path, so changing the
 * base constant moves every endpoint under it. USER_TYPE is the fixed account type that several
 * Api methods send. The WEB_ constants are page addresses on the web host, and some of them end in
 * a query key that the caller completes.
 */
package com.netease.nim.uikit.common.api;

/**
 * As interface fields these are implicitly public static final compile-time constants, so their
 * values are copied into the classes that use them, and those classes must be recompiled after a
 * change here.
 */
public interface ApiUrl {
    /**
     * 接口地址
     */
    String SERVER_HOST = "https://api.service.example:89";
    /**
     * Kept as a String like the other values here, so it is used as text rather than as a number.
     */
    String SERVER_ACCOUNT = "00000000000";
    /**
     * 网易云信账号类型 ，此处id均为网易云信id
     * 0：普通人
     * 1：专家
     */
    String IM_USER_TYPE = "0";

    /**
     * 用户类型 2 医生
     */
    String USER_TYPE = "2";
    /**
     * 网页应用地址
     */
    String SERVER_WEB = "https://webapp.service.example";

    /**
     * These page URLs sit on SERVER_WEB, not on SERVER_HOST, so the two hosts can be changed
     * independently.
     */
    String WEB_ALLAritcle = SERVER_WEB + "/WebPageApp/HealthGuide/HealthIndex";
    String WEB_HealthInfo = SERVER_WEB + "/WebPageApp/HealthGuide/HealthInformation?id=";
    String WEB_Drugs = SERVER_WEB + "/WebPageApp/HealthGuide/MedicationGuide";
    String WEB_DrugInfo = SERVER_WEB + "/WebPageApp/HealthGuide/Dispensatory";
    String WEB_Foods = SERVER_WEB + "/WebPageApp/HealthGuide/DietaryGuide";
    String WEB_FoodInfo = SERVER_WEB + "/WebPageApp/HealthGuide/FoodInfo";
    /**
     * Constants ending in "=" expect the caller to append the value, e.g. WEB_HealthFile + "123"
     * ends in "HealthRecord?userId=123"; the value is added without encoding, so it must already
     * be URL-safe.
     */
    String WEB_HealthFile = SERVER_WEB + "/WebPageApp/HealthRecords/HealthRecord?userId=";
    String WEB_HealthPlan = SERVER_WEB + "/WebPageApp/HealthPlan/PlanView?userId=";
    String WEB_AddReport = SERVER_WEB + "/WebPageApp/HealthPlan/AddReport";
    String WEB_Template = SERVER_WEB + "/WebPageApp/HealthPlan/MyTemplate?userId=";
    String WEB_ManualInput = SERVER_WEB + "/WebPageApp/Measure/ManualInput?userId=";
    String WEB_ReportList = SERVER_WEB + "/WebPageApp/HealthPlan/TestReport?userId=";
    String WEB_Feedback = SERVER_WEB + "/WebPageApp/PersonalCenter/Feedback?userId=";
    String WEB_TrendMap = SERVER_WEB + "/WebPageApp/HealthData/TrendMap?userId=";
    /**
     * Takes the client version appended after "version=", in the same way the userId pages take an
     * id.
     */
    String WEB_AboutUs = SERVER_WEB + "/WebPageApp/PersonalCenter/AboutUs?version=";

    /**
     * 登陆接口url
     */
    String URL_LOGIN = SERVER_HOST + "/api/user/LoginEx";
    /**
     * 我的团队
     */
    String URL_MY_TEAM = SERVER_HOST + "/api/ImTeam/GetImTeam";
    /**
     * 创建档案，并获取网易云信账号
     */
    String URL_CREATE_ARCHIVE = SERVER_HOST + "/api/Account/CreateImServerAccountId";
    /**
     * 首页待办url
     */
    String URL_TODO_LIST = SERVER_HOST + "/api/ToDoTask/GetToDoTasks";
    /**
     * 首页医生待办url
     */
    String URL_TODO_LIST_Doctor = SERVER_HOST + "/api/ToDoTask/GetToDoTasksGroupByDiseaseLevel";
    /**
     * 首页待办已读（改变消息状态）
     */
    String URL_TODO_READ = SERVER_HOST + "/api/ToDoTask/ChangeMessageState";
    /**
     * 健康资讯url
     */
    String URL_HEALTH_INFOS = SERVER_HOST + "/api/HealthGuide/GetHealthGuideList";
    /**
     * 病人列表url
     */
    String URL_PATIENT_LIST = SERVER_HOST + "/api/HealthManagement/GetTheDoctorPatientsList";
    /**
     * 身份证拍照识别url
     */
    String URL_OCR_IDCARD = SERVER_HOST + "/api/ocr/SecondIdRecognition";
    /**
     * 获取验证码
     */
    String URL_CODE = SERVER_HOST + "/api/Account/GetSecurityCode";
    /**
     * 修改密码
     */
    String URL_PWD_MODIFY = SERVER_HOST + "/api/Account/UpdatePassWord";
    /**
     * 上传图片url
     */
    String URL_UPLOAD_IMG = SERVER_HOST + "/api/FileUpLoad/UpLoadImages";
    /**
     * 关注
     */
    String URL_ADD_FOCUS = SERVER_HOST + "/api/Account/AddDoctorAndPatient";
    /**
     * 重置密码
     */
    String URL_PWD_RESET = SERVER_HOST + "/api/Account/ForgotPassword";
    /**
     * 注册用户
     */
    String URL_REGIST = SERVER_HOST + "/api/account/Registers";
    /**
     * 获取登陆信息
     */
    String get_user_info = SERVER_HOST + "/api/User/GetLoginUserInfo";
    /**
     * 获取im user id
     */
    String get_im_user_id = SERVER_HOST + "/api/User/GetUserID";
    /**
     * 更新userInfo
     */
    String update_user_info = SERVER_HOST + "/api/User/UpdateUserInfo";
    /**
     * 校验手机验证码
     */
    String check_code = SERVER_HOST + "/api/User/JudgeCode";
    /**
     * 更新手机号
     */
    String update_phone = SERVER_HOST + "/api/User/UpdateMobileCode";
    /**
     * 获取技能标签
     */
    String get_marks = SERVER_HOST + "/api/User/GetTags";
    /**
     * 获取测量模板
     */
    String get_model = SERVER_HOST + "/api/HealthPlanTemplate/GetMesureModel";
    /**
     * 获取计划类型
     */
    String get_plan_type = SERVER_HOST + "/api/HealthPlanTemplate/GetPlanType";
    /**
     * 保存模板Model
     */
    String save_model = SERVER_HOST + "/api/HealthPlanTemplate/AddHealthPlanTemplate";
    /**
     * 删除模板的子计划
     */
    String delete_child_plan = SERVER_HOST + "/api/HealthPlanTemplate/DeleteHealthPlanTemplateDetail";

    /**
     * 获取模板列表
     */
    String get_model_list = SERVER_HOST + "/api/HealthPlanTemplate/GetHealthPlanTemplate";
    /**
     * 根据网易云信id获取idCard
     */
    String get_idcard = SERVER_HOST + "/api/User/GetUserExByNeteaseID";
    /**
     * 退出登陆
     */
    String logout = SERVER_HOST + "/api/Account/Cancellation";

    /**
     * 更新头像
     */
    String update_header = SERVER_HOST + "/api/User/UpdatePic";
}
