/*
 * Camera screen for photographing an ovulation test paper. onCreate reads the screen size, sets up
 * CameraUtils on the surface view, colours part of the advice text and wires the buttons. The
 * shutter asks for storage permission and disables itself. The camera's JPEG bytes then go through
 * MyPictureCallback to SavePicTask, which scales, rotates and writes the image on a worker thread.
 * A saved path opens the clip screen and closes this one, while a failure re-enables the shutter.
 * The shutter's clickable state also blocks the gallery button while a capture is under way.
 */
package com.oblatia.pregnancy.ui.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.app.common.util.FileUtil;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.app.Constant;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.tools.OvulatePagerController;
import com.oblatia.pregnancy.ui.Helper;
import com.oblatia.pregnancy.ui.PermissionActivity;
import com.oblatia.pregnancy.tools.utils.CameraUtils;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.ToastUtils;

import java.io.IOException;
import java.util.Date;

public class OvulatePaperShootActivity extends PermissionActivity
{

    @Bind(R.id.surfaceView)
    SurfaceView surfaceView;
    @Bind(R.id.flash_light)
    TextView flashLight;
    @Bind(R.id.take_photo_advice)
    TextView takePhotoAdvice;
    @Bind(R.id.take_picture)
    ImageView takePicture;
    @Bind(R.id.close)
    ImageView close;
    @Bind(R.id.photo)
    ImageView photo;
    @Bind(R.id.advice)
    TextView advice;
    /**
     * Created in onExtraAction; the flash and shutter handlers call it, so it must exist before
     * bindListeners runs.
     */
    CameraUtils camera;
    /**
     * Screen size read in onCreate; saveShootPhoto uses it, swapped, as the decode target because
     * the image is rotated a quarter turn afterwards.
     */
    int screenWidth;
    int screenHeight;

    @Override
    protected void switchViewFactory()
    {

    }

    @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ovulate_pager_shoot);
      screenWidth = DeviceUtils.getScreenWidth(this);
      screenHeight = DeviceUtils.getScreenHeight(this);
    titleBarCommon.setCustomTitleBar(-1);
      // onExtraAction must run before bindListeners, because the flash and shutter listeners use
      // the camera it creates.
      onExtraAction();
      bindListeners();
  }

    private void onExtraAction()
    {
        camera = new CameraUtils();
        camera.init(this, surfaceView);
        int primaryColor = getResources().getColor( com.quavolix.eco.R.color.pink);
        // highlight part of the advice text in pink
        SpannableStringBuilder style=new SpannableStringBuilder(advice.getText());
        // Characters 23 up to 27, end exclusive, are coloured pink; the advice text must be at
        // least 27 characters long or setSpan throws.
        style.setSpan(new ForegroundColorSpan(primaryColor),23, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        advice.setText(style);
    }

    private void bindListeners()
    {
        takePhotoAdvice.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "pssz-bz");
                OvulatePaperHelpActivity.start(OvulatePaperShootActivity.this, 2);
            }
        });
        flashLight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "pssz-sgd");
                // cycleFlashMode returns the mode now in use; any mode other than off, on or auto
                // leaves the label as it was.
                String mode = camera.cycleFlashMode();
                if (Camera.Parameters.FLASH_MODE_OFF.equals(mode))
                {
                    flashLight.setText(R.string.flash_light_off);
                } else if (Camera.Parameters.FLASH_MODE_ON.equals(mode))
                {
                    flashLight.setText(R.string.flash_light_on);
                } else if (Camera.Parameters.FLASH_MODE_AUTO.equals(mode))
                {
                    flashLight.setText(R.string.flash_light_auto);
                }
            }
        });
        takePicture.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                requestPermission(OvulatePaperShootActivity.this, PermissionActivity.PermissionEnum.EXTERNAL_STORAGE, new PermissionCallBack()
                {
                    @Override
                    public void onPermissionGranted()
                    {
                        // Disabled during capture to block double shots; re-enabled on
                        // capture or save failure, because on success the screen finishes.
                        takePicture.setClickable(false);
                        camera.takePicture(new MyPictureCallback(), new CameraUtils.TakePictureCallback()
                        {
                            @Override
                            public void onTakePictureFailed()
                            {
                                takePicture.setClickable(true);
                            }
                        });
                    }

                    @Override
                    public void onPermissionDenied()
                    {

                    }
                });

            }
        });
        close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "pssz-qx");
                finish();
            }
        });
        photo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The shutter stays unclickable from the start of a capture until a failure, so
                // this keeps the gallery from opening mid-capture.
                if (!takePicture.isClickable())
                {
                    ToastUtils.showToastRes(OvulatePaperShootActivity.this, R.string.wait_for_take_pic);
                } else
                {
                    requestPermission(OvulatePaperShootActivity.this, PermissionActivity.PermissionEnum.EXTERNAL_STORAGE, new PermissionCallBack()
                    {
                        @Override
                        public void onPermissionGranted()
                        {
                            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "pssz-xc");
                            Helper.startNewTaskActivity(OvulatePaperShootActivity.this, OvulatePaperPhotoClipActivity.class);
                        }

                        @Override
                        public void onPermissionDenied()
                        {

                        }
                    });
                }
            }
        });
    }

    /**
     * Holds one capture's JPEG bytes; doInBackground saves them off the main thread, and
     * onPostExecute reports the outcome on the main thread.
     */
    private class SavePicTask extends AsyncTask<Void, Void, String> {

        private byte[] data;

        SavePicTask(byte[] data) {
            this.data = data;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            return savePicInBackground(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showSaveResult(result);
        }

        protected String savePicInBackground(Void... params) {
            String filePath = null;
            try {
                // An IOException is only logged and leaves filePath null, which showSaveResult
                // treats as a failed save.
                filePath = saveShootPhoto(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return filePath;
        }

        protected void showSaveResult(String filePath) {
            super.onPostExecute(filePath);
            // On success the clip screen receives the saved path and this screen finishes; on null
            // a toast shows and the shutter becomes clickable again for another try.
            if (filePath != null) {
                OvulatePaperPhotoClipActivity.start(OvulatePaperShootActivity.this, filePath, 1);
                finish();
            } else {
                ToastUtils.showToast(OvulatePaperShootActivity.this, "保存失败");
                takePicture.setClickable(true);
            }
        }
    }

    public String saveShootPhoto(byte[] data) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the image's dimensions, so a sample size can be chosen
        // before any pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int targetHeight = screenWidth;
        int targetWidth = screenHeight;
        // Integer division picks the larger shrink factor. For example, a 4000x3000 image on a
        // 1080x1920 screen gives max(4000/1080, 3000/1920) = max(3, 1) = 3. The decoder rounds
        // this down to a power of two, so 2 is used, and a result of 0 is treated as 1.
        options.inSampleSize = Math.max(options.outWidth / targetHeight, options.outHeight / targetWidth);
        options.inJustDecodeBounds = false;
        Bitmap bitmapImage = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        Matrix matrix = new Matrix();
        // The decoded frame is turned a quarter turn; the target width and height above are
        // swapped to match this rotation.
        matrix.setRotate(90.0f);
        Bitmap rotaBitmap = Bitmap.createBitmap(bitmapImage, 0, 0,
                bitmapImage.getWidth(), bitmapImage.getHeight(), matrix, true);
        // The unrotated bitmap is freed once the rotated copy exists, so only one full image stays
        // in memory while saving.
        recycleBitmap(bitmapImage);
        String fileName = new Date().getTime() + ".jpg";
        String pictureCacheDir;
        // With external storage present, the file goes to a fixed folder under it; otherwise it
        // goes to the app cache path. The returned path joins folder and name directly, so each
        // folder string needs a trailing separator.
        if (FileUtil.hasSdcard()) {
            pictureCacheDir = Environment.getExternalStorageDirectory()
                    .getPath() + "/Seeyou_BitmapCache/ovulatepager/";
        } else {
            pictureCacheDir = Constant.getCachePath();
        }
        FileUtil.saveBitmap(PregnancyApp.getContext(), pictureCacheDir, fileName,
                rotaBitmap);
        recycleBitmap(rotaBitmap);
        return pictureCacheDir+fileName;
    }

    /**
     * Recycles a bitmap only when it is non-null and not yet recycled, so calling it twice is
     * harmless; it then asks for a garbage collection either way.
     */
    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        System.gc();
    }

    /**
     * Closes this screen when a FinishOvulatePagerShootActvity event is delivered to it on the
     * main thread.
     */
    public void onEventMainThread(OvulatePagerController.FinishOvulatePagerShootActvity event)
    {
        finish();
    }

    /**
     * Receives the captured JPEG bytes from the camera and starts one SavePicTask for each
     * capture.
     */
    final class MyPictureCallback implements Camera.PictureCallback
    {

        @Override
        public void onPictureTaken(byte[] data,
                                   Camera camera)
        {
            // Null data gets no save and no message; the shutter is enabled again.
            if (data != null)
            {
                new SavePicTask(data).execute();
            }
            else
            {
                new Exception("byte[] data is null");
                takePicture.setClickable(true);
            }
        }

    }
}
