/*
 * Shows a live camera preview for photographing an ovulation test strip, saves the shot as a
 * downscaled JPEG turned 90 degrees, and opens the clip screen with the saved path. onCreate binds
 * the views, attaches a CameraUtils to the SurfaceView and then wires the buttons. A shutter tap
 * asks for storage permission, disables the shutter and takes a picture. MyPictureCallback passes
 * the bytes to SavePicTask, which runs saveImage off the main thread and then either moves on or
 * re-enables the shutter. The shutter's clickable flag is the only shared "busy" state, and the
 * album button reads it too.
 */
package com.oblatia.pregnancy.tools.ui.tools.ovulatepaper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PermissionEnum;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.OvulatePagerController;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.utils.CameraUtils;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.FileUtils;

import java.util.Date;

/**
 * 测排卵试纸拍照
 */
public class OvulatePaperShootActivity extends PregnancyToolBaseActivity {
    /**
     * Preview target handed to cameraUtils.init, so it must be bound before initCamera runs.
     */
    SurfaceView surfaceView;//显示相机取景对象
    TextView flashLightText;//闪光灯文本
    TextView takePhotoAdviceText;//拍照技巧文本
    ImageView takePictureButton;
    ImageView closeButton;//关闭按钮
    ImageView photoView;//截取的图片
    TextView adviceText;//拍照提示文本

    /**
     * Set in onCreate and used by saveImage as the target size when choosing the decode sample
     * size.
     */
    int screenWidth;
    int screenHeight;

    CameraUtils cameraUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ovulate_pager_shoot);
        screenWidth = DeviceUtils.getScreenWidth(this);
        screenHeight = DeviceUtils.getScreenHeight(this);
        titleBarCommon.setCustomTitleBar(-1);
        bindViews();
        // bindViews must come first because initCamera uses surfaceView and adviceText, and the
        // listeners need cameraUtils to exist.
        initCamera();
        setClickListeners();
    }

    /**
     * Overridden with an empty body and no super call, so requests to change background alpha have
     * no effect on this page.
     */
    @Override
    public void backgroundAlpha(float bgAlpha) {
    }

    @Override
    protected void switchViewFactory() {
    }

    private void bindViews() {
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        flashLightText = (TextView) findViewById(R.id.flash_light);
        takePhotoAdviceText = (TextView) findViewById(R.id.take_photo_advice);
        takePictureButton = (ImageView) findViewById(R.id.take_picture);
        closeButton = (ImageView) findViewById(R.id.close);
        photoView = (ImageView) findViewById(R.id.photo);
        adviceText = (TextView) findViewById(R.id.advice);
    }

    private void initCamera() {
        cameraUtils = new CameraUtils();
        // Only an open error is acted on; a successful open needs nothing further from this page.
        cameraUtils.setCameraOpenListener(new CameraUtils.CameraOpenListener() {
            @Override
            public void onCameraOpened() {
            }

            @Override
            public void onCameraError(Throwable e) {
                showCameraOpenFailDialog();
            }
        });
        cameraUtils.init(this, surfaceView);

        //设置拍照提示文字颜色
        int color = SkinManager.getInstance().getColor(R.color.red_b);
        // Colours the characters from index 23 up to (not including) 27. The advice text must be
        // at least 27 characters long, or setSpan throws an IndexOutOfBoundsException.
        SpannableStringBuilder builder = new SpannableStringBuilder(adviceText.getText());
        builder.setSpan(new ForegroundColorSpan(color), 23, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        adviceText.setText(builder);
    }

    private void setClickListeners() {
        //拍照技巧
        takePhotoAdviceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(OvulatePaperShootActivity.this, "pssz-bz");
                PregnancyToolDock.enterToolActivity.startOvulatePaperHelp(OvulatePaperShootActivity.this, 2);
            }
        });
        //闪光灯
        flashLightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(OvulatePaperShootActivity.this, "pssz-sgd");

                // cycleFlashMode switches the camera to its next mode and returns it. Only off, on
                // and auto change the label, so any other returned mode leaves the old text in
                // place.
                String flashMode = cameraUtils.cycleFlashMode();
                if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
                    flashLightText.setText(R.string.flash_light_off);
                } else if (Camera.Parameters.FLASH_MODE_ON.equals(flashMode)) {
                    flashLightText.setText(R.string.flash_light_on);
                } else if (Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode)) {
                    flashLightText.setText(R.string.flash_light_auto);
                }
            }
        });
        //拍照
        takePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission is asked on every tap. On denial nothing happens and the shutter
                // stays enabled, so the user can try again.
                requestPermissions(OvulatePaperShootActivity.this,
                        PermissionEnum.EXTERNAL_STORAGE.permission,
                        new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                // The disabled shutter also marks a shot in progress, which the
                                // album button checks. A failed capture or save re-enables it; a
                                // saved shot finishes this page.
                                takePictureButton.setClickable(false);
                                // The picture callback receives the JPEG bytes. The second
                                // callback covers a capture that fails to start and is the only
                                // way the shutter comes back in that case.
                                cameraUtils.takePicture(new MyPictureCallback(), new CameraUtils.TakePictureCallback() {
                                    @Override
                                    public void onTakePictureFailed() {
                                        takePictureButton.setClickable(true);
                                    }
                                });
                            }

                            @Override
                            public void onDenied(String permission) {
                            }
                        });
            }
        });
        //关闭
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(OvulatePaperShootActivity.this, "pssz-qx");
                OvulatePaperShootActivity.this.finish();
            }
        });
        //从相册选择
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a capture or save is running, the album cannot be opened, so the two flows
                // never overlap.
                if (!takePictureButton.isClickable()) {
                    ToastUtils.showToastSafely(OvulatePaperShootActivity.this, R.string.wait_for_take_pic);
                    return;
                }
                requestPermissions(OvulatePaperShootActivity.this,
                        PermissionEnum.EXTERNAL_STORAGE.permission,
                        new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                AnalysisClickAgent.onEvent(OvulatePaperShootActivity.this, "pssz-xc");
                                // Started as a new task with no path attached, so the clip screen
                                // has to pick its own photo.
                                Helper.startActivityNewTask(OvulatePaperShootActivity.this,
                                        OvulatePaperPhotoClipActivity.class);
                            }

                            @Override
                            public void onDenied(String permission) {
                            }
                        });
            }
        });
    }

    /**
     * Decodes in two passes: first the bounds only, then the pixels with a sample size chosen from
     * the screen size. Example: a 3264x2448 capture on a 1080x1920 screen gives 3264/1080 = 3 and
     * 2448/1920 = 1, so inSampleSize is 3. A capture smaller than the screen gives 0, which the
     * decoder treats as full size.
     */
    public String saveImage(byte[] data) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);

        int destWidth = screenWidth;
        int destHeight = screenHeight;
        // Integer division truncates, and width is compared with width as they stand, before the
        // 90 degree turn below.
        destWidth = opts.outWidth / destWidth;
        destHeight = opts.outHeight / destHeight;
        opts.inSampleSize = Math.max(destWidth, destHeight);
        opts.inJustDecodeBounds = false;
        Bitmap rawBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        Matrix matrix = new Matrix();
        // Turning by 90 degrees swaps the dimensions, so the saved image's height is the decoded
        // width.
        matrix.setRotate(90f);
        Bitmap resultBitmap = Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.getWidth(),
                rawBitmap.getHeight(), matrix, true);
        // The unrotated bitmap is freed as soon as the rotated copy exists, so two full images do
        // not stay in memory together.
        recycleImage(rawBitmap);

        // Named by the current time in milliseconds.
        String fileName = new Date().getTime() + ".jpg";
        String savePath;
        // Uses a fixed folder on shared external storage when FileUtils reports an SD card.
        // Otherwise it uses the app's own external files directory.
        if (FileUtils.hasSDCard()) { // 判断是否有SD卡，有的话
            savePath = Environment.getExternalStorageDirectory().getPath()
                    + "/Seeyou_BitmapCache/ovulatepager/";
        } else {
            savePath = getExternalFilesDir(null).getAbsolutePath() + "/image/pailuan/";
        }

        // The returned string is built from savePath and fileName and does not depend on what
        // saveBitmap does. SavePicTask forwards it to the clip screen.
        FileUtils.saveBitmap(this, savePath, fileName, resultBitmap);
        recycleImage(resultBitmap);
        return savePath + fileName;
    }

    /**
     * Skips a null or already recycled bitmap, so calling it twice on one bitmap is harmless. It
     * then asks the VM to run garbage collection.
     */
    public void recycleImage(final Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
        System.gc();
    }

    // 拍照流程结束时关闭本页面
    public void onEventMainThread(OvulatePagerController.FinishOvulatePagerShootActvity event) {
        finish();
    }

    /**
     * 相机打开失败提示框：
     * 确定：前往系统设置页面
     * 取消：返回
     */
    public void showCameraOpenFailDialog() {
        // Not cancelable, so taps outside cannot dismiss it; the back key is handled by the key
        // listener below.
        new AlertDialog.Builder(this)
                .setMessage(R.string.open_camera_dined)
                .setCancelable(false)
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                            }
                        })
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // 前往系统设置页面
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // Builds a package-scheme URI for this app so the settings screen
                                // opens on this app's details page.
                                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                                // Closing here means coming back from settings does not return to
                                // a preview that failed to open.
                                finish();
                            }
                        })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Acts only on the key-up of back, so one press closes the page once. It
                        // returns false, so the event is not consumed.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            dialog.dismiss();
                            finish();
                        }
                        return false;
                    }
                }).show();
    }

    /**
     * Null data re-enables the shutter straight away; otherwise the save runs in SavePicTask.
     */
    private final class MyPictureCallback implements Camera.PictureCallback {

        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            if (data != null) {
                // 拍照之后的动作处理
                new SavePicTask(data).execute();
            } else {
                new Exception("byte[] data is null");
                takePictureButton.setClickable(true);
            }
        }
    }

    /**
     * doInBackground runs saveImage on a worker thread. onPostExecute then calls onSaved on the
     * main thread, where views can be touched.
     */
    private class SavePicTask extends AsyncTask<Void, Void, String> {
        /**
         * Holds the captured JPEG bytes from construction until the background save reads them.
         */
        private byte[] imageBytes;

        SavePicTask(byte[] imageBytes) {
            this.imageBytes = imageBytes;
        }

        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(
                Void... params) {
            return saveInBackground(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onSaved(result);
        }

        protected String saveInBackground(Void... params) {
            String imageUrl = saveImage(imageBytes);
            return imageUrl;
        }

        /**
         * A non-null path opens the clip screen with that path and request code 1 and closes this
         * page. A null path shows a toast and re-enables the shutter so the user can retry.
         */
        protected void onSaved(String imageUrl) {
            super.onPostExecute(imageUrl);
            if (imageUrl != null) {
                PregnancyToolDock.enterToolActivity.startOvulatePaperPhotoClip(OvulatePaperShootActivity.this,
                        imageUrl, 1);
                finish();
            } else {
                ToastUtils.showToast(OvulatePaperShootActivity.this, "保存失败");
                takePictureButton.setClickable(true);
            }
        }
    }
}
