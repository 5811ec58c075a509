package com.dortetec.agedhealth.doctor.zxing.ocr;

public interface OnCaptureCallback {
    /** The JPEG bytes of the picture taken. */
    void onCapture(byte[] bytes);
}
