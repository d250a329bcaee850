/*
 * Drives a legacy android.hardware.Camera preview on a SurfaceView. init records the screen size
 * and registers SurfaceCallback; surfaceCreated opens the camera, attaches the preview and
 * configures it, surfaceChanged starts a delayed autofocus whose success configures again, and
 * surfaceDestroyed stops and releases the camera. configureParameters picks flash, picture and
 * preview sizes matched to the screen's aspect ratio, focus mode and a 90-degree orientation, with
 * the chosen sizes cached in fields after the first pass. takePicture and cycleFlashMode act on
 * whatever camera is open at the time.
 */
package com.oblatia.pregnancy.tools.utils;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CameraUtils {

    /**
     * Used as a lower bound: preview sizes below 153600 pixels are dropped, so 320x240 (76800)
     * goes while 480x320 (exactly 153600) stays.
     */
    private static final int MAX_PREVIEW_PIXELS = 153600;

    /**
     * A candidate's short-over-long ratio must lie within 0.15 of screenWidth/screenHeight; for a
     * 1080x1920 screen (0.5625) a 1280x720 size passes, but 640x480 (0.75, off by 0.1875) is
     * removed.
     */
    private static final double ASPECT_TOLERANCE = 0.15;

    /**
     * Computed once and never cleared, so a camera reopened after surfaceDestroyed reuses the
     * sizes found the first time.
     */
    private Camera.Size pictureSize = null;
    private Camera.Size previewSize = null;
    /**
     * Null until surfaceCreated opens it and again after surfaceDestroyed releases it.
     */
    private Camera camera = null;
    /**
     * Candidates are normalized to short side over long side, so the ratio check matches a
     * portrait screen.
     */
    int screenWidth;
    int screenHeight;

    Context context;
    private CameraOpenListener openListener;

    /**
     * Must run before the surface is created so SurfaceCallback sees the first surfaceCreated.
     */
    public void init(Context context, SurfaceView surfaceView) {
        this.context = context;
        screenWidth = DeviceUtils.getScreenWidth(context);
        screenHeight = DeviceUtils.getScreenHeight(context);
        SurfaceHolder localSurfaceHolder = surfaceView.getHolder();
        // Push-buffer type is needed only on old platforms and is ignored from API 11 onwards.
        localSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        localSurfaceHolder.setKeepScreenOn(true);
        surfaceView.setFocusable(true);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
    }

    /**
     * Any Throwable, including the NullPointerException raised when no camera is open, is caught:
     * the user sees a toast, preview is restarted and the failure callback fires.
     */
    public void takePicture(Camera.PictureCallback callback, TakePictureCallback takePictureCallback) {
        try {
            camera.takePicture(null, null, callback);
        } catch (Throwable e) {
            e.printStackTrace();
            ToastUtils.showToast(context, "拍照失败，请重试！");
            try {
                camera.startPreview();
            } catch (Throwable th) {
                th.printStackTrace();
            }
            if (takePictureCallback != null) {
                takePictureCallback.onTakePictureFailed();
            }
        }
    }

    public String cycleFlashMode() {
        // 切换闪光灯模式并返回切换后的模式
        if (camera == null || camera.getParameters() == null || camera.getParameters().getSupportedFlashModes() == null) {
            // Returns the string "null", not a null reference, when no camera or flash-mode list
            // is available.
            return "null";
        }
        Camera.Parameters parameters = camera.getParameters();
        String currFlashMode = camera.getParameters().getFlashMode();
        List<String> temp = camera.getParameters().getSupportedFlashModes();
        // Cycle order: off goes to on, else auto; on goes to auto, else off; auto goes to off; any
        // other current mode, or no supported target, changes nothing and returns "null".
        if (Camera.Parameters.FLASH_MODE_OFF.equals(currFlashMode)) {
            if (temp.contains(Camera.Parameters.FLASH_MODE_ON)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                camera.setParameters(parameters);
                return Camera.Parameters.FLASH_MODE_ON;
            } else if (temp.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                camera.setParameters(parameters);
                return Camera.Parameters.FLASH_MODE_AUTO;
            }
        } else if (Camera.Parameters.FLASH_MODE_ON.equals(currFlashMode)) {
            if (temp.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                camera.setParameters(parameters);
                return Camera.Parameters.FLASH_MODE_AUTO;
            } else if (temp.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                return Camera.Parameters.FLASH_MODE_OFF;
            }
        } else if (Camera.Parameters.FLASH_MODE_AUTO.equals(currFlashMode)) {
            if (temp.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                return Camera.Parameters.FLASH_MODE_OFF;
            }
        }
        return "null";
    }

    private void scheduleAutoFocus() {
        // Autofocuses on a background thread after a short delay.
        new Thread() {
            @Override
            public void run() {
                try {
                    // The 100 ms wait happens on this new thread, so the surface callback is not
                    // blocked.
                    sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                try {
                    if (camera != null) {
                        camera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                if (success) {
                                    // A successful focus reapplies all parameters and restarts the
                                    // preview.
                                    configureParameters();
                                }
                            }
                        });
                    }
                } catch (Throwable th) {
                    // The camera may be released meanwhile, or not focus at all.
                    th.printStackTrace();
                }
            }
        }.start();
    }

    private void configureParameters() {
        // Precondition: camera is open; it is read from the field, which surfaceDestroyed may have
        // cleared.
        Camera.Parameters parameters = camera.getParameters();

        // Set picture format
        parameters.setPictureFormat(ImageFormat.JPEG);

        List<String> temp = camera.getParameters().getSupportedFlashModes();
        // Flash preference: auto, then off, then on; a device reporting no flash modes gets off.
        if (temp == null) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        } else {
            if (temp.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            } else if (temp.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            }
        }

        // Set preview and picture sizes.
        ensurePictureSize(parameters);
        ensurePreviewSize(parameters);
        // Either size may stay unset when its finder returned null, leaving the camera's current
        // value.
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }

        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous-picture focus is preferred from API 14 on; otherwise auto is used when listed
        // or when no focus modes are reported, and any other device keeps its current focus mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && focusModes != null
                && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes == null || focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        applyOrientation(parameters, camera);

        // A rejected parameter set is only logged, so the preview below still starts with the
        // camera's previous settings.
        try {
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        camera.startPreview();
        // Stops any autofocus in progress once the new parameters are live.
        camera.cancelAutoFocus();
    }

    /**
     * Ties the camera's lifetime to the surface: opened on create, refocused on change, released
     * on destroy.
     */
    private final class SurfaceCallback implements SurfaceHolder.Callback {

        public void surfaceDestroyed(SurfaceHolder holder) {
            try {
                if (camera != null) {
                    camera.stopPreview();
                    // Releasing and clearing the field lets the next surfaceCreated open the
                    // camera again.
                    camera.release();
                    camera = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void surfaceCreated(SurfaceHolder holder) {
            if (camera == null) {
                try {
                    // Opens the first back-facing camera; on a device without one it returns null,
                    // the next call throws, and onCameraError reports it.
                    camera = Camera.open();
                    camera.setPreviewDisplay(holder);
                    configureParameters();
                    camera.startPreview();
                    if (openListener != null) {
                        openListener.onCameraOpened();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (openListener != null) {
                        openListener.onCameraError(e);
                    }
                }
            }
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            // Each surface size change schedules another delayed autofocus on a fresh thread.
            scheduleAutoFocus();
        }
    }

    private void applyOrientation(Camera.Parameters parameters, Camera localCamera) {
        // From API 8 the preview display is rotated 90 degrees; earlier platforms instead rotate
        // the captured picture through setRotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            setDisplayOrientationCompat(localCamera, 90);
        } else {
            parameters.setRotation(90);
        }
    }

    private void ensurePictureSize(Camera.Parameters parameters) {
        if (pictureSize == null) {
            // Only the first call searches; later calls keep the cached size.
            pictureSize = findBestPictureSize();
        }
    }

    private void ensurePreviewSize(Camera.Parameters parameters) {
        if (previewSize == null) {
            // Only the first call searches; later calls keep the cached size.
            previewSize = findBestPreviewSize();
        }
    }

    // Calls setDisplayOrientation through reflection, ignoring failures.
    private void setDisplayOrientationCompat(Camera cameraInstance, int degrees) {
        Method method;
        try {
            method = cameraInstance.getClass().getMethod("setDisplayOrientation", int.class);
            if (method != null) {
                method.invoke(cameraInstance, degrees);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the largest picture size whose aspect ratio fits the screen, or the camera's current
     * picture size when none fits.
     */
    private Camera.Size findBestPictureSize() {
        Camera.Parameters parameters = camera.getParameters();

        List<Camera.Size> rawSupportedSizes = parameters.getSupportedPictureSizes();
        // Sort by size, descending.
        List<Camera.Size> supportedPreviewSizes = new ArrayList<Camera.Size>(rawSupportedSizes);

        StringBuilder builder = new StringBuilder();
        for (Camera.Size s : supportedPreviewSizes) {
            builder.append(s.width).append('x').append(s.height).append(" ");
        }
        LogUtils.d("Supported picture resolutions: " + builder);

        Camera.Size defaultSize = parameters.getPictureSize();
        LogUtils.d("default picture resolution " + defaultSize.width + "x" + defaultSize.height);

        Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                // Orders by area, largest first, so the first survivor of the filter below is the
                // biggest match.
                int bSize = b.height * b.width;
                int aSize = a.height * a.width;
                if (bSize < aSize) {
                    return -1;
                }
                if (bSize > aSize) {
                    return 1;
                }
                return 0;
            }
        });

        double previewAspectRatio = (double) screenWidth / (double) screenHeight;

        // Remove sizes that are unsuitable
        Iterator<Camera.Size> it = supportedPreviewSizes.iterator();
        while (it.hasNext()) {
            Camera.Size supportedPreviewSize = it.next();
            int realWidth = supportedPreviewSize.width;
            int realHeight = supportedPreviewSize.height;
            // True when width exceeds height; the swap below makes width the shorter side, e.g.
            // 1920x1080 becomes 1080/1920 = 0.5625.
            boolean isCandidatePortrait = realWidth > realHeight;
            int maybeFlippedWidth = isCandidatePortrait ? realHeight : realWidth;
            int maybeFlippedHeight = isCandidatePortrait ? realWidth : realHeight;

            double aspectRatio = (double) maybeFlippedWidth / (double) maybeFlippedHeight;
            if (Math.abs(aspectRatio - previewAspectRatio) > ASPECT_TOLERANCE) {
                it.remove();
            }
        }

        // If no sizes remain, fall back to the default picture size
        return supportedPreviewSizes.isEmpty() ? defaultSize : supportedPreviewSizes.get(0);
    }

    /**
     * Returns a preview size exactly matching the screen when one passes the filters, else the
     * largest surviving size, else the camera's current preview size.
     */
    private Camera.Size findBestPreviewSize() {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size defaultSize = parameters.getPreviewSize();
        List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();
        if (rawSupportedSizes == null) {
            // With no supported list the current preview size is kept as it is.
            return defaultSize;
        }

        // Sort by size, descending.
        List<Camera.Size> supportedPreviewSizes = new ArrayList<Camera.Size>(rawSupportedSizes);
        Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                int bSize = b.height * b.width;
                int aSize = a.height * a.width;
                if (bSize < aSize) {
                    return -1;
                }
                if (bSize > aSize) {
                    return 1;
                }
                return 0;
            }
        });

        StringBuilder builder = new StringBuilder();
        for (Camera.Size s : supportedPreviewSizes) {
            builder.append(s.width).append('x').append(s.height).append(' ');
        }
        LogUtils.d("Supported preview resolutions: " + builder);

        double previewAspectRatio = (double) screenWidth / (double) screenHeight;

        // Remove sizes that are unsuitable
        Iterator<Camera.Size> it = supportedPreviewSizes.iterator();
        while (it.hasNext()) {
            Camera.Size supportedPreviewSize = it.next();
            int realWidth = supportedPreviewSize.width;
            int realHeight = supportedPreviewSize.height;
            if (realWidth * realHeight < MAX_PREVIEW_PIXELS) {
                it.remove();
                continue;
            }

            boolean isCandidatePortrait = realWidth > realHeight;
            int maybeFlippedWidth = isCandidatePortrait ? realHeight : realWidth;
            int maybeFlippedHeight = isCandidatePortrait ? realWidth : realHeight;

            double aspectRatio = (double) maybeFlippedWidth / (double) maybeFlippedHeight;
            if (Math.abs(aspectRatio - previewAspectRatio) > ASPECT_TOLERANCE) {
                it.remove();
                continue;
            }

            // Checked in descending-area order, so an exact screen match returns at once: on a
            // 1080x1920 screen, 1920x1080 flips to 1080x1920 and is returned even if larger sizes
            // passed before it.
            if (maybeFlippedWidth == screenWidth && maybeFlippedHeight == screenHeight) {
                return supportedPreviewSize;
            }
        }

        // If no sizes remain, fall back to the default preview size
        return supportedPreviewSizes.isEmpty() ? defaultSize : supportedPreviewSizes.get(0);
    }

    /**
     * Must be set before the surface is created to hear about that opening.
     */
    public void setCameraOpenListener(CameraOpenListener openListener) {
        this.openListener = openListener;
    }

    /**
     * onCameraOpened fires after the preview starts in surfaceCreated; onCameraError receives any
     * Throwable from opening or configuring.
     */
    public interface CameraOpenListener {
        void onCameraOpened();

        void onCameraError(Throwable e);
    }

    public interface TakePictureCallback {
        void onTakePictureFailed();
    }
}
