/*
 * Shows an image inside a crop frame and, when the user confirms, cuts a square region out of a
 * screenshot of the window and saves it as a file. The launch parameters and the result listener
 * pass from start to onCreate through static fields, not through intent extras, so only one crop
 * screen's settings are held at a time. On OK, clipAndSave captures the window, crops the square
 * centred in the clip view, saves it through PhotoController and reports a local path or null.
 * Cancel, back and the title-bar button each finish the screen with a different listener callback.
 */
package com.oblatia.framework.biz.ui.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.listener.OnSaveBitmapListener;
import com.oblatia.framework.biz.util.qiniu.QiniuController;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.views.BizcardImageView;
import com.oblatia.framework.ui.views.ClipView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.ToastUtils;

public class ClipImageActivity extends VelmefenActivity {
    /**
     * Static launch parameters written by start and read in onCreate and initViews; a later start
     * call overwrites them for any screen still open.
     */
    private static String imagePath;
    private static boolean showCancelButton;
    private static double zoomValue;
    private static long maxSize;
    static OnClipListener clipListener;
    /**
     * The listener this instance saw at creation, so onDestroy can tell whether the shared static
     * listener still belongs to it.
     */
    private OnClipListener ownListener;
    BizcardImageView photoView;
    ClipView clipView;
    private TextView okButton;
    private TextView cancelButton;
    Bitmap clipBitmap;
    /**
     * Window coordinates of the clip view, filled 200 ms after layout; until then both entries
     * stay 0.
     */
    int[] location = new int[2];
    /**
     * Set once a crop result arrives, so further OK taps are ignored while the screen finishes.
     */
    boolean clipped = false;

    /**
     * startActivity only queues the launch, so when called on the main thread the statics below
     * are assigned before onCreate reads them. FLAG_ACTIVITY_NEW_TASK lets a non-activity context
     * start the screen. Arguments are not checked; a null path just leaves the view empty.
     */
    static void start(final Context context, final String IMAGE_PATH, boolean showCancel, double zoom, final OnClipListener listener, long max) {
        Intent intent = new Intent(context, ClipImageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        imagePath = IMAGE_PATH;
        showCancelButton = showCancel;
        clipListener = listener;
        zoomValue = zoom;
        maxSize = max;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_clip_image_new);
        // Captures the static listener now so onDestroy clears it only if no newer launch has
        // replaced it.
        ownListener = clipListener;
        titleBarCommon.setTitle("移动和裁剪");
        initViews();
        setupColors();
        loadImage();
    }

    @SuppressLint("ResourceAsColor")
    private void setupColors() {
        try {
            ((TextView) findViewById(R.id.btnNO)).setTextColor(getResources().getColor(
                    R.color.red_b));
            ((TextView) findViewById(R.id.btnOK)).setTextColor(getResources().getColor(
                    R.color.red_b));
            findViewById(R.id.rl_layout).setBackgroundResource(R.drawable.apk_all_white);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        photoView = (BizcardImageView) findViewById(R.id.photoView);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) { // 3.0(11)以上使用软件绘制
            photoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        clipView = (ClipView) findViewById(R.id.clipView);
        clipView.setZoomValue(zoomValue);
        okButton = (TextView) findViewById(R.id.btnOK);
        cancelButton = (TextView) findViewById(R.id.btnNO);
        if (showCancelButton) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        // Reads the position after a delay, giving layout time to place the clip view; calling
        // getLocationInWindow here directly could still return zeros.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clipView.getLocationInWindow(location);
            }
        }, 200);
        setListeners();
    }

    private void setListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // After a result the screen is already finishing, so a second tap must not crop
                // and save again.
                if (clipped) {
                    return;
                }
                clipAndSave(new onBitmapListenr() {
                    @Override
                    public void onResult(String path) {
                        // Reached on success and failure alike; a null path means cropping or
                        // saving failed. On a failed save the user sees both this toast and the
                        // one in onSaved.
                        clipped = true;
                        if (path != null) {
                            if (clipListener != null) {
                                clipListener.onClipSaved(path);
                            }
                        } else {
                            ToastUtils.show(ClipImageActivity.this, "头像截取不成功");
                        }
                        finish();

                    }
                });


            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The cancel button reports onDiscard, while back and the title-bar button report
                // onCancel through cancelClip, so callers can tell the two apart.
                if (clipListener != null) {
                    clipListener.onDiscard();
                }
                finish();
            }
        });
        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                cancelClip();
            }
        });
    }

    private void loadImage() {
        try {
            // Loading failures are ignored, and the bitmap is scaled to the view's size at the
            // time the load finishes.
            ImageLoader.getInstance().load(this, imagePath, new ImageLoadParams(), new AbstractImageLoader.onCallBack() {

                @Override
                public void onSuccess(ImageView image, Bitmap bitmap, String url,
                                      Object... objects) {
                    if (bitmap != null) {
                        photoView.setBitmap(bitmap, photoView.getWidth(), photoView.getHeight());
                    }
                }

                @Override
                public void onProgress(int total, int current) {

                }

                @Override
                public void onFail(String reason, Object... objects) {

                }

                @Override
                public void onExtend(Object... objects) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onClipSaved receives the local URL of the saved crop; onCancel and onDiscard report the two
     * ways of leaving without a result.
     */
    public static interface OnClipListener {
        public void onClipSaved(final String path);

        public void onCancel();

        public void onDiscard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clipped = false;
        // Clears the static listener only when it is still this instance's own and the activity is
        // really closing, not being recreated after a configuration change.
        if (clipListener == ownListener && !isChangingConfigurations()) {
            clipListener = null;
        }
        ownListener = null;
        // After a finished save, clipBitmap is already null, so this only releases a crop left
        // unsaved.
        if (clipBitmap != null) {
            clipBitmap.recycle();
        }
    }

    final void cancelClip() {
        finish();
        if (clipListener != null) {
            clipListener.onCancel();
        }
    }

    @Override
    public void onBackPressed() {
        cancelClip();
    }

    /**
     * Example: clip view 1080×1500 with zoomValue 0.8 gives scaleSize 864, paddingH 108 and
     * paddingV 318, so an 864×864 square is cut at x 108 and y location[1]+318. The x offset
     * leaves out location[0], so it is measured from the window's left edge. Exceptions thrown
     * before the save starts are only logged, and the listener is not called.
     */
    final void clipAndSave(final onBitmapListenr listener) {
        try {
            measureWindowFrame();
            final Bitmap bitmap = captureScreen();
            final int clipviewWidth = clipView.getWidth();
            final int clipviewHeight = clipView.getHeight();
            final int scaleSize = (int) (clipviewWidth * zoomValue);
            final int paddingV = (clipviewHeight - scaleSize) / 2;
            final int paddingH = (clipviewWidth - scaleSize) / 2;

            try {
                clipBitmap = Bitmap.createBitmap(bitmap, paddingH, location[1] + paddingV, scaleSize, scaleSize);
            } catch (OutOfMemoryError e) {
                // One retry after asking the runtime to free memory; if the second allocation also
                // fails, the listener receives null.
                System.gc();
                System.runFinalization();
                try {
                    clipBitmap = Bitmap.createBitmap(bitmap, paddingH, location[1] + paddingV, scaleSize, scaleSize);
                } catch (OutOfMemoryError retryError) {
                    retryError.printStackTrace();
                    if (listener != null) {
                        listener.onResult(null);
                    }
                    return;
                }
            }
            // maxSize goes to getBitmapSaveName, and the same name is used for saving and then for
            // building the local URL.
            final String bitmapSaveName = QiniuController.getInstance(getApplicationContext()).getBitmapSaveName(clipBitmap, maxSize);
            PhotoController.getInstance(getApplicationContext()).saveBitmap(this, clipBitmap, bitmapSaveName, new OnSaveBitmapListener() {

                @Override
                public void onSaved(boolean isSuccess, String path) {
                    try {
                        // Nulling the field after recycling keeps onDestroy from recycling the
                        // same bitmap a second time.
                        clipBitmap.recycle();
                        System.gc();
                        clipBitmap = null;
                        if (isSuccess == false) {
                            // 裁剪截图失败
                            if (listener != null) {
                                listener.onResult(null);
                            }
                            ToastUtils.show(ClipImageActivity.this, "图片获取失败 1005");
                        } else {
                            String photoKey = QiniuController.getInstance(getApplicationContext()).getPicLocalUrl(bitmapSaveName);
                            if (listener != null) {
                                listener.onResult(photoKey);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void measureWindowFrame() {
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
    }

    /**
     * Draws the whole decor view, title bar included, into its drawing cache; the returned bitmap
     * belongs to the view's cache and is not recycled here.
     */
    private Bitmap captureScreen() {
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        return view.getDrawingCache();
    }

    /**
     * key is the local URL of the saved image, or null when cropping or saving failed.
     */
    public interface onBitmapListenr {
        public void onResult(String key);
    }
}
