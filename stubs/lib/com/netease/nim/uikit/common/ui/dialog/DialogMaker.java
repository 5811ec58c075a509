// Stand-in for the IM UI kit's progress dialog helper: written from this app's calls.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogMaker {
    private static ProgressDialog progressDialog;

    /**
     * Makes a new platform ProgressDialog; the kit shows its own dialog class.
     */
    public static Dialog showProgressDialog(Context ctx, String message, boolean cancelable) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
        return progressDialog;
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
