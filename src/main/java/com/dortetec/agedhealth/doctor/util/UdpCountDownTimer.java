/*
 * Shows a dialog while the countdown runs and dismisses it when the countdown ends.
 */
package com.dortetec.agedhealth.doctor.util;

import android.app.Dialog;
import android.os.CountDownTimer;

/**
 * 计时期间显示对话框，结束时关闭
 */
public class UdpCountDownTimer extends CountDownTimer {
    private final Dialog dialog;
    private boolean shown;

    public UdpCountDownTimer(Dialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // shown is never reset, so a given timer object shows its dialog at most once.
        if (!shown) {
            shown = true;
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        dialog.dismiss();
    }
}
