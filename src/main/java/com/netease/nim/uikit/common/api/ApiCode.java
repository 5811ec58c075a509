/*
 * Maps numeric result codes from the server to display messages. Codes are static int constants,
 * and getErrMsg turns any int into a "code:message" string through a switch over them. Only
 * SUCCESS, ERR_NoResult and the 8xx codes are public, so other classes can compare against those
 * directly. The private codes are reachable only through getErrMsg.
 */
package com.netease.nim.uikit.common.api;

/**
 * Holds only constants and one static method, so it is used without an instance.
 */
public class ApiCode {
    /**
     * 标识成功
     */
    public final static int SUCCESS = 1;


    /**
     * 参数错误
     */
    private final static int ERR_Parameter = 400;
    /**
     * 未授权
     */
    private final static int ERR_Unauthorized = 401;
    /**
     * token过期
     */
    private final static int ERR_TokenInvalid = 403;
    /**
     * HTTP请求类型不合法
     */
    private final static int ERR_HttpMehtod = 405;
    /**
     * HTTP请求不合法, 请求参数可能被篡改
     */
    private final static int ERR_HttpRequest = 406;
    /**
     * URL失效
     */
    private final static int ERR_UrlExpire = 407;
    /**
     * 操作失败
     */
    private final static int ERR_Fail = 408;
    /**
     * 服务器异常
     */
    private final static int ERR_Exception = 409;
    /**
     * 账号错误
     */
    private final static int ERR_AccountErr = 410;
    /**
     * 密码错误
     */
    private final static int ERR_PasswordErr = 411;

    /**
     * 验证码错误
     */
    private final static int ERR_ValidateCodeErr = 412;

    /**
     * 用户不存在
     */
    private final static int ERR_UserNotExist = 413;

    /**
     * 用户记录已经存在
     */
    private final static int ERR_RecordAlreadyExists = 414;
    /**
     * 用户账号正常
     */
    private final static int ERR_AccountNormal = 415;
    /**
     * 用户账号锁定
     */
    private final static int ERR_AccountLock = 416;
    /**
     * 用户账号被禁用
     */
    private final static int ERR_AccountDisable = 417;
    /**
     * 用户账号未启用
     */
    private final static int ERR_AccountNotEnable = 418;

    /**
     * 记录不存在
     */
    public final static int ERR_NoResult = 419;

    /**
     * 服务器内部错误
     */
    private final static int ERROR = 500;
    /**
     * IP限制
     */
    public final static int ERR_IpRestriction = 801;
    /**
     * 非法操作或没有权限
     */
    public final static int ERR_NoPermission = 802;
    /**
     * 参数长度过长
     */
    public final static int ERR_ParametersForTooLong = 803;
    /**
     * 对象只读
     */
    public final static int ERR_ObjectIsReadOnly = 804;
    /**
     * 客户端请求超时
     */
    public final static int ERR_ClientRequestTimeOut = 805;
    /**
     * 短信服务验证失败
     */
    public final static int ERR_VerificationFailed = 806;
    /**
     * 客户端网络异常
     */
    public final static int ERR_NetworkAnomaly = 807;
    /**
     * 请求频率过高
     */
    public final static int ERR_FrequencyControl = 808;
    /**
     * 重复操作
     */
    public final static int ERR_RepetitiveOperation = 809;
    /**
     * 短信服务通道不可用
     */
    public final static int ERR_TheChannelIsNotAvailable = 810;
    /**
     * 数量超过上限
     */
    public final static int ERR_AboveTheLimit= 811;
    /**
     * HTTP重复请求
     */
    public final static int ERR_HttpRepeatRequest = 812;
    /**
     * 服务器繁忙
     */
    public final static int ERR_TheServerIsBusy = 813;
    /**
     * 无效协议
     */
    public final static int ERR_InvalidAgreement= 815;
    /**
     * 服务不可用
     */
    public final static int ERR_ServiceUnavailable= 816;
    /**
     * 无效版本错误，需升级SDK
     */
    public final static int ERR_InvalidVersion = 817;

    /**
     * Every int has a result: a known code gets its message, and any other value gets the default
     * text. The numeric code is always kept in front of the message.
     */
    public static String getErrMsg(int errCode) {
        // Every case and the default assign msg, so it is never null by the time it is returned.
        String msg = null;
        // The case labels are the constants above, so two constants sharing a value would stop the
        // class from compiling; a new code needs both a constant and a case here.
        switch (errCode) {
            case ERR_Parameter:
                msg = "请求授权信息参数不完整或不正确";
                break;
            case ERR_Unauthorized:
                msg = "未授权";
                break;
            case ERR_TokenInvalid:
                msg = "请求TOKEN失效";
                break;
            case ERR_HttpMehtod:
                msg = "HTTP请求类型不合法";
                break;
            case ERR_HttpRequest:
                msg = "HTTP请求不合法,请求参数可能被篡改";
                break;
            case ERR_UrlExpire:
                msg = "该URL已经失效";
                break;
            case ERR_Fail:
                msg = "操作失败";
                break;
            case ERR_Exception:
                msg = "服务器异常";
                break;
            case ERR_AccountErr:
                msg = "账号错误";
                break;
            case ERR_PasswordErr:
                msg = "密码错误";
                break;
            case ERR_ValidateCodeErr:
                msg = "验证码错误";
                break;
            case ERR_UserNotExist:
                msg = "用户不存在";
                break;
            case ERR_RecordAlreadyExists:
                msg = "记录已经存在";
                break;
            case ERR_AccountNormal:
                msg = "正常";
                break;
            case ERR_AccountLock:
                msg = "账号被锁定";
                break;
            case ERR_AccountDisable:
                msg = "账号被禁用";
                break;
            case ERR_AccountNotEnable:
                msg = "未启用";
                break;
            case ERR_NoResult:
                msg = "记录不存在";
                break;
            case ERROR:
                msg = "服务器内部错误";
                break;
            case ERR_IpRestriction:
                msg = "IP限制";
                break;
            case ERR_NoPermission:
                msg = "非法操作或没有权限";
                break;
            case ERR_ParametersForTooLong:
                msg = "参数长度过长";
                break;
            case ERR_ObjectIsReadOnly:
                msg = "对象只读";
                break;
            case ERR_ClientRequestTimeOut:
                msg = "客户端请求超时";
                break;
            case ERR_VerificationFailed:
                msg = "短信服务验证失败";
                break;
            case ERR_NetworkAnomaly:
                msg = "客户端网络异常";
                break;
            case ERR_FrequencyControl:
                msg = "请求频率过高";
                break;
            case ERR_RepetitiveOperation:
                msg = "重复操作";
                break;
            case ERR_TheChannelIsNotAvailable:
                msg = "短信服务通道不可用";
                break;
            case ERR_AboveTheLimit:
                msg = "数量超过上限";
                break;
            case ERR_HttpRepeatRequest:
                msg = "HTTP重复请求";
                break;
            case ERR_TheServerIsBusy:
                msg = "服务器繁忙";
                break;
            case ERR_InvalidAgreement:
                msg = "无效协议";
                break;
            case ERR_ServiceUnavailable:
                msg = "服务不可用";
                break;
            case ERR_InvalidVersion:
                msg = "客户端版本错误，需升级SDK";
                break;
            // Covers unlisted codes such as 999 or negative values, giving "999:未知错误".
            default:
                msg = "未知错误";
                break;

        }
        // Joins code and message with a colon, e.g. ERR_PasswordErr gives "411:密码错误" and
        // ERR_InvalidVersion gives "817:客户端版本错误，需升级SDK".
        return errCode + ":" + msg;
    }


}
