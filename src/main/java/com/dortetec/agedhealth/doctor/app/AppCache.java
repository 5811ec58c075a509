/*
 * Static holder for the application context and the logged-in IM account, plus a builder for the
 * default status bar notification setup.
 */
package com.dortetec.agedhealth.doctor.app;

import android.content.Context;

import com.dortetec.agedhealth.doctor.common.MainActivity;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 全局缓存：应用上下文与登录后的 IM 账号
 */
public class AppCache {
    private static Context context;
    private static String account;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        // Preferences and UserPreferences reach their storage through this context, so it must be
        // set before either is used.
        AppCache.context = context;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        AppCache.account = account;
    }

    public static void clear() {
        // Only the account is reset; the context stays set.
        account = null;
    }

    /** 默认的状态栏通知配置：点击通知进入主界面 */
    public static StatusBarNotificationConfig getNotificationConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = MainActivity.class;
        return config;
    }
}
