/*
 * Declares the camera control surface a recorder works against: picking and switching between
 * cameras, sizing preview and pictures, exposure, zoom, focus and flash, starting and stopping
 * preview, and taking stills. Results reach the caller through the registered picture, texture id
 * and frame callbacks. Several setters and both switchCamera overloads return an int whose meaning
 * the implementation defines.
 */
package com.aliyun.recorder.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import com.aliyun.struct.recorder.CameraParam;
import com.aliyun.struct.recorder.FlashType;
import com.qu.preview.TakePictureCallback;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnPictureCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

import java.util.List;

public interface AliyunICamera {

    void takePicture(TakePictureCallback callback);

    void takePhoto();

    void setDisplayView(GLSurfaceView view);

    /**
     * 设置预览及视频的高宽
     *
     * @param isFullScreen 是否充满全屏
     */
    int setPreviewSize(int width, int height, boolean isFullScreen);

    void setCameraId(int cameraId);

    void setOnPictureCallback(OnPictureCallBack callBack);

    void setOnTextureIdCallback(OnTextureIdCallBack textureIdCallback);

    void setOnFrameCallback(OnFrameCallBack frameCallback);

    void setCameraParam(CameraParam cameraParam);

    float getCurrentExposureCompensationRatio();

    /**
     * set Exposure
     */
    void setExposureCompensationRatio(float ratio);

    /**
     * set Zoom
     */
    void setZoom(float ratio);

    /**
     * Takes one Camera.Size, such as an entry from getSupportedPictureSize, and returns an int
     * result.
     */
    int setPictureSize(Camera.Size size);

    List<Camera.Size> getSupportedPictureSize();

    void setLight(FlashType flashType);

    void setFocusMode(int mode);

    void setFocus(float x, float y);

    void setFocus(Point point);

    void stopPreview();

    void startPreview();

    FlashType switchLight();

    void release();

    int switchCamera();

    int switchCamera(CameraParam cameraParam);

    int getOrientationDiff();

    int getCameraCount();
}
