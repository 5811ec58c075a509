/*
 * Per-user message reminder settings in the separate private file AgedHealthDoctor.user. They are
 * a notification switch that defaults to on, and a status bar config stored only as the class name
 * of its entrance activity.
 */
package com.dortetec.agedhealth.doctor.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dortetec.agedhealth.doctor.app.AppCache;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 用户的消息提醒设置
 */
public class UserPreferences {
    private static final String KEY_NOTIFICATION_TOGGLE = "notificationToggle";
    // 状态栏配置只保存通知入口界面的类名
    private static final String KEY_STATUS_ENTRANCE = "statusBarEntrance";

    public static boolean getNotificationToggle() {
        return getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    /** 已保存的状态栏配置，未保存时为 null */
    public static StatusBarNotificationConfig getStatusConfig() {
        String entrance = getSharedPreferences().getString(KEY_STATUS_ENTRANCE, null);
        if (entrance == null) {
            return null;
        }
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // An empty name was saved for a config with no entrance, so it loads back as a config
        // whose entrance stays unset.
        if (!entrance.isEmpty()) {
            try {
                // A name that does not resolve, or that names a class which is not an Activity,
                // gives null, the same as nothing saved.
                config.notificationEntrance = Class.forName(entrance).asSubclass(Activity.class);
            } catch (ClassNotFoundException | ClassCastException e) {
                return null;
            }
        }
        return config;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        // A null entrance is saved as an empty string, so that getStatusConfig can tell it apart
        // from nothing saved.
        String entrance = config.notificationEntrance == null ? "" : config.notificationEntrance.getName();
        getSharedPreferences().edit().putString(KEY_STATUS_ENTRANCE, entrance).apply();
    }

    private static SharedPreferences getSharedPreferences() {
        return AppCache.getContext().getSharedPreferences("AgedHealthDoctor.user", Context.MODE_PRIVATE);
    }
}
