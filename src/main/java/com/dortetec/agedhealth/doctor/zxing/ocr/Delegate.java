package com.dortetec.agedhealth.doctor.zxing.ocr;

/** What the camera view tells its screen. */
public interface Delegate {
    void onOpenCameraError();

    void onFocus(float x, float y);

    void onFocused();
}
