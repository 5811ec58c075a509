/*
 * Scans a barcode from the camera preview and returns its text as the activity result under
 * "codedContent". The surface callbacks open and release the camera. Each preview frame is handed
 * to a single worker thread for ZXing decoding. The first text found goes back to the UI thread,
 * which sets the result and finishes. The busy flag drops frames while one is being decoded, and
 * done stops any further deliveries.
 */
package com.dortetec.agedhealth.doctor.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Scans a code from the camera preview; answers its text under "codedContent". */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * A single thread runs at most one decode at a time, and busy keeps the queue from filling
     * with frames.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private Camera camera;
    private int width, height;
    /**
     * volatile because the worker thread clears busy and reads done while other threads set them.
     */
    private volatile boolean busy, done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surface = new SurfaceView(this);
        surface.getHolder().addCallback(this);
        setContentView(surface);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open(0);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            // getRotation returns 0 to 3, so multiplying by 90 gives degrees. For example, a
            // sensor orientation of 90 with the display at 90 gives (90 - 90 + 360) % 360 = 0.
            int rotation = getWindowManager().getDefaultDisplay().getRotation() * 90;
            camera.setDisplayOrientation((info.orientation - rotation + 360) % 360);
            Camera.Parameters params = camera.getParameters();
            // Continuous focus is set only when the device lists it; otherwise the default focus
            // mode stays.
            if (params.getSupportedFocusModes() != null && params.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(params);
            }
            // The preview size is read back after the parameters are set, so decode gets the frame
            // dimensions the camera actually uses.
            Camera.Size size = camera.getParameters().getPreviewSize();
            width = size.width;
            height = size.height;
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure while opening releases whatever was opened, tells the user, and closes
            // the screen.
            releaseCamera();
            Toast.makeText(this, "打开相机出错", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Returning early here drops frames without queueing them, so at most one decode is
        // pending.
        if (busy || done || data == null) {
            return;
        }
        busy = true;
        // Copies the size into locals so the task decodes with the dimensions in effect when this
        // frame arrived.
        final int w = width, h = height;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, w, h);
                // Cleared after decoding, whether or not text was found, so the next frame can be
                // taken.
                busy = false;
                if (text != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            deliver(text);
                        }
                    });
                }
            }
        });
    }

    private void deliver(String text) {
        // More than one successful decode can reach the UI thread, and done lets only the first
        // set the result.
        if (done) {
            return;
        }
        done = true;
        setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
        finish();
    }

    /** The text of the code in a YUV (NV21) frame, or null when none is found. */
    static String decode(byte[] yuv, int width, int height) {
        try {
            // Uses the full frame with no crop. The source reads only the width times height
            // luminance bytes at the start of the NV21 data.
            PlanarYUVLuminanceSource source =
                    new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (Exception e) {
            return null;
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // Clears the preview callback before stopping, so no frame arrives after release.
            // camera is set to null so later calls do nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        // shutdownNow discards any queued decode and interrupts a running one, so no result
        // arrives after the screen is destroyed.
        worker.shutdownNow();
        super.onDestroy();
    }
}
