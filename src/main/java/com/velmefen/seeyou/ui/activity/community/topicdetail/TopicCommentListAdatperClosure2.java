/*
 * Click handler for a comment's picture that branches on the model's bLoadImageSuccess flag. Once
 * the image has loaded, it opens a full-screen preview of that single remote URL. Otherwise it
 * asks the adapter to load the image again, using the same image view, position, x, y and picture
 * count captured when the row was bound.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.view.View;

import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.ArrayList;
import java.util.List;

class TopicCommentListAdatperClosure2 implements View.OnClickListener {
    final TopicCommentListAdatper adapter;
    final LoaderImageView imageView;
    final TopicCommentModel model;
    /**
     * These four values are captured at bind time only to be handed back unchanged to
     * loadTopicImage on a retry.
     */
    final int picCount;
    final int position;
    final int x;
    final int y;

    TopicCommentListAdatperClosure2(TopicCommentListAdatper adatper, TopicCommentModel topicModel, LoaderImageView loaderImageView, int i, int i2, int i3, int i4) {
        this.adapter = adatper;
        this.model = topicModel;
        this.imageView = loaderImageView;
        this.position = i;
        this.x = i2;
        this.y = i3;
        this.picCount = i4;
    }

    @Override
    public void onClick(View v) {
        // Set by the image loader's success callback. Until then, every tap retries the load
        // instead of previewing.
        if (this.model.bLoadImageSuccess) {
            // The preview list always holds exactly one entry, built from the comment's image URL.
            List<PreviewImageModel> perviewImageLists = new ArrayList<>();
            PreviewImageModel previewImageModel = new PreviewImageModel();
            previewImageModel.isLocal = false;
            previewImageModel.url = this.model.image;
            perviewImageLists.add(previewImageModel);
            PreviewImageActivity.enterActivity(this.adapter.activity, true, true, 1, perviewImageLists, 0, null);
            // Returning here keeps the reload below from also running after the preview opens.
            return;
        }
        // Reuses the values captured at bind time, so the reload targets the same image view and
        // row.
        this.adapter.loadTopicImage(this.imageView, this.model, this.position, this.x, this.y, this.picCount, true);
    }
}
