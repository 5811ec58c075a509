/*
 * Runs once per process before any screen. The public static fields give the rest of the app
 * shared slots for the current user and contact.
 */
package com.dortetec.agedhealth.doctor.app;

import android.app.Application;
import android.text.TextUtils;

import com.dortetec.agedhealth.doctor.config.Preferences;
import com.dortetec.agedhealth.doctor.session.SessionHelper;
import com.dortetec.agedhealth.doctor.util.LocaleUtil;

/**
 * 应用入口：保存上下文、应用已选语言、注册会话扩展
 */
public class HApplication extends Application {
    public static String uid;
    public static String msgItemId;
    public static String contactName;
    public static String contactId;
    public static String idCard;
    public static String userName;

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come first, because Preferences.getLanguage reads storage through AppCache's
        // context.
        AppCache.setContext(this);
        String language = Preferences.getLanguage();
        // When nothing is saved, or the value is empty, the locale is left unchanged.
        if (!TextUtils.isEmpty(language)) {
            LocaleUtil.updateLocale(language);
        }
        SessionHelper.init();
    }
}
