// Stand-in for the IM UI kit's short logger: written from this app's calls.
package com.netease.nim.uikit.common.util.log;

import android.util.Log;

public class L {
    private static final String TAG = "L";

    public static void d(String msg) { Log.d(TAG, msg); }
}
