/*
 * Keeps a static list of live activities, so that every screen of one class can be closed from
 * anywhere.
 */
package com.dortetec.agedhealth.doctor.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的界面
 */
public class ActivityUtil {
    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        // Does not check for duplicates, and remove() deletes only the first match.
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    /** 关闭该类的所有界面 */
    public static void finishActivity(Class<?> cls) {
        // Loops over a copy so that remove() calls reached while finishing cannot change the list
        // during iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            // Matches the exact class only; instances of subclasses are not finished.
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }
}
