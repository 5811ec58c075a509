/*
 * A countdown on a get-code button. It shows whole seconds left and keeps the button disabled,
 * then restores it for another try.
 */
package com.dortetec.agedhealth.doctor.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码的倒计时
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView textView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59400 ms left shows as "59s".
        textView.setText(millisUntilFinished / 1000 + "s");
        // Disabled on each tick, so taps during the countdown cannot request a new code.
        textView.setEnabled(false);
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setEnabled(true);
    }
}
