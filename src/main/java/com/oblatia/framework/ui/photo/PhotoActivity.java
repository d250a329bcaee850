package com.oblatia.framework.ui.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.oblatia.framework.biz.ui.photo.BucketOverviewActivity;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.listener.OnAnalyzeListener;
import com.oblatia.framework.ui.photo.model.BucketModel;
import com.oblatia.framework.ui.photo.model.PhotoConfig;
import com.oblatia.framework.ui.photo.model.PhotoModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo picker: the grid of every picture of the phone (the albums are a step back), where the
 * pictures are chosen up to the config's count, or one picked and cropped. The listener hears the
 * chosen pictures and the paths of their compressed copies, or the cancel.
 */
public class PhotoActivity extends BucketOverviewActivity {

    public static final String EXTRA_CONFIG = "config";

    /** Hears the end of a pick, with whether it was cancelled. */
    public interface OnSelectPhotoListener {
        default void onResultSelect(boolean isCancel, List<PhotoModel> photos) {
        }

        default void onResultSelectCompressPath(boolean isCancel, List<String> paths) {
        }
    }

    /** Hears that a pick ended with pictures chosen. */
    public interface TopicSkipListener extends OnSelectPhotoListener {
        default void onSkip() {
        }

        @Override
        default void onResultSelect(boolean isCancel, List<PhotoModel> photos) {
            if (!isCancel) {
                onSkip();
            }
        }
    }

    /** Hears the chosen pictures. */
    public interface IPhotoResultListener {
        void onPhotoSelected(List<PhotoModel> photos);
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhotoConfig config = (PhotoConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config != null && config.title != null && config.title.length() > 0) {
            titleBarCommon.setTitle(config.title);
        }
    }

    /** The intent that opens the picker on every picture. */
    public static Intent buildIntent(Context context, PhotoConfig config) {
        BucketModel all = new BucketModel(PhotoController.ALL_PHOTOS_BUCKET_ID, "所有照片", null);
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("Data", all);
        intent.putExtra("userid", config.userId);
        intent.putExtra(EXTRA_CONFIG, config);
        return intent;
    }

    // --- with the listener of the listener package

    public static void enterActivity(Context context, List<PhotoModel> selected, PhotoConfig config,
                                     final com.oblatia.framework.ui.photo.listener.OnSelectPhotoListener listener) {
        final Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        final boolean compress = config.compress;
        start(context, selected, config, new PhotoController.OnFinishPickingListener() {
            @Override
            public void onFinishPicking(boolean isCancel, final List<PhotoModel> photos) {
                if (listener == null) {
                    return;
                }
                if (isCancel) {
                    listener.onCancel();
                    return;
                }
                listener.onResultSelect(photos);
                compressAll(app, photos, compress, new CompressCallback() {
                    @Override
                    public void onDone(List<String> paths) {
                        listener.onResultSelectCompressPath(paths);
                    }
                });
            }
        });
    }

    /** The two tips explain the album and camera permissions. */
    public static void enterActivity(Context context, String albumTip, String cameraTip, List<?> selected,
                                     PhotoConfig config,
                                     com.oblatia.framework.ui.photo.listener.OnSelectPhotoListener listener) {
        enterActivity(context, albumTip, cameraTip, selected, config, listener, null);
    }

    /** The analyze listener hears which entry opened the pick (0: the album). */
    public static void enterActivity(Context context, String albumTip, String cameraTip, List<?> selected,
                                     PhotoConfig config,
                                     com.oblatia.framework.ui.photo.listener.OnSelectPhotoListener listener,
                                     OnAnalyzeListener analyzeListener) {
        if (analyzeListener != null) {
            analyzeListener.onAnalyze(0);
        }
        List<PhotoModel> photos = new ArrayList<>();
        if (selected != null) {
            for (Object o : selected) {
                if (o instanceof PhotoModel) {
                    photos.add((PhotoModel) o);
                }
            }
        }
        enterActivity(context, photos, config, listener);
    }

    // --- with the nested listener

    public static void enterActivity(Context context, List<PhotoModel> selected, int maxCount, boolean single,
                                     OnSelectPhotoListener listener) {
        enterActivity(context, selected, maxCount, single, listener, 0L);
    }

    public static void enterActivity(Context context, List<PhotoModel> selected, int maxCount, boolean single,
                                     final OnSelectPhotoListener listener, long userId) {
        final Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        start(context, selected, new PhotoConfig(maxCount, single, userId), new PhotoController.OnFinishPickingListener() {
            @Override
            public void onFinishPicking(final boolean isCancel, List<PhotoModel> photos) {
                if (listener == null) {
                    return;
                }
                listener.onResultSelect(isCancel, photos);
                if (isCancel) {
                    listener.onResultSelectCompressPath(true, new ArrayList<String>());
                    return;
                }
                compressAll(app, photos, true, new CompressCallback() {
                    @Override
                    public void onDone(List<String> paths) {
                        listener.onResultSelectCompressPath(false, paths);
                    }
                });
            }
        });
    }

    /** Picks pictures; the listener hears the chosen ones unless the user cancels. */
    public static void enterActivity(Context context, List<PhotoModel> selected, int maxCount, boolean single,
                                     final IPhotoResultListener listener, long userId) {
        start(context, selected, new PhotoConfig(maxCount, single, userId), new PhotoController.OnFinishPickingListener() {
            @Override
            public void onFinishPicking(boolean isCancel, List<PhotoModel> photos) {
                if (listener != null && !isCancel) {
                    listener.onPhotoSelected(photos);
                }
            }
        });
    }

    public static void selectPhoto(Context context, List<PhotoModel> selected, int maxCount, boolean single,
                                   OnSelectPhotoListener listener, long userId) {
        enterActivity(context, selected, maxCount, single, listener, userId);
    }

    public static void selectPhotos(Context context, List<PhotoModel> selected, int maxCount, boolean single,
                                    OnSelectPhotoListener listener, long userId) {
        enterActivity(context, selected, maxCount, single, listener, userId);
    }

    private static void start(Context context, List<PhotoModel> selected, PhotoConfig config,
                              PhotoController.OnFinishPickingListener finishListener) {
        PhotoController controller = PhotoController.getInstance(context);
        controller.startPick(selected, config.maxCount, config.isSingle, config.userId);
        controller.setOnFinishPickingListener(finishListener);
        Intent intent = buildIntent(context, config);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private interface CompressCallback {
        void onDone(List<String> paths);
    }

    /**
     * Makes the compressed copies (JPEG, at most 1280 pixels a side; a GIF stays as it is) in the
     * background; without compress the paths are the pictures' own.
     */
    private static void compressAll(final Context context, final List<PhotoModel> photos, final boolean compress,
                                    final CompressCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> paths = new ArrayList<>();
                for (PhotoModel photo : photos) {
                    String path = photo.Url;
                    if (compress && !GifUtil.isGif(path)) {
                        String out = compress(context, path);
                        if (out != null) {
                            path = out;
                        }
                    }
                    photo.compressPath = path;
                    paths.add(path);
                }
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDone(paths);
                    }
                });
            }
        }, "photo-compress").start();
    }

    private static String compress(Context context, String path) {
        try {
            android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            android.graphics.BitmapFactory.decodeFile(path, o);
            int sample = 1;
            while (Math.max(o.outWidth, o.outHeight) / sample > 1280) {
                sample *= 2;
            }
            o = new android.graphics.BitmapFactory.Options();
            o.inSampleSize = sample;
            android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(path, o);
            if (bitmap == null) {
                return null;
            }
            // in the image folder, where the callers read a picture back by its name (ImageUploaderUtil.getImageFile)
            File dir = com.oblatia.framework.imageuploader.ImageUploaderUtil.getStorageDir(context, "image");
            dir.mkdirs();
            File out = new File(dir, "c_" + System.nanoTime() + ".jpg");
            FileOutputStream os = new FileOutputStream(out);
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, os);
            os.close();
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
