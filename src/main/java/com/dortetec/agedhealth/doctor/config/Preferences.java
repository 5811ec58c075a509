/*
 * Key-value store for login and app settings, kept as strings in the private SharedPreferences
 * file AgedHealthDoctor. Each public getter or setter maps to one key through the shared
 * saveString and getString helpers.
 */
package com.dortetec.agedhealth.doctor.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.dortetec.agedhealth.doctor.app.AppCache;

/**
 * 应用的本地存储
 */
public class Preferences {
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_TICKET = "ticket";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_PWD = "pwd";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_TOKEN = "token";
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_WSURL = "wsurl";
    private static final String KEY_SIGNURL = "signurl";

    public static String getLanguage() {
        return getString(KEY_LANGUAGE);
    }

    public static void setLanguage(String language) {
        saveString(KEY_LANGUAGE, language);
    }

    public static String getKeyTicket() {
        return getString(KEY_TICKET);
    }

    public static void setKeyTicket(String ticket) {
        saveString(KEY_TICKET, ticket);
    }

    public static String getPhone() {
        return getString(KEY_PHONE);
    }

    public static void savePhone(String phone) {
        saveString(KEY_PHONE, phone);
    }

    public static String getPwd() {
        return getString(KEY_PWD);
    }

    public static void savePwd(String pwd) {
        saveString(KEY_PWD, pwd);
    }

    public static String getUserId() {
        return getString(KEY_USER_ID);
    }

    public static void setUserId(String userId) {
        saveString(KEY_USER_ID, userId);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static String getWsurl() {
        return getString(KEY_WSURL);
    }

    public static String getSignurl() {
        return getString(KEY_SIGNURL);
    }

    private static void saveString(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // later read in the same process already sees the new value.
        getSharedPreferences().edit().putString(key, value).apply();
    }

    private static String getString(String key) {
        // A missing key returns null, not an empty string, so callers must handle null before the
        // first save.
        return getSharedPreferences().getString(key, null);
    }

    private static SharedPreferences getSharedPreferences() {
        // AppCache's context must already be set, which HApplication does first in onCreate; while
        // it is null this call throws NullPointerException.
        return AppCache.getContext().getSharedPreferences("AgedHealthDoctor", Context.MODE_PRIVATE);
    }
}
