/*
 * Small helpers for the current time, reformatting date strings and choosing a cache directory.
 */
package com.dortetec.agedhealth.doctor.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具
 */
public class Util {

    /** 当前时间，yyyy-MM-dd HH:mm:ss */
    public static String getCurrentTime() {
        // Creates a fresh formatter on each call, so no SimpleDateFormat instance is shared
        // between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /** yyyyMMdd 转成 yyyy-MM-dd；其他格式原样返回 */
    public static String formatDate(String date) {
        // Only the length is checked, so any 8-character string is split 4-2-2 with dashes; null
        // and other lengths come back unchanged.
        if (date == null || date.length() != 8) {
            return date;
        }
        return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
    }

    /** 缓存目录，以分隔符结尾 */
    public static String getDiskCacheDir(Context context) {
        File dir = null;
        // Prefers external cache when storage is mounted, and falls back to internal cache when
        // none is mounted or getExternalCacheDir returns null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath() + File.separator;
    }
}
