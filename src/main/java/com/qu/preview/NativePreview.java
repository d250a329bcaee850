/*
 * Declares the Java side of a native preview renderer through static JNI methods. init returns a
 * long handle, and every other native method takes that handle as its first argument. The other
 * calls add, move, resize and remove overlay views, switch effects, set window and face data, and
 * draw. The nested TextureCallback interface declares a texture-processing hook.
 */
package com.qu.preview;

import android.graphics.Bitmap;

public class NativePreview  {

    // 预览所需要的资源初始化
    public static native long init(int width, int height, int flipHorizontal);
    public static native void release(long handle);
    public static native int addGifView(long handle, int id, String file, float x, float y, float z, float width, float height, boolean repeat, long repeat_time);
    public static native int addImgView(long handle, int id, String file, float x, float y, float z, float width, float height);
    public static native int addImgViewWithBm(long handle, int id, Bitmap bitmap, float x, float y, float z, float width, float height);
    /**
     * Size, position and rotation address a view by index, whereas deleteView addresses it by id.
     */
    public static native void setViewSize(long handle, int index, float width, float height);
    public static native void setViewPosition(long handle, int index, float x, float y);
    public static native void setViewRotation(long handle, int index, float theta);
    public static native void setViewFlip(long handle, int hflip);
    public static native void deleteView(long handle, int id);
    public static native void setPrvWindow(long handle, float orignWidth, float originHeight, float[] rotation);
    public static native int switchEff(long handle, String path);
    public static native void setRate(long handle, float rate);
    public static native void onCreate(long handle);
    public static native void toggleBeauty(long handle, int isBeauty);

    // 绘制所需要的调用
    public static native void onChange(long handle, int width, int height);
    public static native void draw(long handle, int width, long height);

    // 人脸所需要的
    public static native void setFace(long handle, int count, float[] xys);
    /**
     * The parameter is typed Object, and TextureCallback below is the interface in this class that
     * declares processTexture.
     */
    public static native void setTextureCallback(long handle, Object callback);
    public static native void mapScreenToOriginalPreview(long handle, float[] xys);
    public static native void txtProceed(long handle, int textId);

    public interface TextureCallback
    {
        /*
        * 返回一个绘制完成的贴图id
        * @param inTextureId
        */
        int processTexture(int inTextureId);
    }
}
