/*
 * Wraps a camera proxy and a GL preview view behind the AliyunICamera interface. Settings,
 * callbacks and the display view are stored first, and the first startPreview builds the CamView
 * from them and hands it the same CameraProxy that this class keeps driving. Later startPreview
 * calls reuse that view and only resize it and reopen the camera. Methods that go through mCamView
 * (native handle, focus, photo, record time, release) need startPreview to have run first. Flash
 * state is held here as an index so switchLight can cycle through it.
 */
package com.aliyun.recorder;

import android.graphics.Point;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.aliyun.recorder.camera.AliyunICamera;
import com.aliyun.struct.recorder.CameraParam;
import com.aliyun.struct.recorder.FlashType;
import com.qu.preview.CamView;
import com.qu.preview.CameraProxy;
import com.qu.preview.NativePreview;
import com.qu.preview.TakePictureCallback;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnNativeReady;
import com.qu.preview.callback.OnPictureCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

import java.util.List;

/**
 * 相机操作类
 */

class AliyunCamera implements AliyunICamera {

    /**
     * Created lazily by the first startPreview; stays null until then, so setters below buffer
     * their values in fields instead.
     */
    private CamView mCamView;
    private GLSurfaceView mGLSurfaceView;
    private OnNativeReady mNativeInitedListener;
    private int mCameraId;

    /**
     * Created eagerly so proxy-level settings (fps, zoom, focus mode, frame callbacks) can be
     * applied before any preview exists; the same instance is shared with mCamView.
     */
    private CameraProxy mCameraProxy = new CameraProxy();
    private int mPreviewWidth;
    private int mPreviewHeight;

    /**
     * Numeric order OFF, AUTO, ON, TORCH is the order switchLight cycles through.
     */
    private static final int FLASH_MODE_OFF = 0;
    private static final int FLASH_MODE_AUTO = 1;
    private static final int FLASH_MODE_ON = 2;
    private static final int FLASH_MODE_TORCH = 3;

    private OnTextureIdCallBack mOnTextureIdCallBack;
    private OnPictureCallBack mOnPictureCallBack;

    private int mCurrentFlashMode;

    @Override
    public void setDisplayView(GLSurfaceView view) {
        mGLSurfaceView = view;
    }

    @Override
    public void setCameraId(int cameraId) {
        mCameraId = cameraId;
    }

    @Override
    public int setPreviewSize(int previewWidth, int previewHeight, boolean enableCrop) {

        // 尺寸须为16的倍数，否则返回错误码
        if (previewWidth % 16 != 0) {
            if (enableCrop) {
                previewWidth -= previewWidth % 16;
            } else {
                Log.e("AliYunLog", "preview width is not 16 multiple");
                return 1073754179;
            }
        }

        if (previewHeight % 16 != 0) {
            if (enableCrop) {
                previewHeight -= previewHeight % 16;
            } else {
                Log.e("AliYunLog", "preview height is not 16 multiple");
                return 1073754179;
            }
        }
        this.mPreviewWidth = previewWidth;
        this.mPreviewHeight = previewHeight;
        return 0;
    }

    public void setFps(int max){
        mCameraProxy.setFps(max);
    }

    public boolean setFlashMode(FlashType type) {
        // The index is recorded before the proxy call and is kept even when the proxy reports
        // failure; switchLight relies on this when it steps back.
        switch (type) {
            case AUTO:
                mCurrentFlashMode = FLASH_MODE_AUTO;
                break;
            case ON:
                mCurrentFlashMode = FLASH_MODE_ON;
                break;
            case OFF:
                mCurrentFlashMode = FLASH_MODE_OFF;
                break;
            case TORCH:
                mCurrentFlashMode = FLASH_MODE_TORCH;
                break;
        }
        return mCameraProxy.setFlashMode(type.toString());
    }

    public void setRotation(int rotation) {
        mCameraProxy.setRotation(rotation);
    }

    public void setOnNativeReadyListener(OnNativeReady listener) {
        // Before startPreview the listener is only held and is passed to the CamView when it is
        // built.
        if (mCamView != null) {
            mCamView.setOnNativeReadyListener(listener);
        } else {
            mNativeInitedListener = listener;
        }
    }

    /**
     * Throws if called before startPreview, since mCamView is still null.
     */
    public long getNativeHandle() {
        return mCamView.getNativeHandle();
    }

    public int getDirtyFreshCount() {
        return mCameraProxy.dirtyFreshCount;
    }

    /**
     * 设置录制开始时间
     */
    public void setStartRecordTime(long currentTimeMillis) {
        mCamView.setStartRecordTime(currentTimeMillis);
    }

    @Override
    public void startPreview() {
        // First call builds the view from the buffered size, camera id and callbacks. Later calls,
        // for example after stopPreview, keep the existing view, apply the current preview size,
        // rebind its surface texture to the proxy and reopen the camera.
        if (null == mCamView) {
            mCamView = new CamView(mGLSurfaceView, mPreviewWidth, mPreviewHeight);
            mCamView.setOnNativeReadyListener(mNativeInitedListener);
            mCamView.setCameraProxy(mCameraProxy);
            mCamView.setDefaultCameraId(mCameraId);
            mCamView.setOnTextureIdCallback(mOnTextureIdCallBack);
            mCamView.setOnPictureCallBack(mOnPictureCallBack);
        } else {
            mCamView.setPreviewSize(mPreviewWidth, mPreviewHeight);
            mCameraProxy.setSurfaceTexture(mCamView.getSurfaceTexture());
            mCameraProxy.openCam(mPreviewWidth, mPreviewHeight, mCameraId);
        }
    }

    @Override
    public int switchCamera() {
        mCameraId = mCameraProxy.switchCamera();
        return mCameraId;
    }

    @Override
    public FlashType switchLight() {

        // Advances one step and wraps from TORCH (3) back to OFF (0). If the proxy rejects the new
        // mode, the index is stepped back and the earlier type is returned without calling the
        // proxy again; for example, ON (2) goes to TORCH (3), fails, and ON is returned.
        if (mCurrentFlashMode >= FLASH_MODE_TORCH) {
            mCurrentFlashMode = FLASH_MODE_OFF;
        } else {
            mCurrentFlashMode++;
        }

        FlashType flashType = getFlashType();

        if (!setFlashMode(flashType)) {
            mCurrentFlashMode--;
            flashType = getFlashType();
        }
        return flashType;
    }

    private FlashType getFlashType() {
        // Any index outside the four constants falls back to OFF.
        FlashType flashType = FlashType.OFF;
        switch (mCurrentFlashMode) {

            case FLASH_MODE_OFF:
                flashType = FlashType.OFF;
                break;

            case FLASH_MODE_AUTO:
                flashType = FlashType.AUTO;
                break;

            case FLASH_MODE_ON:
                flashType = FlashType.ON;
                break;

            case FLASH_MODE_TORCH:
                flashType = FlashType.TORCH;
                break;

        }
        return flashType;
    }

    @Override
    public void setLight(FlashType type) {


    }

    @Override
    public void setZoom(float zoom) {
        mCameraProxy.setZoom(zoom);
    }

    @Override
    public int getCameraCount() {
        return mCameraProxy.getCameraCount();
    }


    @Override
    public int switchCamera(CameraParam param) {

        return 0;
    }

    @Override
    public void setCameraParam(CameraParam param) {
        mCameraProxy.setCameraParam(param);
    }

    @Override
    public void setFocus(Point point) {
        // Converts view pixels to fractions of the view size. A tap at (540, 960) on a 1080×1920
        // view gives (0.5, 0.5). Returns early while the view has no size, which avoids dividing
        // by zero.
        int viewWidth = mGLSurfaceView.getWidth();
        int viewHeight = mGLSurfaceView.getHeight();
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        setFocus(point.x * 1f / viewWidth, point.y * 1f / viewHeight);
    }

    @Override
    public void setFocus(float x, float y) {
        // The native call rewrites the array in place, mapping the screen fractions to original
        // preview coordinates before they reach manual focus.
        float[] point = {x, y};
        NativePreview.mapScreenToOriginalPreview(mCamView.getNativeHandle(), point);
        mCameraProxy.manualFocus(point[0], point[1]);
    }


    @Override
    public void setFocusMode(int focusMode) {
        mCameraProxy.setFocusMode(focusMode);
    }

    @Override
    public void setExposureCompensationRatio(float ratio) {
        mCameraProxy.setExposureCompensationRatio(ratio);
    }

    /**
     * @return 真实的视频输出宽
     */
    public int getOutputWidth() {
        // Returns 0 until startPreview has created the view.
        return mCamView != null ? mCamView.getOutputWidth() : 0;
    }

    /**
     * @return 真实的视频输出高
     */
    public int getOutputHeight() {
        return mCamView != null ? mCamView.getOutputHeight() : 0;
    }

    @Override
    public void stopPreview() {
        // Closes only the camera; the CamView survives, so a later startPreview reopens the camera
        // through the else branch.
        mCameraProxy.closeCam();
    }

    @Override
    public void release() {
        // Listeners are detached before the view is released so no callback reaches the caller
        // during or after teardown. This throws if startPreview never ran.
        mCamView.setOnNativeReadyListener(null);
        mCamView.setOnPictureCallBack(null);
        mCamView.setOnTextureIdCallback(null);
        mCamView.release();
    }

    @Override
    public void takePhoto() {
        // Captures through the view, so the result goes to the OnPictureCallBack; takePicture
        // below uses the proxy with a per-call callback instead.
        mCamView.takePicture();
    }

    @Override
    public void setOnFrameCallback(OnFrameCallBack callBack) {
        mCameraProxy.setOnFrameCallBack(callBack);
    }

    public void setOnFrameCallbackInternal(CameraProxy.OnFrameCallBackInternal onFrameCallbackInternal) {
        mCameraProxy.setOnFrameCallBackInternal(onFrameCallbackInternal);
    }

    public Camera.CameraInfo getCameraInfo() {
        return mCameraProxy.getCameraInfo();
    }

    @Override
    public void setOnTextureIdCallback(OnTextureIdCallBack callBack) {

        // Uses the same deferral as the other callbacks: the callback is applied directly once the
        // view exists and is otherwise kept for startPreview.
        if (mCamView != null) {
            mCamView.setOnTextureIdCallback(callBack);
        } else {
            mOnTextureIdCallBack = callBack;
        }
    }

    @Override
    public void setOnPictureCallback(OnPictureCallBack callback) {
        // Null and non-null views are handled in the opposite order from the texture setter, but
        // the behaviour is the same.
        if (mCamView == null) {
            mOnPictureCallBack = callback;
        } else {
            mCamView.setOnPictureCallBack(callback);
        }
    }

    @Override
    public float getCurrentExposureCompensationRatio() {
        return mCameraProxy.getCurrentExposureCompensationRatio();
    }

    @Override
    public int getOrientationDiff() {
        return mCameraProxy.getOrientationDiff();
    }

    @Override
    public void takePicture(TakePictureCallback callback) {
        mCameraProxy.takePhoto(callback);
    }

    @Override
    public List<Camera.Size> getSupportedPictureSize() {
        return mCameraProxy.getSupportedPictureSize();
    }

    @Override
    public int setPictureSize(Camera.Size size) {
        return mCameraProxy.setPictureSize(size);
    }



}
