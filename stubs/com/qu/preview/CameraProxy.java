// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): the
// recorder's camera, handed on to the platform's android.hardware.Camera.
package com.qu.preview;

import android.hardware.Camera;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.aliyun.struct.recorder.CameraParam;
import com.qu.preview.callback.OnFrameCallBack;

import java.util.ArrayList;
import java.util.List;

public class CameraProxy {

    /** Gets the preview frames for the recorder itself. */
    public interface OnFrameCallBackInternal {
        void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info);
    }

    /** Frames left in which the preview window and matrix are refreshed; set when a camera opens. */
    public volatile int dirtyFreshCount;

    private Camera camera;
    private int cameraId;
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    private SurfaceTexture surfaceTexture;
    private int displayRotation;
    private int fps;
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    private float exposureRatio = 0.5f;
    private OnFrameCallBack onFrameCallBack;
    private OnFrameCallBackInternal onFrameCallBackInternal;
    private CameraParam cameraParam;

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    /** Opens the camera with a preview as close as it has to width x height, and starts it. */
    public synchronized void openCam(int width, int height, int id) {
        closeCam();
        try {
            cameraId = id;
            camera = Camera.open(id);
            Camera.getCameraInfo(id, cameraInfo);
            Camera.Parameters params = camera.getParameters();
            Camera.Size best = closest(params.getSupportedPreviewSizes(), width, height);
            if (best != null) {
                params.setPreviewSize(best.width, best.height);
            }
            if (fps > 0) {
                params.setPreviewFrameRate(fps);
            }
            if (cameraParam != null && cameraParam.focusMode != null
                    && params.getSupportedFocusModes() != null
                    && params.getSupportedFocusModes().contains(cameraParam.focusMode)) {
                params.setFocusMode(cameraParam.focusMode);
            }
            camera.setParameters(params);
            camera.setDisplayOrientation(getOrientationDiff());
            if (surfaceTexture != null) {
                camera.setPreviewTexture(surfaceTexture);
            }
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    Camera.Size size = getPreviewSize();
                    if (size == null) {
                        return;
                    }
                    if (onFrameCallBack != null) {
                        onFrameCallBack.onFrameBack(data, size.width, size.height, cameraInfo);
                    }
                    if (onFrameCallBackInternal != null) {
                        onFrameCallBackInternal.onFrameBack(data, size.width, size.height, cameraInfo);
                    }
                }
            });
            camera.startPreview();
            setFlashMode(flashMode);
            dirtyFreshCount = 3;
        } catch (Exception e) {
            closeCam();
            if (onFrameCallBack != null) {
                onFrameCallBack.openFailed();
            }
        }
    }

    private static Camera.Size closest(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null) {
            return null;
        }
        int wantLong = Math.max(width, height);
        int wantShort = Math.min(width, height);
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size s : sizes) {
            long diff = Math.abs(Math.max(s.width, s.height) - wantLong) + Math.abs(Math.min(s.width, s.height) - wantShort);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = s;
            }
        }
        return best;
    }

    public synchronized void closeCam() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Opens the next camera and returns its id. */
    public int switchCamera() {
        int count = getCameraCount();
        int next = count == 0 ? 0 : (cameraId + 1) % count;
        Camera.Size size = getPreviewSize();
        if (camera != null && size != null) {
            openCam(size.width, size.height, next);
        } else {
            cameraId = next;
        }
        return cameraId;
    }

    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    public Camera.CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public synchronized Camera.Size getPreviewSize() {
        return camera == null ? null : camera.getParameters().getPreviewSize();
    }

    /** Width over height of the preview, as the sensor gives it. */
    public float getAspect() {
        Camera.Size size = getPreviewSize();
        return size == null || size.height == 0 ? 1f : (float) size.width / size.height;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setCameraParam(CameraParam param) {
        this.cameraParam = param;
        if (param != null) {
            if (param.fps > 0) {
                fps = param.fps;
            }
            if (param.zoom > 0) {
                setZoom(param.zoom);
            }
        }
    }

    /** Sets a Camera.Parameters flash mode; false when the camera has no such mode. */
    public synchronized boolean setFlashMode(String mode) {
        flashMode = mode;
        if (camera == null) {
            return false;
        }
        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        if (modes == null || !modes.contains(mode)) {
            return false;
        }
        params.setFlashMode(mode);
        camera.setParameters(params);
        return true;
    }

    /** The display rotation, one of Surface.ROTATION_*. */
    public void setRotation(int rotation) {
        this.displayRotation = rotation;
    }

    /** Degrees the preview must turn to stand upright on the display. */
    public int getOrientationDiff() {
        int degrees;
        switch (displayRotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (cameraInfo.orientation + degrees) % 360) % 360;
        }
        return (cameraInfo.orientation - degrees + 360) % 360;
    }

    /** zoom 0..1 of the camera's range. */
    public synchronized void setZoom(float zoom) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        if (params.isZoomSupported()) {
            params.setZoom((int) (Math.max(0f, Math.min(1f, zoom)) * params.getMaxZoom()));
            camera.setParameters(params);
        }
    }

    public synchronized void setFocusMode(int mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        String wanted = mode == 0 ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO : Camera.Parameters.FOCUS_MODE_AUTO;
        if (params.getSupportedFocusModes() != null && params.getSupportedFocusModes().contains(wanted)) {
            params.setFocusMode(wanted);
            camera.setParameters(params);
        }
    }

    /** Focuses on a point given as fractions 0..1 of the preview. */
    public synchronized void manualFocus(float x, float y) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        if (params.getMaxNumFocusAreas() > 0) {
            int cx = (int) (x * 2000 - 1000);
            int cy = (int) (y * 2000 - 1000);
            android.graphics.Rect rect = new android.graphics.Rect(
                    Math.max(-1000, cx - 100), Math.max(-1000, cy - 100),
                    Math.min(1000, cx + 100), Math.min(1000, cy + 100));
            List<Camera.Area> areas = new ArrayList<Camera.Area>();
            areas.add(new Camera.Area(rect, 1000));
            params.setFocusAreas(areas);
            camera.setParameters(params);
        }
        camera.autoFocus(null);
    }

    /** ratio 0..1 of the camera's exposure compensation range. */
    public synchronized void setExposureCompensationRatio(float ratio) {
        exposureRatio = Math.max(0f, Math.min(1f, ratio));
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        int min = params.getMinExposureCompensation();
        int max = params.getMaxExposureCompensation();
        params.setExposureCompensation(Math.round(min + (max - min) * exposureRatio));
        camera.setParameters(params);
    }

    public float getCurrentExposureCompensationRatio() {
        return exposureRatio;
    }

    public void setOnFrameCallBack(OnFrameCallBack callBack) {
        this.onFrameCallBack = callBack;
    }

    public void setOnFrameCallBackInternal(OnFrameCallBackInternal callBack) {
        this.onFrameCallBackInternal = callBack;
    }

    public synchronized void takePhoto(final TakePictureCallback callback) {
        if (camera == null) {
            if (callback != null) {
                callback.onPictureTaken(null);
            }
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                cam.startPreview();
                if (callback != null) {
                    callback.onPictureTaken(data);
                }
            }
        });
    }

    public synchronized List<Camera.Size> getSupportedPictureSize() {
        return camera == null ? new ArrayList<Camera.Size>() : camera.getParameters().getSupportedPictureSizes();
    }

    /** 0 when set, -1 without a camera. */
    public synchronized int setPictureSize(Camera.Size size) {
        if (camera == null || size == null) {
            return -1;
        }
        Camera.Parameters params = camera.getParameters();
        params.setPictureSize(size.width, size.height);
        camera.setParameters(params);
        return 0;
    }
}
