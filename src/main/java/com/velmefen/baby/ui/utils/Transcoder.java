/*
 * Transcodes a queued list of videos and images one after another through the Aliyun crop library.
 * Callers fill mediaList, optionally cap the output size with setMaxSize, call initCropper, set a
 * TransCallback and then start a run. A background task builds crop parameters from the queued
 * media into cropParams and starts the first job. Each completion reported to cropCallback then
 * starts the next index until all jobs are done, and per-job progress is folded into one overall
 * percentage. TransCallback methods may run on the worker thread, not only on the caller's thread.
 */
package com.velmefen.baby.ui.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.aliyun.common.media.AliyunMediaExtractor;
import com.aliyun.common.project.MediaType;
import com.aliyun.crop.AliyunCropCreator;
import com.aliyun.crop.struct.CropParam;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;
import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;
import com.velmefen.baby.app.BabyApplication;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 媒体文件转码器
 */
public class Transcoder {
    private final static String TAG = "Transcoder";

    public final static String CACHE_DIR = Environment.getExternalStorageDirectory() + File.separator
        + ".video_Cache" + File.separator;

    private final static String TRANSCODE_SUFFIX = "_transcode";

    /**
     * Order here is processing order, and this same list is handed to onComplete2.
     */
    private List<MediaInfo> mediaList = new ArrayList<MediaInfo>();
    /**
     * Rebuilt on each run and read by index as jobs advance.
     */
    private List<CropParam> cropParams = new ArrayList<CropParam>();
    private TransCallback callback; // 处理回调
    /**
     * Number of jobs started in the current run. While a job runs it is that job's 1-based
     * position; after a completion it is the index of the next job.
     */
    private int completedCount = 0;
    /**
     * Count of parameters added in the run; divides the overall progress into per-job shares.
     */
    private int totalCount = 0;
    /**
     * 0 means no limit, and scaling applies only when both limits are set.
     */
    private int maxWidth = 0; // 转码后的最大宽度
    private int maxHeight = 0; // 转码后的最大高度


    private AliyunMediaExtractor mediaExtractor = new AliyunMediaExtractor();
    private AliyunICrop cropper;
    private AsyncTask<Void, Long, List<MediaInfo>> transcodeTask;

    public void addMedia(MediaInfo info) {
        mediaList.add(info);
    }

    public void insertMedia(int position, MediaInfo info) {
        mediaList.add(position, info);
    }

    /**
     * Returns the index the media had before removal, or -1 if it was not in the list.
     */
    public int removeMedia(MediaInfo info) {
        int position = mediaList.indexOf(info);
        mediaList.remove(info);
        return position;
    }

    /** 设置转码后的最大宽高，不大于0的值不生效 */
    public void setMaxSize(int width, int height) {
        if (width > 0) {
            maxWidth = width;
        }
        if (height > 0) {
            maxHeight = height;
        }
    }

    /**
     * Ignores equal positions and any position at or past the list size.
     */
    public void swapMedia(int oldPosition, int newPosition) {
        if (oldPosition == newPosition
            || oldPosition >= mediaList.size() || newPosition >= mediaList.size()) {
            return;
        }
        Collections.swap(mediaList,oldPosition,newPosition);
    }

    public int getMediaCount() {
        return mediaList.size();
    }

    /**
     * If creating the crop instance fails, the failure is reported to analytics and the crash
     * reporter and cropper stays null. A later run then fails at once through onError2.
     */
    public void initCropper(Context context) {
        try {
            cropper = AliyunCropCreator.getCropInstance(context);
        } catch (Throwable throwable) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("code", "404.01");
            params.put("code", "init qu pai error:" + throwable.getMessage());
            AnalysisClickAgent.onEvent(BabyApplication.getContext(), "", params);
            CrashReport.postCatchedException(new Throwable("init qu pai error:" + throwable.getMessage()));
        }
    }

    public void setCallback(TransCallback callback) {
        this.callback = callback;
    }

    public void startTranscode(VideoQuality quality, ScaleMode scaleMode) {
        transcodeAll(new int[] {}, quality, scaleMode);
    }

    /**
     * 执行转码
     */
    public void transcodeAll(final int[] positions, final VideoQuality quality, final ScaleMode scaleMode) {
        // Counters and parameters are reset first, so progress and chaining start from zero on
        // each run.
        totalCount = 0;
        completedCount = 0;
        cropParams.clear();
        if (cropper == null) {
            int errorCode = 404; //不支持裁剪
            // Devices at API 17 or lower get code 444 instead of 404 when no cropper exists.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                errorCode = 444;
            }
            callback.onError2(new Throwable("mQuCrop null"), errorCode);
            return;
        }
        // Runs on the thread pool executor, so parameter building, including probing the files,
        // stays off the caller's thread.
        transcodeTask = new AsyncTask<Void, Long, List<MediaInfo>>() {

            @Override
            protected List<MediaInfo> doInBackground(Void... args) {
        
                        try {
                            CropParam cropParam = null;
                            for (MediaInfo mediaInfo : mediaList) {
                                boolean isVideo = mediaInfo.mimeType.startsWith("video");
                                boolean isImage = mediaInfo.mimeType.startsWith("image");
                                if (isVideo) {
                                   cropParam= buildVideoParam(mediaInfo, scaleMode, quality);
                                } else if (isImage) {
                                   cropParam=buildImageParam(mediaInfo, scaleMode, quality);
                                }
                                if (cropParam != null) {
                                    cropParams.add(cropParam);
                                    totalCount ++;
                                }
                            }
                            // Checked only after all parameters are built, so a cancel during
                            // building stops the run before the first job starts.
                            if(isCancelled())
                            {
                                return null;
                            }
                            // Only the first job is started here; cropCallback.onComplete starts
                            // each one after it. With nothing to transcode, the unchanged list is
                            // reported as complete at once.
                            if (cropParams.size() > 0) {
                                // 取第一个，开始转码
                                startCropAt(0);
                            } else {
                                if (callback != null) {
                                    callback.onComplete2(mediaList);
                                }
                            }
                        } catch (Throwable e) {
                            // Any exception while building parameters ends the run with code 404
                            // before any job starts.
                            if (callback != null) {
                                callback.onError2(e, 404);
                            }
                        }
                    
                
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Stops the background task with interruption and cancels the cropper's current job. It always
     * reports onCancel when a callback is set, whether or not a run was active.
     */
    public void cancel() {
        if(transcodeTask!=null)
        {
            transcodeTask.cancel(true);
        }
        if (cropper != null) {
            cropper.cancel();
        }
        if(callback!=null)
        {
            callback.onCancel();
        }
    }

    private void startCropAt(int index) {
        // Incremented before the job starts, which is what lets onComplete use completedCount as
        // the next index.
        completedCount += 1;
        try {
            CropParam cropParam=cropParams.get(index);
            cropper.setCropParam(cropParam);
            cropper.setCropCallback(cropCallback);
            cropper.startCrop();

        } catch (Throwable throwable) {
            // A setup failure takes the same error path as a crop failure and reports code 404.
            cropCallback.onError(404);
        }
    }

    private CropCallback cropCallback = new CropCallback() {

        /** 进度（0 - 100） */
        @Override
        public void onProgress(int progress) {
            // Finished jobs each add a full share, and the current job adds its progress divided
            // by totalCount. With 4 jobs and the second at 50, this gives 25 + 12.5, truncated to
            // 37.
            int step = (int) (((completedCount - 1) / (float) totalCount) * 100 + progress
                / (float) totalCount);
            Log.d(TAG, "progress..." + step);
            if (callback != null) {
                callback.onProgress2(step);
            }
        }

        @Override
        public void onError(int errorCode) {
            // Reports only; no next job is started, so the remaining jobs of the run are
            // abandoned.
            if (callback != null) {
                callback.onError2(new Throwable("transcode error, error code = " + errorCode),
                    errorCode);
            }
        }

        @Override
        public void onComplete(long duration) {
            // With 3 jobs, completedCount is 1 after the first finishes, so index 1 starts next;
            // once it reaches 3 the run is complete.
            if (completedCount < cropParams.size()) {
                startCropAt(completedCount);
            } else {
                if (callback != null) {
                    callback.onComplete2(mediaList);
                }
            }
        }

        @Override
        public void onCancelComplete() {
        }
    };

    /**
     * 设置视频
     *
     */
    private CropParam buildVideoParam(MediaInfo mediaInfo, ScaleMode scaleMode,
                                      VideoQuality videoQuality) throws Exception {
        
        // Probing reads size, frame rate, rotation and duration from the source before any
        // parameter is set.
        mediaExtractor.setDataSource(mediaInfo.filePath);
        int width = mediaExtractor.getVideoWidth();
        int height = mediaExtractor.getVideoHeight();
        int frameRate = mediaExtractor.getFrameRate();
        int rotation = mediaExtractor.getRotation();
        long d = cropper.getVideoDuration(mediaInfo.filePath);
        CropParam cropParam = new CropParam();
        cropParam.setInputPath(mediaInfo.filePath);
        File file = new File(mediaInfo.outputDir);
        if (!file.exists()) {
            file.mkdir();
        }
        // Directory and name are joined directly, so outputDir must end with a separator.
        cropParam.setOutputPath(new StringBuilder().append(mediaInfo.outputDir).append(mediaInfo.outputName).toString());
        int scaleWidth = width;
        int scaleHeight = height;
        // The longer source side is fitted to the smaller of the two limits, and the other side is
        // scaled by the aspect ratio: 1920x1080 with limits 720 and 1280 gives 720x405.
        if (maxWidth > 0 && maxHeight > 0) {
            if (width > height) {
                int temp = Math.min(maxWidth, maxHeight);
                scaleHeight = (int) (((float) height / width) * temp);
                scaleWidth = temp;
            } else {
                int temp = Math.min(maxWidth, maxHeight);
                scaleWidth = (int) (((float) width / height) * temp);
                scaleHeight = temp;
            }
            // Sources above 30 fps keep their original size even when limits are set.
            if (frameRate > 30) {
                scaleHeight = height;
                scaleWidth = width;
            }
        }
        // For 90 or 270 degree rotation the output width and height are swapped to follow the
        // rotated frame.
        if (rotation == 90 || rotation == 270) {
            int temp = scaleHeight;
            scaleHeight = scaleWidth;
            scaleWidth = temp;
        }
        // 对于大于5M的文件，压缩成原来的一半
        if(mediaInfo.fileSize > 5 * 1024 * 1024) {
            // Halving is skipped unless both halves stay at least 128; with integer division,
            // 720x405 becomes 360x202.
            if((scaleHeight * 1 / 2)>=128&&(scaleWidth * 1 / 2)>=128) {  // 压缩后宽高都不能小于128
                scaleHeight = scaleHeight * 1 / 2;
                scaleWidth = scaleWidth * 1 / 2;
            }
        }

        cropParam.setOutputHeight(scaleHeight);
        cropParam.setOutputWidth(scaleWidth);

        // The crop rectangle always spans the whole source frame, using swapped source dimensions
        // under rotation.
        if (rotation == 90 || rotation == 270) {
            cropParam.setCropRect(new Rect(0, 0, height, width));
        } else {
            cropParam.setCropRect(new Rect(0, 0, width, height));
        }
        // Defaults to the full duration; a positive startTime or endTime narrows the range.
        cropParam.setStartTime(0);
        cropParam.setEndTime(d);
        if(mediaInfo.startTime > 0){
            cropParam.setStartTime(mediaInfo.startTime);
        }
        if(mediaInfo.endTime > 0){
            cropParam.setEndTime(mediaInfo.endTime);
        }
        cropParam.setScaleMode(scaleMode);
        cropParam.setQuality(videoQuality);
        cropParam.setFrameRate(30);
        cropParam.setMediaType(MediaType.ANY_VIDEO_TYPE);
        return cropParam;
    }

    /**
     * 设置图片
     *
     */
    private CropParam buildImageParam(MediaInfo mediaInfo, ScaleMode scaleMode,
                                      VideoQuality videoQuality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mediaInfo.filePath, options);
        int w = options.outWidth;
        int h = options.outHeight;

        CropParam cropParam = new CropParam();
        cropParam.setInputPath(mediaInfo.filePath);
        File file = new File(mediaInfo.outputDir);
        if (!file.exists()) {
            file.mkdir();
        }
        cropParam.setOutputPath(new StringBuilder().append(mediaInfo.outputDir).append(mediaInfo.outputName).toString());
        int scaleWidth = w;
        int scaleHeight = h;
        // Same fitting as for video, but without the frame rate, rotation and file size rules.
        if (maxWidth > 0 && maxHeight > 0) {
            if (w > h) {
                int temp = Math.min(maxWidth, maxHeight);
                scaleHeight = (int) (((float) h / w) * temp);
                scaleWidth = temp;
            } else {
                int temp = Math.min(maxWidth, maxHeight);
                scaleWidth = (int) (((float) w / h) * temp);
                scaleHeight = temp;
            }
        }
        cropParam.setOutputHeight(scaleHeight);
        cropParam.setOutputWidth(scaleWidth);

        cropParam.setCropRect(new Rect(0, 0, w, h));
        cropParam.setScaleMode(scaleMode);
        cropParam.setQuality(videoQuality);
        cropParam.setFrameRate(30);
        cropParam.setStartTime(0);
        // The end time is taken from mediaInfo.duration rather than from the file.
        cropParam.setEndTime(mediaInfo.duration);
        cropParam.setMediaType(MediaType.ANY_IMAGE_TYPE);
        return cropParam;
    }

    public void release() {
        AliyunCropCreator.destroyCropInstance();
    }

    /**
     * Receives run events: onProgress2 gets an overall percentage from 0 to 100, onComplete2 gets
     * the full media list, and onError2 gets both the cause and a numeric code.
     */
    public interface TransCallback {
        public void onProgress2(int step);

        public void onError2(Throwable ex, int code);

        public void onComplete2(List<MediaInfo> mediaList);

        public void onCancel();
    }

}
