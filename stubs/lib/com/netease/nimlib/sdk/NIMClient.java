// Stand-in for the IM SDK's client: in memory, written from this app's calls.
package com.netease.nimlib.sdk;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static boolean notificationOn = true;
    private static StatusBarNotificationConfig config;

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> c) {
        Object s = services.get(c);
        if (s == null) {
            try {
                s = c.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no service " + c.getName(), e);
            }
            services.put(c, s);
        }
        return (T) s;
    }

    public static void toggleNotification(boolean on) { notificationOn = on; }
    public static boolean isNotificationOn() { return notificationOn; }
    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig c) { config = c; }
    public static StatusBarNotificationConfig getStatusBarNotificationConfig() { return config; }
}
