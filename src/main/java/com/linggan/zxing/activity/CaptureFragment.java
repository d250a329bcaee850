package com.linggan.zxing.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Camera scanner: shows the preview (under the layout given as argument "layout_id") and reads
 * each frame until a code is found, which goes to the callback.
 */
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final Handler main = new Handler(Looper.getMainLooper());
    private CaptureConfig config = new CaptureConfig();
    private CodeUtils.AnalyzeCallback callback;
    private Camera camera;
    private volatile boolean decoding;
    private boolean done;

    public void setCaptureConfig(CaptureConfig captureConfig) {
        if (captureConfig != null) config = captureConfig;
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        callback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        SurfaceView preview = new SurfaceView(inflater.getContext());
        preview.getHolder().addCallback(this);
        root.addView(preview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Bundle args = getArguments();
        int layout = args == null ? 0 : args.getInt("layout_id", 0);
        if (layout != 0) root.addView(inflater.inflate(layout, root, false));
        return root;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            if (camera == null) throw new IllegalStateException("no camera");
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            release();
            if (callback != null) callback.onAnalyzeFailed();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera cam) {
        if (done || decoding || cam == null) return;
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decoding = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = CodeUtils.decode(data, size.width, size.height);
                decoding = false;
                if (text == null) return;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) return;
                        if (!config.a) {
                            done = true;
                            release();
                        }
                        if (callback != null) callback.onAnalyzeSuccess(null, text);
                    }
                });
            }
        }, "qr-decode").start();
    }

    private void release() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
            } catch (Exception ignored) {
            }
            camera = null;
        }
    }

    @Override
    public void onDestroyView() {
        release();
        super.onDestroyView();
    }
}
