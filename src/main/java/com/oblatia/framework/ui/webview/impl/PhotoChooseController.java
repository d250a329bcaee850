package com.oblatia.framework.ui.webview.impl;

import android.app.Activity;

import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageUploaderResultListener;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.listener.OnSelectPhotoListener;
import com.oblatia.framework.ui.photo.model.PhotoConfig;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * For a web page that asks for pictures of the album: the picker opens for up to count pictures,
 * the compressed copies are uploaded, and the page hears (at its path) the list of their web
 * addresses, or an empty list when cancelled.
 */
public class PhotoChooseController {
    private final Activity activity;
    private final CustomWebView webView;
    private final String path;
    private final int count;

    public PhotoChooseController(Activity activity, CustomWebView webView, String path, int count) {
        this.activity = activity;
        this.webView = webView;
        this.path = path;
        this.count = count <= 0 ? 1 : count;
    }

    /** Opens the picker; js is the page's request, handed back with the answer. */
    public void handleChooseImage(final String js) {
        PhotoActivity.enterActivity(activity, new ArrayList<PhotoModel>(), new PhotoConfig(count, false, 0L),
                new OnSelectPhotoListener() {
                    @Override
                    public void onResultSelectCompressPath(List<String> paths) {
                        upload(paths, js);
                    }

                    @Override
                    public void onCancel() {
                        answer(new JSONArray(), js);
                    }
                });
    }

    private void upload(final List<String> paths, final String js) {
        final JSONArray urls = new JSONArray();
        if (paths == null || paths.isEmpty()) {
            answer(urls, js);
            return;
        }
        final int[] left = {paths.size()};
        for (String p : paths) {
            UnUploadPicModel model = new UnUploadPicModel();
            model.setStrFilePathName(p);
            model.setStrFileName(new File(p).getName());
            ImageUploader.getInstance().uploadPicWithResult(model, null, null, new ImageUploaderResultListener() {
                @Override
                public void onSuccess(ImageUploaderResult data) {
                    urls.put(data.getUrl());
                    done();
                }

                @Override
                public void onFail(ImageUploaderResult data) {
                    done();
                }

                @Override
                public void onProcess(String fixDomain, int index) {
                }

                private void done() {
                    synchronized (left) {
                        left[0]--;
                        if (left[0] == 0) {
                            answer(urls, js);
                        }
                    }
                }
            });
        }
    }

    private void answer(JSONArray urls, String js) {
        try {
            JSONObject result = new JSONObject();
            result.put("images", urls);
            if (js != null) {
                result.put("request", js);
            }
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(webView, path, result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
