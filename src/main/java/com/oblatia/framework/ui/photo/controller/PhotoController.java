package com.oblatia.framework.ui.photo.controller;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.oblatia.framework.ui.photo.GifUtil;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.listener.OnSaveBitmapListListener;
import com.oblatia.framework.ui.photo.listener.OnSaveBitmapListener;
import com.oblatia.framework.ui.photo.model.BucketModel;
import com.oblatia.framework.ui.photo.model.PhotoConfig;
import com.oblatia.framework.ui.photo.model.PhotoModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import de.greenrobot.event.EventBus;

/**
 * The phone's pictures for the photo picker, read from the media store: the albums (buckets, the
 * first one holding every picture) and their pictures; and the pick under way: the chosen
 * pictures, how many may be chosen, whether one is picked alone, the pictures locked as chosen,
 * and who hears the end of the pick (FinishPicking on the EventBus closes the picker screens).
 */
public class PhotoController {

    public static final long ALL_PHOTOS_BUCKET_ID = -1L;
    public static final long DEFAULT_BUCKET_ID = ALL_PHOTOS_BUCKET_ID;

    /** Posted when a pick ends; the picker screens close on it. */
    public static class FinishPicking {
        public final boolean isCancel;

        public FinishPicking(boolean isCancel) {
            this.isCancel = isCancel;
        }
    }

    /** Hears that the pictures were (re)loaded. */
    public interface OnResultListener {
        void onResult();
    }

    /** Hears the end of a pick. */
    public interface OnFinishPickingListener {
        default void onFinishPicking(boolean isCancel, List<PhotoModel> photos) {
            a(isCancel, photos);
        }

        default void a(boolean isCancel, List<PhotoModel> photos) {
        }
    }

    private static PhotoController instance;

    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<PhotoModel> allPhotos = new ArrayList<>();
    private List<BucketModel> buckets = new ArrayList<>();
    private boolean loaded;
    private final List<PhotoModel> selected = new ArrayList<>();
    private final Set<String> locked = new HashSet<>();
    private int maxCount = 9;
    private boolean singleMode;
    private long userId;
    private OnFinishPickingListener finishPickingListener;

    public static synchronized PhotoController getInstance() {
        if (instance == null) {
            instance = new PhotoController();
        }
        return instance;
    }

    public static PhotoController getInstance(Context context) {
        PhotoController controller = getInstance();
        if (context != null && controller.context == null) {
            controller.context = context.getApplicationContext();
        }
        return controller;
    }

    public static PhotoController with(Context context) {
        return getInstance(context);
    }

    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    // --- the pictures of the phone

    /** Reads the pictures and albums from the media store (again). */
    public synchronized void load() {
        List<PhotoModel> photos = new ArrayList<>();
        Map<Long, BucketModel> albums = new LinkedHashMap<>();
        // the day taken, China time, as the time line groups and reads it back (BabyTimeUtil.parseChineseDate)
        SimpleDateFormat day = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        day.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        if (context != null) {
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATE_MODIFIED};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(3);
                    if (path == null) {
                        continue;
                    }
                    long bucketId = cursor.getLong(1);
                    PhotoModel photo = new PhotoModel(cursor.getLong(0), bucketId, path, path);
                    photo.setTime(cursor.getLong(4) * 1000L);
                    photo.setChinaTime(day.format(new Date(photo.getTime())));
                    photo.isGif = GifUtil.isGif(path);
                    photos.add(photo);
                    BucketModel album = albums.get(bucketId);
                    if (album == null) {
                        album = new BucketModel(bucketId, cursor.getString(2), path);
                        albums.put(bucketId, album);
                    }
                    album.PhotoCount++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        BucketModel all = new BucketModel(ALL_PHOTOS_BUCKET_ID, "所有照片", photos.isEmpty() ? null : photos.get(0).Url);
        all.PhotoCount = photos.size();
        List<BucketModel> list = new ArrayList<>();
        list.add(all);
        list.addAll(albums.values());
        this.allPhotos = photos;
        this.buckets = list;
        this.loaded = true;
    }

    private void ensureLoaded() {
        if (!loaded) {
            load();
        }
    }

    /** Reads the pictures in the background; the listener hears the end on the main thread. */
    public void loadAllPhotos(final OnResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                load();
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult();
                        }
                    });
                }
            }
        }, "photo-load").start();
    }

    public void loadPhotos(OnResultListener listener) {
        loadAllPhotos(listener);
    }

    /** Reads the pictures again, now. */
    public void refresh(Context context) {
        init(context);
        load();
    }

    public List<PhotoModel> getAllPhotos() {
        ensureLoaded();
        return allPhotos;
    }

    public List<PhotoModel> getPhotoList() {
        return getAllPhotos();
    }

    public List<BucketModel> getBuckets() {
        ensureLoaded();
        return buckets;
    }

    /** The pictures of the album (every picture for ALL_PHOTOS_BUCKET_ID). */
    public List<PhotoModel> getBucketPhotos(long bucketId) {
        ensureLoaded();
        if (bucketId == ALL_PHOTOS_BUCKET_ID) {
            return allPhotos;
        }
        List<PhotoModel> result = new ArrayList<>();
        for (PhotoModel p : allPhotos) {
            if (p.BucketId == bucketId) {
                result.add(p);
            }
        }
        return result;
    }

    // --- the pick

    /**
     * Starts a pick: the chosen pictures begin as given; the listener hears the end.
     */
    public void pickPhotos(List<PhotoModel> preselected, int maxCount, boolean singleMode,
                           OnFinishPickingListener listener) {
        pickPhotos(preselected, maxCount, singleMode, listener, 0L);
    }

    public void pickPhotos(List<PhotoModel> preselected, int maxCount, boolean singleMode,
                           OnFinishPickingListener listener, long userId) {
        startPick(preselected, maxCount, singleMode, userId);
        this.finishPickingListener = listener;
        PhotoConfig config = new PhotoConfig(maxCount, singleMode, userId);
        Intent intent = PhotoActivity.buildIntent(context, config);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Sets the pick up without starting a screen. */
    public void startPick(List<PhotoModel> preselected, int maxCount, boolean singleMode, long userId) {
        selected.clear();
        if (preselected != null) {
            selected.addAll(preselected);
        }
        this.maxCount = maxCount;
        this.singleMode = singleMode;
        this.userId = userId;
    }

    public void setOnFinishPickingListener(OnFinishPickingListener listener) {
        this.finishPickingListener = listener;
    }

    /** Ends the pick: the picker screens close, the listener hears the chosen pictures. */
    public void finishPicking(boolean isCancel) {
        EventBus.getDefault().post(new FinishPicking(isCancel));
        OnFinishPickingListener listener = finishPickingListener;
        finishPickingListener = null;
        if (listener != null) {
            listener.onFinishPicking(isCancel, new ArrayList<>(selected));
        }
    }

    public long getUserId() {
        return userId;
    }

    public boolean isSingleMode() {
        return singleMode;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMaxSelectCount(int maxCount) {
        setMaxCount(maxCount);
    }

    public List<PhotoModel> getSelectedPhotos() {
        return selected;
    }

    public List<PhotoModel> getSelectedList() {
        return selected;
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public boolean isSelectionFull() {
        return selected.size() >= maxCount;
    }

    public boolean isSelected(PhotoModel photo) {
        return selected.contains(photo);
    }

    public boolean contains(PhotoModel photo) {
        return isSelected(photo);
    }

    /** Chooses the picture unless it is chosen or the choice is full. */
    public void addSelected(PhotoModel photo) {
        if (photo != null && !selected.contains(photo) && !isSelectionFull()) {
            selected.add(photo);
        }
    }

    public void addChoice(PhotoModel photo) {
        addSelected(photo);
    }

    /** Unchooses the picture, unless it is locked. */
    public void remove(PhotoModel photo) {
        if (photo != null && !isLocked(photo)) {
            selected.remove(photo);
        }
    }

    /** Chooses the picture, or unchooses it when it is chosen. */
    public void toggleSelected(PhotoModel photo) {
        if (isSelected(photo)) {
            remove(photo);
        } else {
            addSelected(photo);
        }
    }

    public void toggleSelection(PhotoModel photo) {
        toggleSelected(photo);
    }

    public void clearSelected() {
        selected.clear();
        locked.clear();
    }

    public void clearSelection() {
        clearSelected();
    }

    public void clearSelectedPhotos() {
        clearSelected();
    }

    /** A locked picture stays chosen until it is unlocked. */
    public void lock(PhotoModel photo) {
        if (photo != null && photo.Url != null) {
            locked.add(photo.Url);
        }
    }

    public boolean isLocked(PhotoModel photo) {
        return photo != null && photo.Url != null && locked.contains(photo.Url);
    }

    public void unlock(PhotoModel photo) {
        if (photo != null) {
            locked.remove(photo.Url);
        }
    }

    // --- saving

    /** Puts the picture into the phone's album; returns its address there, or null. */
    public String saveToAlbum(Context context, Bitmap bitmap) {
        try {
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "IMG_" + System.currentTimeMillis(), null);
            if (uri != null) {
                this.loaded = false;
            }
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the bitmap as a JPEG named name in the app's picture cache (where QiniuController.getPicLocalUrl
     * finds it by name), in the background; the
     * listener hears on the main thread whether it worked and the file's path.
     */
    public void saveBitmap(final Context context, final Bitmap bitmap, final String name,
                           final OnSaveBitmapListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                try {
                    File dir = com.oblatia.framework.biz.util.CacheDisc.getCacheDir(context);
                    dir.mkdirs();
                    File out = new File(dir, name);
                    OutputStream os = new FileOutputStream(out);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    os.close();
                    path = out.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String saved = path;
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSaveBitmap(saved != null, saved);
                        }
                    });
                }
            }
        }, "photo-save").start();
    }

    /**
     * Saves a copy of each picture into the app's cache folder dir (a JPEG; a GIF is copied as
     * it is), in the background; the listener hears each one on the main thread.
     */
    public void saveBitmapList(final Context context, final String dir, final String[] paths,
                               final List<String> savedPaths, final OnSaveBitmapListListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File folder = new File(context.getCacheDir(), dir == null ? "" : dir);
                folder.mkdirs();
                for (int i = 0; i < paths.length; i++) {
                    final int index = i;
                    final String saved = saveCopy(paths[i], folder);
                    if (saved != null && savedPaths != null) {
                        savedPaths.add(saved);
                    }
                    if (listener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSaveBitmap(saved != null, index, saved);
                            }
                        });
                    }
                }
            }
        }, "photo-save").start();
    }

    private String saveCopy(String path, File folder) {
        if (path == null) {
            return null;
        }
        boolean gif = GifUtil.isGif(path);
        File out = new File(folder, "pic_" + System.nanoTime() + (gif ? ".gif" : ".jpg"));
        try {
            if (gif) {
                InputStream in = new FileInputStream(path);
                OutputStream os = new FileOutputStream(out);
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    os.write(buf, 0, n);
                }
                in.close();
                os.close();
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    return null;
                }
                OutputStream os = new FileOutputStream(out);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                os.close();
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Lets the media store know of the file, so that albums show it. */
    public static void scanFile(Context context, File file) {
        if (context == null || file == null) {
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        getInstance().loaded = false;
    }
}
