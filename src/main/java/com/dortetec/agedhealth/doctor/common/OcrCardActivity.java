/*
 * Shows a full-screen camera preview with a centered ID-card frame, captures a photo and passes it
 * on for filing. initView sizes the frame from the screen width and gives the same size to the
 * mask view and the card outline image. The camera starts in onResume and stops in onStop. Through
 * the Delegate callbacks the camera reports a focus point, which the mask draws. Once focus
 * completes, a handler message clears the marker 150 ms later. A capture is saved as a JPEG in the
 * disk cache. Its path is sent to ArchivesActivity and this screen finishes.
 */
package com.dortetec.agedhealth.doctor.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.util.ImageUtil;
import com.dortetec.agedhealth.doctor.util.Util;
import com.dortetec.agedhealth.doctor.zxing.ocr.AutoFocusCamera;
import com.dortetec.agedhealth.doctor.zxing.ocr.Delegate;
import com.dortetec.agedhealth.doctor.zxing.ocr.OcrMaskView;
import com.dortetec.agedhealth.doctor.zxing.ocr.OnCaptureCallback;

public class OcrCardActivity extends Activity implements Delegate,View.OnClickListener {
    private AutoFocusCamera autoFocusCamera;
    private OcrMaskView maskView;
    private ImageView idcard;
    private Button btn_OK;
    /**
     * Message code that mHandler turns into clearing the focus marker.
     */
    private static final int CANCEL_FOCUS = 0;
    /**
     * Set on each capture; the current-time prefix keeps repeated captures from sharing a name.
     */
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ocr_card);
        initView();
    }

    private void initView() {
        autoFocusCamera = findViewById(R.id.autofocus_preview);
        maskView = findViewById(R.id.maskview);
        idcard = findViewById(R.id.iv_card_bg);
        btn_OK = findViewById(R.id.btn_take_photo);
        autoFocusCamera.setDelegate(this);
        btn_OK.setOnClickListener(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int x = metrics.widthPixels;
        int y = metrics.heightPixels;
        // The frame is three quarters of the screen width, with height equal to width / 1.6. A
        // 1080-pixel-wide screen gives 810 wide and 506 high, because 506.25 is truncated.
        int cardW = x * 3 / 4;
        int cardH = (int) (cardW / 1.6);
        // Argument order is screen width, screen height, then card height before card width.
        maskView.setOcr(x, y, cardH, cardW);
        // The outline image gets the same cardW by cardH size, centered in its RelativeLayout
        // parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cardW, cardH);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        idcard.setLayoutParams(layoutParams);
        idcard.setBackgroundResource(R.drawable.bg_idcard_font);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_take_photo:
                takeIdCardPhoto();
                break;
            default:
        }
    }

    private void takeIdCardPhoto() {
        autoFocusCamera.tackPicture(new OnCaptureCallback() {
            @Override
            public void onCapture(byte[] bytes) {
                // Hiding the button keeps a second capture from starting while this one is saved
                // and handed off.
                btn_OK.setVisibility(View.GONE);
                filePath = Util.getDiskCacheDir(OcrCardActivity.this) + System.currentTimeMillis()+"idcard.jpg";
                // The bytes are decoded to a bitmap and written as a JPEG at quality 90.
                ImageUtil.saveJPEG_After(ImageUtil.bytesToBitmap(bytes),filePath,90);
                Intent intent = new Intent(OcrCardActivity.this, ArchivesActivity.class);
                intent.putExtra("filePath", filePath);
                startActivity(intent);
                // Finishing means Back from ArchivesActivity does not return to the camera.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the camera on every resume, paired with cwStopCamera in onStop.
        autoFocusCamera.cwStartCamera();
    }

    @Override
    protected void onStop() {
        autoFocusCamera.cwStopCamera();
        // Drops any pending CANCEL_FOCUS so clearFocus does not run after the camera has stopped.
        mHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    public void onOpenCameraError() {
        Toast.makeText(this,"打开相机出错",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFocus(float x, float y) {
        maskView.setFocus(x, y);
    }

    @Override
    public void onFocused() {
        maskView.setFocused();
        // The 150 ms delay keeps the focused marker visible briefly before mHandler clears it.
        mHandler.sendEmptyMessageDelayed(CANCEL_FOCUS, 150);
    }

    /**
     * Built during activity construction on the main thread, so messages are handled there and can
     * touch maskView.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CANCEL_FOCUS:
                    maskView.clearFocus();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        };
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
