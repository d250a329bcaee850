package com.oblatia.framework.imageuploader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.biz.util.qiniu.UnUploadPicModel;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.core.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files to the upload server of the configuration (a multipart POST of the file with its
 * name, kind and service); a listener is handed the file's path, a result listener also the
 * address the server answers ({"url": ...} or the file name on the image host). Files that fail
 * stay pending and are sent again by {@link #uploadPendingPics}. Listeners are told on the main
 * thread.
 */
public class ImageUploader {
    /** The file is waiting or failed. */
    public static final int STATUS_PENDING = 0;
    /** The file is being sent. */
    public static final int STATUS_UPLOADING = 1;
    /** The file is up. */
    public static final int STATUS_DONE = 2;

    private static final ImageUploader INSTANCE = new ImageUploader();

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<UnUploadPicModel> pending = new ArrayList<UnUploadPicModel>();
    private Context context;
    private ImageUploaderConfig config = new ImageUploaderConfig();

    public static ImageUploader getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ImageUploaderConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (config != null) {
            this.config = config;
        }
    }

    public ImageUploaderConfig getConfig() {
        return config;
    }

    // ---- single files ----

    public void uploadPic(UnUploadPicModel model, UploadParams params, ImageUploadListener listener) {
        uploadPicWithResult(model, params, listener, null);
    }

    public void upload(UnUploadPicModel model, UploadParams params, ImageUploadListener listener) {
        uploadPic(model, params, listener);
    }

    public void uploadPicWithResult(final UnUploadPicModel model, UploadParams params,
                                    final ImageUploadListener listener, final ImageUploaderResultListener resultListener) {
        final UploadParams p = params != null ? params : UploadParams.newBuilder().build();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ImageUploaderResult result = send(model, p, listener, resultListener);
                deliver(model, result, listener, resultListener);
            }
        };
        if (p.isAsync()) {
            executor.execute(task);
        } else {
            task.run();
        }
    }

    public void uploadFile(String filePath, UploadParams params, ImageUploaderResultListener resultListener) {
        com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel model = new com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel();
        model.strFilePathName = filePath;
        model.strFileName = params != null && !TextUtils.isEmpty(params.getFileName()) ? params.getFileName()
                : new File(String.valueOf(filePath)).getName();
        uploadPicWithResult(model, params, null, resultListener);
    }

    // ---- batches ----

    public void uploadPics(List<? extends UnUploadPicModel> models, UploadParams params, ImageUploadListener listener) {
        uploadPicsWithTotal(models, params, listener, null);
    }

    public void upload(List<? extends UnUploadPicModel> models, UploadParams params, ImageUploadListener listener) {
        uploadPics(models, params, listener);
    }

    public void uploadPicsWithTotal(final List<? extends UnUploadPicModel> models, UploadParams params,
                                    final ImageUploadListener listener, final ImageUploaderTotalListener totalListener) {
        final UploadParams p = params != null ? params : UploadParams.newBuilder().build();
        final List<UnUploadPicModel> list = new ArrayList<UnUploadPicModel>(models == null
                ? new ArrayList<UnUploadPicModel>() : models);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                final List<String> errorCodes = new ArrayList<String>();
                final StringBuilder errors = new StringBuilder();
                int done = 0;
                for (UnUploadPicModel model : list) {
                    ImageUploaderResult result = send(model, p, listener, null);
                    deliver(model, result, listener, null);
                    if (!result.isSuccess()) {
                        errorCodes.add(result.getErrorCode());
                        if (errors.length() > 0) {
                            errors.append(';');
                        }
                        errors.append(result.getErrorMessage());
                    }
                    done++;
                    final int percent = list.isEmpty() ? 100 : done * 100 / list.size();
                    if (totalListener != null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                totalListener.onProgress(percent);
                            }
                        });
                    }
                }
                if (totalListener != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (errorCodes.isEmpty()) {
                                totalListener.onSuccess();
                            } else {
                                totalListener.onFail(errorCodes, errors.toString(), "ImageUploader");
                            }
                        }
                    });
                }
            }
        };
        if (p.isAsync()) {
            executor.execute(task);
        } else {
            task.run();
        }
    }

    // ---- pending files ----

    /**
     * Marks the pending files as waiting again (after a failed or cut off upload).
     */
    public void resetPendingStatus() {
        synchronized (pending) {
            for (UnUploadPicModel model : pending) {
                model.setStatus(STATUS_PENDING);
            }
        }
    }

    /**
     * Sends the files that failed before.
     */
    public void uploadPendingPics(boolean compress, ImageUploadListener listener) {
        List<UnUploadPicModel> list;
        synchronized (pending) {
            list = new ArrayList<UnUploadPicModel>();
            for (UnUploadPicModel model : pending) {
                if (model.getStatus() == STATUS_PENDING) {
                    list.add(model);
                }
            }
        }
        if (!list.isEmpty()) {
            uploadPics(list, UploadParams.newBuilder().setCompress(compress).build(), listener);
        }
    }

    public List<UnUploadPicModel> getPendingPics() {
        synchronized (pending) {
            return new ArrayList<UnUploadPicModel>(pending);
        }
    }

    // ---- sending ----

    private ImageUploaderResult send(final UnUploadPicModel model, UploadParams params,
                                     final ImageUploadListener listener, final ImageUploaderResultListener resultListener) {
        ImageUploaderResult result = new ImageUploaderResult();
        String path = model == null ? null : model.getStrFilePathName();
        result.setFilePath(path);
        if (model == null || TextUtils.isEmpty(path) || !new File(path).exists()) {
            result.setErrorCode("404");
            result.setErrorMessage("file not found: " + path);
            return result;
        }
        String uploadUrl = config.getUploadUrl();
        if (TextUtils.isEmpty(uploadUrl)) {
            result.setErrorCode("-1");
            result.setErrorMessage("no upload server");
            keepPending(model);
            return result;
        }
        model.setStatus(STATUS_UPLOADING);
        String file = path;
        if (params.isCompress() && params.getMediaType() == ImageUploaderMediaType.IMAGE && context != null) {
            file = ImageUploaderUtil.getCompressedPath(context, path);
        }
        String name = !TextUtils.isEmpty(model.getStrFileName()) ? model.getStrFileName() : new File(path).getName();
        progress(path, 0, listener, resultListener);
        try {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("name", name)
                    .addFormDataPart("type", params.getMediaType().getFolder())
                    .addFormDataPart("service", ImageupLoaderType.valueOf(params.getUploaderType()).name().toLowerCase())
                    .addFormDataPart("file", name, RequestBody.create(MediaType.parse("application/octet-stream"), new File(file)));
            Request.Builder request = new Request.Builder().url(uploadUrl).post(body.build());
            if (config.getProtocol() != null && config.getProtocol().generate() != null) {
                for (Map.Entry<String, String> header : config.getProtocol().generate().entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        request.header(header.getKey(), header.getValue());
                    }
                }
            }
            Response response = HttpHelper.getClient().newCall(request.build()).execute();
            String text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                result.setErrorCode(String.valueOf(response.code()));
                result.setErrorMessage(text);
                model.setStatus(STATUS_PENDING);
                keepPending(model);
                return result;
            }
            String url = null;
            try {
                JSONObject json = JSON.parseObject(text);
                url = json == null ? null : json.getString("url");
            } catch (Exception ignored) {
            }
            if (TextUtils.isEmpty(url)) {
                url = ImageUploaderUtil.getImageUrl(name);
            }
            if (context != null && params.getMediaType() == ImageUploaderMediaType.IMAGE) {
                // the phone's copy of the address, where a picture read back by its name is looked for first
                FileUtils.copyFile(new File(file), new File(ImageUploaderUtil.getSavedImagePath(context, url)));
            }
            model.setStatus(STATUS_DONE);
            synchronized (pending) {
                pending.remove(model);
            }
            progress(path, 100, listener, resultListener);
            result.setSuccess(true);
            result.setUrl(url);
            result.setBaseUrl(config.getImageHost());
            return result;
        } catch (Exception e) {
            model.setStatus(STATUS_PENDING);
            keepPending(model);
            result.setErrorCode("-2");
            result.setErrorMessage(e.getMessage());
            return result;
        }
    }

    private void keepPending(UnUploadPicModel model) {
        synchronized (pending) {
            if (!pending.contains(model)) {
                pending.add(model);
            }
        }
    }

    private void progress(final String path, final int percent, final ImageUploadListener listener,
                          final ImageUploaderResultListener resultListener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProcess(path, percent);
                }
                if (resultListener != null) {
                    resultListener.onProcess(path, percent);
                }
            }
        });
    }

    private void deliver(final UnUploadPicModel model, final ImageUploaderResult result,
                         final ImageUploadListener listener, final ImageUploaderResultListener resultListener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccess()) {
                    if (listener != null) {
                        listener.onSuccess(result.getFilePath());
                    }
                    if (resultListener != null) {
                        resultListener.onSuccess(result);
                    }
                } else {
                    if (listener != null) {
                        listener.onFail(result.getFilePath(), result.getErrorCode(), result.getErrorMessage());
                    }
                    if (resultListener != null) {
                        resultListener.onFail(result);
                    }
                }
            }
        });
    }

    private void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }
}
