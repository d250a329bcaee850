/*
 * Queues publish items (images and videos) and uploads them one at a time, while recording
 * per-path progress that UI code can poll. startUpload appends items and, when currentIndex is 0,
 * calls uploadCurrent. uploadCurrent compresses an image or transcodes a video, then
 * dispatchUpload submits the upload to TaskManager. A single shared result listener advances
 * currentIndex on success, or after retries run out, and calls uploadCurrent again, so the queue
 * drains by chaining callbacks. Videos upload a first-frame cover before the video file itself.
 * startHuCaiUpload is a separate sequential path for photo models, with its own index and
 * listener.
 */
package com.velmefen.baby.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;
import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.data.HuCaiPhotoModel;
import com.velmefen.baby.ui.main.timeaxis.publish.YuerPublishModel;
import com.velmefen.baby.ui.views.media.FrameExtractor10;
import com.velmefen.baby.ui.views.media.ShareableBitmap;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageUploaderMediaType;
import com.oblatia.framework.imageuploader.ImageUploaderResultListener;
import com.oblatia.framework.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.ui.photo.listener.OnSaveBitmapListener;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class BabyFileUploadUtil {
    /**
     * Created lazily by getInstance without locking; only the context passed on the first call is
     * kept.
     */
    private static BabyFileUploadUtil instance;

    final String logTag="UploadUtil";
    Context context;

    // 发布列表
    List<YuerPublishModel> publishModels = new ArrayList<YuerPublishModel>();

    // 图片上传的进度 。返回map,key为本地路径，value为上传的进度
    private HashMap<String, Float> progressMap=new HashMap<String, Float>();
    /**
     * Used only as the monitor around writes to isPaused in pause and resume.
     */
    private final AtomicBoolean pauseLock = new AtomicBoolean(false);
    boolean isPaused = false;
    /**
     * Position in publishModels of the item being processed. Items before it are finished, whether
     * they succeeded or were given up, and getTotalSizes relies on that to count uploaded bytes.
     */
    int currentIndex = 0;
    /**
     * Created on the first video item and reused for later ones.
     */
    Transcoder transcoder;

    ImageUploaderResultListener uploadListener = null;

    boolean sendOriginal;

    public HashMap<String, Float> getProgressMap() {
        return progressMap;
    }

    public static BabyFileUploadUtil getInstance(Context applicationContext){
        if(instance==null){
            instance = new BabyFileUploadUtil(applicationContext);
        }
        return instance;
    }

    public int getPublishCount() {
        return publishModels != null && publishModels.size() > 0 ? publishModels.size() : 0;
    }

    /**
     * progressMap is already set by its field initializer before this body runs, so the else
     * branch clears an empty map.
     */
    public BabyFileUploadUtil(Context context) {
        this.context = context;
        if (progressMap == null) {
            progressMap = new HashMap<String, Float>();
        } else {
            progressMap.clear();
        }
    }

    private void setProgress(String strFilePathName, float progress) {
        if (progressMap==null) {
            progressMap = new HashMap<String, Float>();
        }

        progressMap.put(strFilePathName, progress);
    }

    private void removeProgress(String strFilePathName) {
        if (progressMap==null) {
            progressMap = new HashMap<String, Float>();
        } else {
            progressMap.remove(strFilePathName);
        }
    }

    /**
     * Returns 0 for an unknown or empty path. Otherwise it returns the stored value, which for
     * videos may come from transcoding (0 to 33) or from the uploader.
     */
    public float getProgress(String strFilePathName) {
        return progressMap != null && progressMap.containsKey(strFilePathName) && !StringUtils.isEmpty(strFilePathName) ? progressMap
                .get(strFilePathName) : 0;
    }
    /**
     * Looks up progress by the current item's original path, which is the key the shared listener
     * writes under, even when a compressed copy is the file being sent.
     */
    public float getCurrentProgress() {
        return progressMap != null && getModel(currentIndex) != null && progressMap.containsKey(getModel(currentIndex).getStrFilePathName()) ? progressMap
                .get(getModel(currentIndex).getStrFilePathName()) : 0;
    }

    /**
     * 获取当前上传文件的大小
     */
    public long getCurrentFileSize(){
        if(null == getModel(currentIndex)){
            return 0;
        }
        return getModel(currentIndex).getFile_size();
    }

    /**
     * 获取当前已经上传的大小和总大小
     * 返回一个数组 1为总大小  0为已经上传的大小
     */
    public long[] getTotalSizes() {
        // Index 0 holds uploaded bytes and index 1 holds total bytes. Example: sizes 10, 20 and 30
        // MB with the second deleted and currentIndex 2 give a total of 40 MB and 10 MB uploaded.
        long[] size = new long[2];
        if (publishModels != null && publishModels.size() != 0) {
            synchronized (publishModels) {
                int count = publishModels.size();
                for (int i = 0; i < count; i++) {
                    // Deleted items count toward neither sum.
                    if (!publishModels.get(i).is_delete()) {
                        size[1]+=publishModels.get(i).getFile_size();
                        if (i < currentIndex) {
                            size[0]+=publishModels.get(i).getFile_size();
                        }
                    }
                }
            }
        }
        return size;
    }

    HttpBizProtocol protocol;
    /**
     * 开始上传
     */
    public void startUpload(List<YuerPublishModel> list,boolean sendOriginal,HttpBizProtocol protocol,TimeAxisImageUploadListener listener){
        // Each call replaces the stored protocol and listener and appends the list. Only
        // currentIndex 0 starts a run; items added during a run are reached as the callback chain
        // advances. Even at index 0, uploadCurrent returns early if an upload is in flight.
        this.sendOriginal = sendOriginal;
        this.protocol=protocol;
        this.timeAxisListener=listener;
        addModels(list);
        if(currentIndex==0) { // 0 ；否则已经上传
            LogUtils.log(logTag,"开始上传");
            uploadCurrent();
        }
    }

    /**
     * Copies time, status, token, file name and path; the caller may then swap the path for a
     * compressed or transcoded copy.
     */
    private UnUploadPicModel toUnUploadModel(YuerPublishModel yuerPublishModel){
        UnUploadPicModel fileModel = new UnUploadPicModel();
        fileModel.setTime(yuerPublishModel.getTime());
        fileModel.setStatus(yuerPublishModel.getStatus());
        fileModel.setStrToken(yuerPublishModel.getStrToken());
        fileModel.setStrFileName(yuerPublishModel.getStrFileName());
        fileModel.setStrFilePathName(yuerPublishModel.getStrFilePathName());
        return fileModel;
    }

    public void addModels(List<YuerPublishModel> list) {
        synchronized (publishModels) {
            publishModels.addAll(list);
        }
    }

    public YuerPublishModel getCurrentModel() {
        // The bounds check runs before the lock is taken.
        if(currentIndex>=0&&currentIndex<publishModels.size()){
            synchronized (publishModels) {
                return publishModels.get(currentIndex);
            }
        }else{
            return null;
        }
    }

    public YuerPublishModel getModel(int index) {
        if(index>=0&&index<publishModels.size()){
            synchronized (publishModels) {
                return publishModels.get(index);
            }
        }else{
            return null;
        }
    }

    /**
     * Leaves progressMap and the uploading flag untouched.
     */
    public void reset() {
        synchronized (publishModels) {
            isPaused = false;
            currentIndex = 0;
            publishModels.clear();
        }
    }
    public boolean isPaused() {
        return isPaused;
    }

    /**
     * Has effect only when paused, and it retries the item at the same index. This is also how an
     * upload paused for lack of network continues.
     */
    public void resume() {
        if(isPaused){
            synchronized (pauseLock) {
                isPaused = false;
            }
            uploadCurrent();
        }
    }

    public void pause() {
        synchronized (pauseLock) {
            isPaused = true;
        }
    }


    boolean uploading = false;
    /**
     * The guards run in this order. A pause stops the chain. A missing network sets the pause
     * flag, so resume is needed later. Running past the end resets the queue, so the next
     * startUpload begins at index 0. The uploading flag stops a second chain from starting, and
     * only the shared listener's onSuccess and onFail clear it.
     */
    private void uploadCurrent() {
        if(isPaused){
            return;
        }

        if(!NetWorkStatusUtils.isNetworkAvailable(context)){
            pause();
            return;
        }

        final YuerPublishModel publishModel = getModel(currentIndex);
        if (publishModel == null) {
            reset();
            return;
        }

        if(uploading){
            return;
        }

        uploading = true;

        final ImageUploaderResultListener listener = getUploadListener();
        // Items flagged as source skip compression and transcoding and upload the original path.
        if (publishModel.is_src()) {
            UnUploadPicModel model = toUnUploadModel(publishModel);
            dispatchUpload(publishModel.getType(), model, publishModel.getStart_time(), listener);
            return;
        }
        if (publishModel.getType() == 1) {
            //当前视频上传
            if (transcoder == null) {
                transcoder = new Transcoder();
                // Cropper initialisation is skipped only when test mode and an x86 ABI hold
                // together.
                if (!ConfigManager.getInstance(BabyApplication.getContext()).isTestMode() || !Build.CPU_ABI.equalsIgnoreCase("x86")) {
                    transcoder.initCropper(BabyApplication.getContext());
                }
            }

            final MediaInfo mediaInfo = buildMediaInfo(publishModel);
            transcoder.setCallback(new Transcoder.TransCallback() {
                @Override
                public void onError2(Throwable throwable, int errorCode) {
                    transcoder.removeMedia(mediaInfo);
                    // Error 444 falls back to uploading the untranscoded original. Any other code
                    // goes to onFail, which starts the retry cycle.
                    if (errorCode == 444) {
                        CrashReport.postCatchedException(new Throwable("load qu pai error:444"));
                        UnUploadPicModel model = toUnUploadModel(publishModel);
                        dispatchUpload(publishModel.getType(), model, publishModel.getStart_time(), listener);
                    } else {
                        ImageUploaderResult result = buildResult(false, String.valueOf(errorCode), "tran error:" + throwable.getMessage());
                        listener.onFail(result);
                    }
                }

                @Override
                public void onProgress2(int i) {
                    LogUtils.log(logTag,"trans progress:" + i);
                    if (getModel(currentIndex) != null) {
                        // Maps transcoding progress onto 0 to 33 by integer division; for example,
                        // 90 becomes 30.
                        setProgress(getModel(currentIndex).getStrFilePathName(), i / 3);
                        if (getModel(currentIndex).is_delete()) {
                            transcoder.cancel();
                            // Setting -1 makes onFail skip its retries and move straight to the
                            // next item.
                            retryCount = -1;
                            listener.onFail(buildResult(false, "404", "cancel pub"));
                        }
                    }
                }

                @Override
                public void onComplete2(List<MediaInfo> list) {
                    try {
                        transcoder.removeMedia(mediaInfo);
                        // getModel(currentIndex) can be null here. The resulting exception is
                        // caught below, and then the item is reported as failed.
                        timeAxisListener.onFileCompressed(mediaInfo.outputDir+mediaInfo.outputName, getModel(currentIndex).getVid());
                        UnUploadPicModel model = toUnUploadModel(publishModel);
                        model.setStrFilePathName(mediaInfo.outputDir + mediaInfo.outputName);
                        dispatchUpload(publishModel.getType(), model, publishModel.getStart_time(), listener);

                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFail(buildResult(false, "100", "tran error:" + e.getMessage()));
                    }
                }

                @Override
                public void onCancel() {
                    transcoder.removeMedia(mediaInfo);
                }
            });

            // File size picks the quality: up to 20 MB gives SSD, above 20 and up to 100 MB gives
            // HD, and above 100 MB gives SD. For example, a 50 MB file gets HD.
            VideoQuality quality = VideoQuality.SD;
            if (publishModel.getFile_size() <= 20 * 1024 * 1024) {
                quality = VideoQuality.SSD;
            } else if (publishModel.getFile_size() > 20 * 1024 * 1024 && publishModel.getFile_size() <= 100 * 1024 * 1024) {
                quality = VideoQuality.HD;
            } else if (publishModel.getFile_size() > 100 * 1024 * 1024) {
                quality = VideoQuality.SD;
            }

            transcoder.addMedia(mediaInfo);
            transcoder.startTranscode(quality, ScaleMode.PS);
        }else{
            //当前图片上传 进行压缩

            String imagePath =  compressImage(publishModel.getStrFilePathName(),publishModel.getFile_size());

            // Reports the compressed path against the current item's vid before uploading it.
            timeAxisListener.onFileCompressed(imagePath, getModel(currentIndex).getVid());
            UnUploadPicModel model = toUnUploadModel(publishModel);
            model.setStrFilePathName(imagePath);
            dispatchUpload(publishModel.getType(), model, publishModel.getStart_time(), listener);
        }
    }

    /**
     * Decodes the file and writes it as a JPEG under Transcoder.CACHE_DIR with the same file name,
     * replacing any earlier copy. Quality is 100 up to 1 MB, 80 above 1 and up to 2 MB, and 50
     * above 2 MB; for example, 1.5 MB gives 80. Any exception, including a null bitmap, makes the
     * source path the result.
     */
    private String compressImage(String strPath,long fileSize){
        String outPath = null;
        try {
            Bitmap bm = BitmapFactory.decodeFile(strPath);
            // Keeps only the part after the last separator, so files with the same name from
            // different folders share one cache file.
            String outputPath = strPath.substring(strPath.lastIndexOf(File.separator) + 1);
            File tempFile = new File(Transcoder.CACHE_DIR, outputPath);
            if (tempFile.exists()) {
                tempFile.delete();
            }

            //默认质量
            int quality=100;
            if(fileSize>1024*1024){
                if (fileSize>1024*1024&&fileSize<=1024*1024*2) { // 1M-2M  质量80
                    quality = 80;
                } else if (fileSize>1024*1024*2) { // 大于2M 50
                    quality = 50;
                }
            }
            FileOutputStream out = new FileOutputStream(tempFile);
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
                out.flush();
            } finally {
                out.close();
            }
            bm.recycle();
            outPath = Transcoder.CACHE_DIR + outputPath;

        } catch (Exception e){
            outPath = strPath;
        }
        // EXIF is copied only when a new file was written. A failed copy is printed and the
        // compressed path is still returned.
        if(!strPath.equals(outPath)){
            try {
                BitmapUtil.copyExif(strPath, outPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return outPath;
    }

    TimeAxisImageUploadListener timeAxisListener;

    /**
     * Runs the upload as a TaskManager task named "upload_photo_job". Type 0 uploads as an image;
     * type 1 uploads a cover and then the video; any other type submits a task that does nothing.
     */
    private void dispatchUpload(final int type, final UnUploadPicModel model, final long startTime, final ImageUploaderResultListener listener) {
        // 分发进行上传
        TaskManager.getInstance().submit("upload_photo_job", new HttpRunnable() {
            @Override
            public void run() {
                if (type == 0) {
                    uploadFile(model, listener, ImageUploaderMediaType.IMAGE);
                } else if (type == 1) {
                    uploadCover(BabyApplication.getContext(), model, startTime, listener);
                }
            }
        });
    }

    /**
     * Starts at 10 and is set back to 10 after each item finishes. onFail retries while the value
     * is 0 or more and decrements it only after each 3 s wait, so an item gets up to 12 attempts.
     */
    int retryCount = 10;

    /**
     * One listener instance serves every item. It finds the item through currentIndex rather than
     * through the result's path.
     */
    private ImageUploaderResultListener getUploadListener() {
        if (uploadListener == null) {
            uploadListener = new ImageUploaderResultListener() {
                int lastProgress = 0;
                @Override
                public void onSuccess(ImageUploaderResult result) {
                    // 图片上传成功
                    uploading = false;
                    // Clears the delta base used by onProcess so the next item starts fresh.
                    lastProgress = 0;
                    if (getModel(currentIndex) != null) {
                        removeProgress(getModel(currentIndex).getStrFilePathName());
                        EventBus.getDefault().post(new RefreshUpLoadListEvent(true, getModel(currentIndex).getStrFilePathName()));
                        LogUtils.log(logTag,"up success url:"+result.getUrl());
                        if(timeAxisListener!=null) {
                            timeAxisListener.onUploadSuccess(result.getFilePath(), result.getUrl(), getModel(currentIndex).getVid(), getModel(currentIndex).getCreated_at());
                        }
                    }
                    // Advances before re-entering uploadCurrent on the callback's thread, which
                    // continues the chain.
                    currentIndex++;
                    retryCount = 10;
                    uploadCurrent();
                }

                @Override
                public void onFail(final ImageUploaderResult result) {
                    // 图片上传失败
                    uploading = false;
                    lastProgress = 0;
                    if(retryCount >= 0) {
                        LogUtils.d(logTag, "path:" + result.getFilePath() + "上传失败,try again");
                        // Retries the same index on a new thread after 3 seconds, first dropping
                        // that item's progress entry.
                        new Thread(){
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(3 * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                retryCount --;
                                if (getModel(currentIndex) != null) {
                                    removeProgress(getModel(currentIndex).getStrFilePathName());
                                }
                                uploadCurrent();
                            }
                        }.start();
                    } else {
                        // Gives up on the item: removes its progress, posts a failure event,
                        // reports through timeAxisListener and moves to the next index.
                        if (getModel(currentIndex) != null) {
                            removeProgress(getModel(currentIndex).getStrFilePathName());

                            EventBus.getDefault().post(new RefreshUpLoadListEvent(false, getModel(currentIndex).getStrFilePathName()));

                            if(timeAxisListener!=null) {
                                timeAxisListener.onUploadFail(getModel(currentIndex).getStrFilePathName(), getModel(currentIndex).getVid(), getModel(currentIndex).getCreated_at(),result.getErrorCode(), result.getErrorMessage());
                            }
                        }
                        currentIndex++;
                        retryCount = 10;
                        uploadCurrent();
                    }
                }

                @Override
                public void onProcess(String strFilePathName, int process) {
                    // 返回进度
                    LogUtils.log(logTag,"path:"+strFilePathName+";process:"+process);
                    if (getModel(currentIndex) != null) {
                        // This local shadows the listener field; this.lastProgress below is the
                        // last raw value seen.
                        Float lastProgress = progressMap.get(getModel(currentIndex).getStrFilePathName());
                        // A value below the stored progress means a new upload phase restarted
                        // from 0, for example after transcoding or the cover. Example: stored 33,
                        // this.lastProgress 0, process 30 gives 33 + 10 = 43, and
                        // this.lastProgress becomes 30.
                        if(lastProgress != null && process < lastProgress){
                            float progress = lastProgress + (process - this.lastProgress) / 3.0f;
                            setProgress(getModel(currentIndex).getStrFilePathName(), progress);
                            this.lastProgress = process;
                        }else{
                            setProgress(getModel(currentIndex).getStrFilePathName(), process);
                        }
                        if(timeAxisListener!=null) {
                            // The listener receives the raw process value, not the combined one
                            // stored in the map.
                            timeAxisListener.onProgress(getModel(currentIndex).getStrFilePathName(), getModel(currentIndex).getVid(), process);
                        }
                    }
                }
            };
        }
        return uploadListener;
    }


    /**
     * 上传文件
     */
    private void uploadFile(UnUploadPicModel model, ImageUploaderResultListener listener, ImageUploaderMediaType imageUploaderMediaType) {
        LogUtils.log(logTag,"uploadFile "+model.strFilePathName);
        // A deleted current item goes to onFail with code 404 instead of being uploaded.
        if(getModel(currentIndex).is_delete()){
            listener.onFail(buildResult(false, "404", "cancel pub"));
            return;
        }
        // Writes 0 under the path actually being uploaded, which may differ from the key the
        // shared listener uses.
        setProgress(model.getStrFilePathName(), 0);
        // Both branches build the same parameters, so only the media type distinguishes video from
        // image.
        if (imageUploaderMediaType == ImageUploaderMediaType.YOUBAOBAO_VIDEO) {
            UploadParams paramsV = UploadParams.newBuilder().setEncryptUrl(true).setNeedOriginal(false).setUploadType(ImageupLoaderType.OSS.value())
                    .setMediaType(imageUploaderMediaType).build();
            paramsV.setFileName(model.getStrFileName());
            ImageUploader.getInstance().uploadFile(model.getStrFilePathName(), paramsV, listener);
        } else {
            UploadParams paramsI = UploadParams.newBuilder().setEncryptUrl(true).setNeedOriginal(false).setUploadType(ImageupLoaderType.OSS.value())
                    .setMediaType(imageUploaderMediaType).build();
            paramsI.setFileName(model.getStrFileName());
            ImageUploader.getInstance().uploadFile(model.getStrFilePathName(), paramsI, listener);
        }
    }

    /**
     * 视频上传首帧封面上传
     */
    private void uploadCover(final Context context, final UnUploadPicModel model, final long videoDuration, final ImageUploaderResultListener listener) {
        // Derives a .jpg name and local path for the cover. Once the cover uploads, the video goes
        // up with the original listener, so the item's success and failure come from that second
        // upload. A cover failure is passed straight to the item listener.
        final String httpName = FileUploadUrlUtil.toJpgPath(model.getStrFileName());
        final String strFilepathNameCover = ImageUploaderUtil.getLocalFilePath(context, httpName);

        final UnUploadPicModel modelCover = new UnUploadPicModel();
        modelCover.setTime(model.getTime());
        modelCover.setStatus(model.getStatus());
        modelCover.setStrToken(model.getStrToken());
        modelCover.setStrFileName(httpName);
        modelCover.setStrFilePathName(strFilepathNameCover);

        final ImageUploaderResultListener coverListener = new ImageUploaderResultListener() {
            @Override
            public void onSuccess(ImageUploaderResult result) {
                // The video upload starts before cover success is reported.
                uploadFile(model, listener, ImageUploaderMediaType.YOUBAOBAO_VIDEO);
                // 图片上传成功
                LogUtils.log(logTag,"cover success; url:"+result.getUrl());
                timeAxisListener.onCoverUploadSuccess(result.getFilePath(), result.getUrl(), getModel(currentIndex).getVid());
            }

            @Override
            public void onFail(ImageUploaderResult result) {
                listener.onFail(result);
            }

            @Override
            public void onProcess(String strFilePathName, int sendbytes) {

            }
        };
        File file = new File(strFilepathNameCover);
        // Reuses a cover already present as a regular file; otherwise it clears whatever is at the
        // path and extracts a fresh frame.
        if ((!file.exists() || !file.isFile())) {
            file.delete();//删除旧的第一帧文件
            FrameExtractor10 frameExtractor10 = new FrameExtractor10();
            frameExtractor10.setDataSource(model.getStrFilePathName());
            frameExtractor10.requestFrame(new FrameExtractor10.Callback() {
                @Override
                public void onFrameExtracted(ShareableBitmap shareableBitmap, long l) {
                    if (shareableBitmap == null) {
                        listener.onFail(buildResult(false, "100", "get bitmap fail"));
                        return;
                    }
                    OnSaveBitmapListener saveBitmapListener = new OnSaveBitmapListener() {
                        @Override
                        public void onSaved(boolean isSuccess, String strFilepathNameCover) {
                            if (isSuccess) {
                                uploadFile(modelCover, coverListener, ImageUploaderMediaType.IMAGE);
                            } else {
                                listener.onFail(buildResult(false, "100", "save bitmap " + strFilepathNameCover + " fail"));
                            }
                        }
                    };
                    // Saves under httpName; only a successful save leads to the cover upload.
                    BabyUIUtil.saveBitmap(BabyApplication.getContext(), shareableBitmap.getBitmap(), httpName, saveBitmapListener);
                }
            }, TimeUnit.SECONDS.toNanos(videoDuration / 1000));
        } else {
            // 上传首帧图片
            uploadFile(modelCover, coverListener, ImageUploaderMediaType.IMAGE);
        }
    }

    /**
     * Builds the transcoder's input. The output goes to CACHE_DIR under the source's file name,
     * and onComplete2 rebuilds that path from these two fields. Start and end times are multiplied
     * by 1000.
     */
    private MediaInfo buildMediaInfo(YuerPublishModel pModel) {
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.time = pModel.getTime();
        mediaInfo.filePath = pModel.getStrFilePathName();
        mediaInfo.outputDir = Transcoder.CACHE_DIR;
        mediaInfo.outputName = pModel.getStrFilePathName().substring(pModel.getStrFilePathName().lastIndexOf(File.separator) + 1);
        mediaInfo.mimeType = pModel.getType() == 1 ? "video" : "image";
        mediaInfo.startTime = pModel.getStart_time() * 1000L;
        mediaInfo.endTime = pModel.getEnd_time() * 1000L;
        mediaInfo.fileSize = pModel.getFile_size();
        return mediaInfo;
    }

    /**
     * Posted on EventBus when an item finishes, carrying the outcome and the item's original path.
     */
    public static class RefreshUpLoadListEvent {
        public String path;
        public boolean success;

        public RefreshUpLoadListEvent(boolean success, String path) {
            this.path = path;
            this.success = success;
        }
    }

    public interface TimeAxisImageUploadListener {
        void onFileCompressed(String filePath, long vid);

        void onProgress(String filePath, long vid, int process);

        void onUploadFail(String filePath, long vid, String time, String code , String msg);

        void onUploadSuccess(String filePath, String url, long vid, String time);

        void onCoverUploadSuccess(String filePath, String url, long vid);
    }
    /**
     * State for the photo path is kept apart from the publish queue, so both can run together.
     */
    boolean isHuCaiUploading;
    List<HuCaiPhotoModel> huCaiPhotos;
    int huCaiIndex = 0;
    /**
     * Ignored for a null or empty list, or while a run is active. The caller's list itself is
     * stored and is cleared when the run ends.
     */
    public void startHuCaiUpload(List<HuCaiPhotoModel> list, final HuCaiUploadListener listener) {
        if(list!=null&&list.size()!=0&&!isHuCaiUploading) {
            huCaiIndex = 0;
            isHuCaiUploading = true;
            huCaiPhotos = list;
            uploadNextHuCai(listener);
        }
    }

    private void uploadNextHuCai(final HuCaiUploadListener listener) {
        // Ending the run clears the stored list and frees the guard for the next start.
        if(huCaiIndex>=huCaiPhotos.size()){
            isHuCaiUploading = false;
            huCaiPhotos.clear();
            LogUtils.log(logTag, "upHuCai Done");
            return;
        }
        final HuCaiPhotoModel model = huCaiPhotos.get(huCaiIndex);
        LogUtils.log(logTag, "index:"+huCaiIndex+"; up file->"+model.getLocal_file_path());
        try {
            File file = new File(model.getLocal_file_path());
            // A missing file is reported with 404 and skipped right away through recursion.
            if(!file.exists()) {
                listener.onFail(model, "404", "file no found");
                LogUtils.log(logTag, "file->"+model.getLocal_file_path()+"; file no fount");
                huCaiIndex++;
                uploadNextHuCai(listener);
            }else {
                String imagePath =  compressImage(model.getLocal_file_path(),file.length());

                UploadParams paramsP = UploadParams.newBuilder().setEncryptUrl(true).setNeedOriginal(false).setUploadType(ImageupLoaderType.OSS.value())
                        .setMediaType(ImageUploaderMediaType.IMAGE).build();
                paramsP.setFileName(model.getHttp_file_name());
                ImageUploader.getInstance().uploadFile(
                        imagePath,
                        paramsP, new ImageUploaderResultListener() {
                            @Override
                            public void onSuccess(ImageUploaderResult result) {
                                // Each result moves to the next index whether the upload succeeded
                                // or failed; there are no retries on this path.
                                LogUtils.log(logTag, "index:"+huCaiIndex+";onSuccess:"+result.getUrl());
                                listener.onUploaded(model);
                                huCaiIndex++;
                                uploadNextHuCai(listener);
                            }

                            @Override
                            public void onFail(ImageUploaderResult result) {
                                LogUtils.log(logTag, "index:"+huCaiIndex+";onFail:"+result.getUrl());
                                listener.onFail(model, result.getErrorCode(), result.getErrorMessage());
                                huCaiIndex++;
                                uploadNextHuCai(listener);
                            }

                            @Override
                            public void onProcess(String strFilePathName, int sendbytes) {
                                listener.onProgress(model, sendbytes);
                            }
                        });
            }
        } catch (Exception e) {
            huCaiIndex++;
            uploadNextHuCai(listener);
        }
    }

    /**
     * Cancels and releases the transcoder but keeps the reference, so a later video reuses it
     * without calling initCropper again.
     */
    public void release(){
        if(transcoder!=null){
            transcoder.cancel();
            transcoder.release();
        }
    }

    /**
     * Searches only from currentIndex on, so finished items are unaffected, and it marks only the
     * first match. The mark takes effect during transcoding progress or at uploadFile's check.
     */
    public void markDeleted(long vid) {
        synchronized (publishModels) {
            for(int i = currentIndex; i < publishModels.size(); i++){
                if(publishModels.get(i).getVid() == vid){
                    publishModels.get(i).setIs_delete(true);
                    return;
                }
            }
        }
    }

    /**
     * Builds the failure results used in place of the uploader's own, carrying only the flag, code
     * and message.
     */
    private ImageUploaderResult buildResult(boolean isSuccess, String code, String msg){
        ImageUploaderResult result = new ImageUploaderResult();
        result.setSuccess(isSuccess);
        result.setErrorCode(code);
        result.setErrorMessage(msg);
        return result;
    }

    /**
     * onProgress receives the uploader's raw process value.
     */
    public interface HuCaiUploadListener{
        void onUploaded(HuCaiPhotoModel model);
        void onProgress(HuCaiPhotoModel model, int flag);
        void onFail(HuCaiPhotoModel model, String code, String msg);
    }
}
