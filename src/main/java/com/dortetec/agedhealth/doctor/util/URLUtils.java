package com.dortetec.agedhealth.doctor.util;

import android.os.Environment;

/**
 * 本地网页的地址
 */
public class URLUtils {

    /** 网页文件夹（MainActivity.createFile 建的 H5fileDoctor） */
    public static String getSDPath() {
        return "file://" + Environment.getExternalStorageDirectory().getPath() + "/H5fileDoctor";
    }
}
