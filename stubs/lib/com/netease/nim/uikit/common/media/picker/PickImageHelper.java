// Stand-in for the IM UI kit's image picker entry: written from this app's calls.
package com.netease.nim.uikit.common.media.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;

public class PickImageHelper {
    public static class PickImageOption {
        public int titleResId;
        public boolean multiSelect = true;
        public boolean crop;
        public int cropOutputImageWidth = 720;
        public int cropOutputImageHeight = 720;
    }

    /**
     * Ignores the option, unlike the kit, which applies its title, selection and crop settings.
     */
    public static void pickImage(Context activityContext, int requestCode, PickImageOption option) {
        ((Activity) activityContext).startActivityForResult(new Intent(activityContext, PickImageActivity.class), requestCode);
    }
}
