package com.oblatia.framework.ui.webview.impl;

import android.content.Context;

import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * For a web page that shows its pictures full screen: the preview opens on the first of them.
 * Type 1 (pictures made beautiful) may be saved; type 0 only shown.
 */
public class PhotoPreviewController {
    private final Context context;
    private final int type;
    private final List<String> urls;

    public PhotoPreviewController(Context context, int type, List<String> urls) {
        this.context = context;
        this.type = type;
        this.urls = urls == null ? new ArrayList<String>() : urls;
    }

    public void handle() {
        if (urls.isEmpty()) {
            return;
        }
        List<PreviewImageModel> models = new ArrayList<>();
        for (String url : urls) {
            PreviewImageModel model = new PreviewImageModel();
            model.url = url;
            models.add(model);
        }
        PreviewImageActivity.enterActivity(context, true, type == 1, PreviewImageActivity.MODE_VIEW, models, 0, null);
    }
}
