// Stand-in for the IM SDK's client: in memory, written from this app's calls.
package com.netease.nimlib.sdk;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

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

    // The stand-in shows no status-bar notifications, so it keeps neither setting.
    public static void toggleNotification(boolean on) { }
    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig c) { }
}
