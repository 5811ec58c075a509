/*
 * A SurfaceView that shows a camera preview, focuses once when the preview starts, and takes JPEG
 * pictures. cwStartCamera and surfaceCreated may run in either order: whichever comes second
 * starts the preview, checking the camera and the surfaceReady flag. Problems are reported through
 * the Delegate's onOpenCameraError rather than thrown. cwStopCamera releases the camera, while
 * surfaceDestroyed only stops the preview.
 */
package com.dortetec.agedhealth.doctor.zxing.ocr;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

/** Camera preview that focuses once the preview starts and takes JPEG pictures. */
public class AutoFocusCamera extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private Delegate delegate;
    private boolean surfaceReady;

    public AutoFocusCamera(Context context) {
        this(context, null);
    }

    public AutoFocusCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Calling it again while a camera is open does nothing.
     */
    public void cwStartCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(0);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            // The same angle formula as for the display. For example, sensor 90 with display
            // rotation 0 gives (90 - 0 + 360) % 360 = 90.
            int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRotation() * 90;
            camera.setDisplayOrientation((info.orientation - rotation + 360) % 360);
            Camera.Parameters params = camera.getParameters();
            // Auto focus is set only when supported. Otherwise the later autoFocus call may throw,
            // which is reported through error().
            if (params.getSupportedFocusModes() != null
                    && params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(params);
            }
            // When the surface does not exist yet, surfaceCreated starts the preview later.
            if (surfaceReady) {
                startPreview();
            }
        } catch (Exception e) {
            // Releases the partly opened camera before reporting, so a later cwStartCamera can try
            // again from scratch.
            cwStopCamera();
            error();
        }
    }

    public void cwStopCamera() {
        if (camera == null) {
            return;
        }
        try {
            // stopPreview can fail when no preview is running; the error is ignored so the camera
            // is still released.
            camera.stopPreview();
        } catch (Exception ignored) {
        }
        camera.release();
        camera = null;
    }

    /**
     * Does nothing when no camera is open. The callback receives the data from the JPEG slot of
     * takePicture.
     */
    public void tackPicture(final OnCaptureCallback callback) {
        if (camera == null) {
            return;
        }
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    callback.onCapture(data);
                }
            });
        } catch (Exception e) {
            error();
        }
    }

    /**
     * The preview must be attached to the holder and started before focus() is called.
     */
    private void startPreview() throws Exception {
        camera.setPreviewDisplay(getHolder());
        camera.startPreview();
        focus();
    }

    private void focus() {
        if (camera == null) {
            return;
        }
        try {
            if (delegate != null) {
                // Gives the delegate the view's centre as the focus point, for example (540, 960)
                // for a 1080 by 1920 view.
                delegate.onFocus(getWidth() / 2f, getHeight() / 2f);
            }
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera cam) {
                    if (delegate != null) {
                        // onFocused is called whether or not focusing succeeded, because the
                        // success flag is not passed on.
                        delegate.onFocused();
                    }
                }
            });
        } catch (Exception e) {
            error();
        }
    }

    private void error() {
        if (delegate != null) {
            delegate.onOpenCameraError();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Set before checking the camera, so a cwStartCamera call arriving later sees the surface
        // as ready.
        surfaceReady = true;
        if (camera != null) {
            try {
                startPreview();
            } catch (Exception e) {
                error();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            // Keeps the camera open, so a new surface restarts the preview in surfaceCreated
            // without reopening it.
            camera.stopPreview();
        }
    }
}
