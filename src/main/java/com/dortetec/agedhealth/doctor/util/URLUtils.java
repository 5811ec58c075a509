package com.dortetec.agedhealth.doctor.util;

import com.dortetec.agedhealth.doctor.app.AppCache;

/**
 * 本地网页的地址
 */
public class URLUtils {

    /** 网页文件夹：应用私有目录下的 H5fileDoctor（别的应用写不进去） */
    public static String getSDPath() {
        // Has no trailing slash, so callers must add "/" before a page name.
        return "file://" + AppCache.getContext().getFilesDir().getPath() + "/H5fileDoctor";
    }
}
