/*
 * Image-loader callback for one comment's picture. Only a successful load has an effect: it sets
 * the comment model's loaded flag, which the picture click handler reads to choose between a
 * full-screen preview and another load attempt. Progress, failure and extension events are
 * ignored.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;
import com.oblatia.sdk.common.image.ImageLoader;

class TopicCommentListAdatperClosure implements ImageLoader.onCallBack {
    final TopicCommentListAdatper adapter;
    final TopicCommentModel model;

    TopicCommentListAdatperClosure(TopicCommentListAdatper adatper, TopicCommentModel topicModel) {
        this.adapter = adatper;
        this.model = topicModel;
    }

    @Override
    public void onProgress(int w, int h) {
    }

    @Override
    public void onFail(String url, Object... obj) {
    }

    @Override
    public void onSuccess(ImageView iv, Bitmap bmp, String url, Object... obj) {
        // On failure this stays unchanged, so a later tap on the picture loads it again instead of
        // previewing.
        this.model.bLoadImageSuccess = true;
    }

    @Override
    public void onExtend(Object... obj) {
    }
}
