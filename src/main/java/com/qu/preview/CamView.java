/*
 * Drives a camera preview through a GLSurfaceView and a native preview handle. Camera frames
 * arrive in a SurfaceTexture bound to an external texture, and each frame requests a render.
 * onDrawFrame runs drawFrame once the shared GL context is available, letting an optional texture
 * callback replace the camera texture before native code draws it. onSurfaceChanged creates the
 * native handle, releasing any previous one, and surfaceDestroyed queues its release on the GL
 * thread. setCameraProxy must be called before the surface is created, because the camera texture
 * is made and the camera opened only when a proxy is set.
 */
package com.qu.preview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import com.aliyun.common.gl.GLCore;
import com.qu.preview.callback.OnNativeReady;
import com.qu.preview.callback.OnPictureCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CamView {
    public static final String TAG = "CamView";

    private GLSurfaceView glSurfaceView;
    CamRender render = null;
    long mNativeHandle = -1;
    private CameraProxy cameraProxy = null;
    private SurfaceTexture surfaceTexture = null;
    /**
     * Recording start on the System.nanoTime() clock; drawFrame turns it into a microsecond
     * offset. Until it is set, its value is 0.
     */
    private volatile long startTime;
    private volatile long timeOffset;
    /**
     * Last mode sent through txtProceed, so the native side is told only when the mode changes. It
     * is reset to native whenever the handle is released.
     */
    private volatile int lastProceedMode = PROCEED_NATIVE;

    private static final int PROCEED_NATIVE = 0;
    private static final int PROCEED_INPUT = 1;
    private OnNativeReady nativeReadyListener;
    private OnTextureIdCallBack onTextureIdBack;
    private Camera.Size mPreviewSize;
    /**
     * True while mNativeHandle holds a native preview that surfaceChange must release before
     * creating another.
     */
    private boolean needRelease = false;
    private OnPictureCallBack onPictureCallBack;
    private boolean needTakePhoto;
    private ByteBuffer photoBuffer;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Token for GLCore context sharing, guarded by mGLLock. 0 means none, and the GL callbacks
     * create one from System.nanoTime() on first use.
     */
    private long mGLToken = 0;
    private Object mGLLock = new Object();

    public CamView(GLSurfaceView glSurfaceView, int previewWidth, int previewHeight) {
        this.glSurfaceView = glSurfaceView;
        this.glSurfaceView.setLongClickable(true);
        this.expectedVideoWidth = previewWidth;
        this.expectedVideoHeight = previewHeight;
        this.render = new CamRender();
        init();

        glSurfaceView.getHolder().addCallback(callback);
    }

    public void setOnNativeReadyListener(OnNativeReady onNativeReadyListener) {
        this.nativeReadyListener = onNativeReadyListener;
    }

    public void setOnTextureIdCallback(OnTextureIdCallBack onTextureIdBack) {
        this.onTextureIdBack = onTextureIdBack;
    }

    public void setOnPictureCallBack(OnPictureCallBack pictureCallBack) {
        this.onPictureCallBack = pictureCallBack;
    }

    /**
     * Only sets a flag; the capture happens in drawFrame after the next native draw, on the GL
     * thread.
     */
    public void takePicture() {
        this.needTakePhoto = true;
    }

    // Blocks until the next frame has been drawn
    public void setStartRecordTime(long startRecordTime) {
        // A fresh latch is published under mFrameFence, and drawFrame counts it down after its
        // next native draw. If no frame is drawn, the call waits without end; an interrupt ends
        // the wait and startTime is still set. The frame that releases the latch still used the
        // old startTime.
        CountDownLatch latch = new CountDownLatch(1);
        synchronized (mFrameFence) {
            this.countDownLatch = latch;
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.startTime = startRecordTime;
    }

    public void setCameraProxy(CameraProxy cameraProxy) {
        this.cameraProxy = cameraProxy;
    }

    public void setDefaultCameraId(int cameraId) {
        render.setDefaultCameraId(cameraId);
    }

    /**
     * Only stored; takes effect at the next surface creation or change, where this width becomes
     * outputWidth.
     */
    public void setPreviewSize(int previewWidth, int previewHeight) {
        this.expectedVideoWidth = previewWidth;
        this.expectedVideoHeight = previewHeight;
    }

    public long getNativeHandle() {
        return mNativeHandle;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * Render mode is when-dirty, so frames are drawn only when onFrameAvailable requests them.
     * Visibility is changed on the main thread; when called from another thread, the change is
     * posted.
     */
    public void init() {
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(render);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) { // 主线程
            glSurfaceView.setVisibility(View.VISIBLE);
        } else { // 子线程
            glSurfaceView.post(new Runnable() {
                @Override
                public void run() {
                    glSurfaceView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private int outputWidth, outputHeight;
    private int expectedVideoWidth;
    private int expectedVideoHeight;

    public static final int MESSAGE_RENDER = 1;
    public static final int MESSAGE_QUIT = 2;
    private final SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(final SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Queued to the GL thread, where the handle is released and its listener told.
            // needRelease is cleared so the next surfaceChange does not release this handle again.
            // The token is zeroed so a new one is made for the next context.
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    synchronized (GLCore.sReleaseLocker) {
                        NativePreview.release(mNativeHandle);
                        if(nativeReadyListener != null) {
                            nativeReadyListener.onNativeDestroy();
                        }
                    }
                    lastProceedMode = PROCEED_NATIVE;
                    needRelease = false;
                    GLCore.releaseGLContext(CamView.class.getName(), mGLToken);
                    synchronized (mGLLock) {
                        mGLToken = 0;
                    }
                }
            });

        }
    };

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    /**
     * Only detaches the surface callback; the native handle and the camera are not released here.
     */
    public void release() {
        glSurfaceView.getHolder().removeCallback(callback);
    }

    class CamRender implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {

        private int txtID = -1;
        private float[] surfaceTextureMatrix = new float[16];
        private int cameraId;

        CamRender() {
        }

        public void setDefaultCameraId(int id) {
            cameraId = id;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Nothing is set up without a camera proxy. Output height follows the view's aspect
            // ratio and is rounded down to a multiple of 16. For example, expected width 720 in a
            // 1080x2340 view gives 720 × 2.1667 = 1560, then 1560 − 8 = 1552.
            if (cameraProxy != null) {
                outputWidth = expectedVideoWidth;
                outputHeight = (int) (outputWidth * ((float) glSurfaceView.getHeight() / (float) glSurfaceView.getWidth()));
                outputHeight = outputHeight - outputHeight % 16;

                createTextureObject();
                cameraProxy.setSurfaceTexture(surfaceTexture);
                // The camera is opened on the UI thread via post, after the SurfaceTexture has
                // been handed to the proxy.
                glSurfaceView.post(new Runnable() {
                    @Override
                    public void run() {
                        cameraProxy.openCam(outputWidth, outputHeight, cameraId);
                    }
                });
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // If GLCore reports the context unavailable under this token, the work is handed to
            // GLCore's callback instead of running now. onDrawFrame follows the same pattern.
            synchronized (mGLLock) {
                if (mGLToken == 0) {
                    mGLToken = System.nanoTime();
                }
                if (GLCore.isGLContextAvailable(CamView.class.getName(), mGLToken)) {
                    surfaceChange(width, height);
                } else {
                    GLCore.useGLContext(CamView.class.getName(), glSurfaceView, new GLCore.Callback() {
                        @Override
                        public void onGLContextAvailable() {
                            surfaceChange(width, height);
                        }
                    }, mGLToken);
                }
            }
        }

        private void surfaceChange(int width, int height) {
            WindowManager wm = (WindowManager) glSurfaceView.getContext().getSystemService(Context.WINDOW_SERVICE);
            cameraProxy.setRotation(wm.getDefaultDisplay().getRotation());
            // An earlier handle is released and its listener told before a new one is created, so
            // a size change does not leave two native previews.
            if (needRelease) {
                synchronized (GLCore.sReleaseLocker) {
                    NativePreview.release(mNativeHandle);
                    if (nativeReadyListener != null) {
                        nativeReadyListener.onNativeDestroy();
                    }
                }
                lastProceedMode = PROCEED_NATIVE;
                needRelease = false;
            }
            outputWidth = expectedVideoWidth;
            outputHeight = (int) (outputWidth * ((float) glSurfaceView.getHeight() / (float) glSurfaceView.getWidth()));
            outputHeight = outputHeight - outputHeight % 16;

            mNativeHandle = NativePreview.init(outputWidth, outputHeight, Build.VERSION.SDK_INT);
            needRelease = true;
            NativePreview.onCreate(mNativeHandle);

            // Native code hands each texture to this callback; a result of 0 from onScaledIdBack
            // means the original texId is kept.
            NativePreview.setTextureCallback(mNativeHandle, new NativePreview.TextureCallback() {
                @Override
                public int processTexture(int texId) {
                    int result = 0;
                    if (onTextureIdBack != null) {
                        result = onTextureIdBack.onScaledIdBack(texId, outputWidth, outputHeight, surfaceTextureMatrix);
                    }
                    return result != 0 ? result : texId;
                }
            });
            if(nativeReadyListener != null) {
                nativeReadyListener.onNativeReady();
            }

            // 预览逻辑初始化设置显示窗口大小
            NativePreview.onChange(mNativeHandle, width, height);
            surfaceWidth = width;
            surfaceHeight = height;

            // The buffer holds 4 bytes per pixel of the surface; for example, 1080x1920 needs
            // 8,294,400 bytes. If allocation fails, photoBuffer is null and takeFrame does
            // nothing.
            try {
                photoBuffer = ByteBuffer.allocate(surfaceWidth * surfaceHeight * 4);
            } catch (OutOfMemoryError e) {
                photoBuffer = null;
            }
        }

        private void takeFrame() {
            if (photoBuffer == null) {
                return;
            }
            // The pixels are read into the reused buffer, and the callback receives a duplicate.
            // It has its own position but shares content, so the next capture overwrites it.
            photoBuffer.rewind();
            GLES20.glReadPixels(0, 0, surfaceWidth, surfaceHeight, 6408, 5121, photoBuffer);
            ByteBuffer buffer = photoBuffer.duplicate();
            onPictureCallBack.onPictureBufferBack(surfaceWidth, surfaceHeight, cameraProxy.getCameraInfo(), buffer);
        }

        private synchronized void drawFrame() {
            // 再把数据从摄像头传送到 SurfaceTexture. 这样才能把数据同步到TextureId,  才能显示预览
            surfaceTexture.updateTexImage();
            // Microseconds since startTime: with startTime 2,000,000,000 ns earlier, the offset is
            // 2,000,000.
            timeOffset = (System.nanoTime() - startTime) / 1000L;

            // While the proxy's dirtyFreshCount is positive, each frame refreshes the transform
            // matrix and the native window with the camera aspect, then decrements the count. The
            // frame that brings it to 0 fires onDrawReady, so a count of 2 refreshes two frames.
            if (cameraProxy.dirtyFreshCount > 0) {

                cameraProxy.dirtyFreshCount--;
                // 获取纹理矩阵 SurfaceTextureMatrix
                surfaceTexture.getTransformMatrix(surfaceTextureMatrix);

                float fCameraAspectRatio = cameraProxy.getAspect();
                NativePreview.setPrvWindow(mNativeHandle, fCameraAspectRatio, 0.5F, surfaceTextureMatrix);

                if (cameraProxy.dirtyFreshCount == 0 && nativeReadyListener != null) {
                    nativeReadyListener.onDrawReady();
                }
            }

            int drawTexID = txtID;

            //If it needs to pass preview data, use onTextureIdBack to return the processed texture ID.
            if (onTextureIdBack != null) {
                // The preview size is cached once known; while the proxy returns null, the
                // callback is skipped and retried on the next frame.
                if (mPreviewSize == null) {
                    mPreviewSize = cameraProxy.getPreviewSize();
                }
                if (mPreviewSize != null) {
                    drawTexID = onTextureIdBack.onTextureIdBack(txtID, mPreviewSize.width, mPreviewSize.height, surfaceTextureMatrix);
                } else {
                    Log.e("AliYunLog", "PreviewSize is null, so onTextureIdBack not be called");
                }
            }
            // 0 from the callback means no processed texture, so the camera texture is drawn.
            if (drawTexID == 0) {
                drawTexID = txtID;
            }
            // Drawing the camera texture uses native mode and any other texture uses input mode;
            // txtProceed is called only on a switch.
            if (drawTexID == txtID) {
                if (lastProceedMode != PROCEED_NATIVE) {
                    NativePreview.txtProceed(mNativeHandle, PROCEED_NATIVE);
                }
                lastProceedMode = PROCEED_NATIVE;
            } else {
                if (lastProceedMode != PROCEED_INPUT) {
                    NativePreview.txtProceed(mNativeHandle, PROCEED_INPUT);
                }
                lastProceedMode = PROCEED_INPUT;
            }

            NativePreview.draw(mNativeHandle, drawTexID, timeOffset);
            // Releases a setStartRecordTime waiter only after this frame has been handed to the
            // native draw.
            synchronized (mFrameFence) {
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                    countDownLatch = null;
                }
            }
            if (needTakePhoto) {
                needTakePhoto = false;
                takeFrame();
            }
            // Leaves no external texture bound when the frame ends.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        }

        @Override
        public void onDrawFrame(final GL10 gl) {
            synchronized (mGLLock) {
                if (mGLToken == 0) {
                    mGLToken = System.nanoTime();
                }
                if (GLCore.isGLContextAvailable(CamView.class.getName(), mGLToken)) {
                    drawFrame();
                } else {
                    GLCore.useGLContext(CamView.class.getName(), glSurfaceView, new GLCore.Callback() {
                        @Override
                        public void onGLContextAvailable() {
                            drawFrame();
                        }
                    }, mGLToken);
                }
            }
        }

        public void finish() {
            cameraProxy.closeCam();
        }

        // 创建 id, 保存到当前的OpenGl ES环境中
        private void createTextureObject() {
            int[] textures = new int[1];
            //创建摄像头数据用的纹理
            GLES20.glGenTextures(1, textures, 0);
            txtID = textures[0];

            // 将纹理绑定到 GL_TEXTURE_EXTERNAL_OES
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, txtID);

            // 设置缩小过滤为线性过滤
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);

            // 设置放大过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

            // 设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);

            // 设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

            // The SurfaceTexture feeds camera frames into txtID, and this renderer, as its
            // listener, turns each new frame into a requestRender call.
            surfaceTexture = new SurfaceTexture(txtID);
            surfaceTexture.setOnFrameAvailableListener(this);
        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            glSurfaceView.requestRender();
        }
    }

    /**
     * Guards countDownLatch, which setStartRecordTime and drawFrame access from different threads.
     */
    private final Object mFrameFence = new Object();
    private boolean mFrameAvailable;
    private CountDownLatch countDownLatch;
}
