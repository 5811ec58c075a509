/*
 * Converts bitmaps to and from JPEG files, Base64 text and byte arrays.
 */
package com.dortetec.agedhealth.doctor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtil {

    /** 读取图片文件，转成 JPEG 的 Base64 字符串；读不出图片时为空串 */
    public static String bitmapToString(String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is fixed at 80 for this Base64 path; saveJPEG_After lets the caller choose.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /** 以 JPEG 保存图片 */
    public static void saveJPEG_After(Bitmap bitmap, String path, int quality) {
        // try-with-resources closes the stream even if compress throws. An IOException is only
        // printed, so callers get no signal that the save failed.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap bytesToBitmap(byte[] bytes) {
        // Null or empty input returns null without calling the decoder; undecodable bytes also end
        // in null, returned by the decoder.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
