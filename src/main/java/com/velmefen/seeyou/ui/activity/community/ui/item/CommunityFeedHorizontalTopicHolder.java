/*
 * Binds one feed entry into a CommunityFeedHorizontalTopicView, which supplies the title, image
 * strip, name, count, time, close button and divider. Image size and close-button visibility are
 * copied from Params at construction, while showTitle is read from Params on every bind, so
 * setShowTitle takes effect on the next bind. initView must run before bindData; bindData sets the
 * divider and then delegates to bindItem, which can also be called directly with another activity
 * or image size.
 */
package com.velmefen.seeyou.ui.activity.community.ui.item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.common.IListItemViewHolder;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.ui.adapter.ICommunityFeedAdapter;
import com.velmefen.seeyou.ui.activity.community.ui.helper.CommunityFeedItemViewHelper;
import com.velmefen.seeyou.ui.activity.community.views.CommunityFeedHorizontalTopicView;

import java.util.ArrayList;
import java.util.List;

public class CommunityFeedHorizontalTopicHolder implements IListItemViewHolder<CommunityFeedModel> {
    private Activity activity;
    private ICommunityFeedAdapter adapter;
    private Params params;
    private View divider;
    private CommunityFeedHorizontalTopicView topicView;
    private int imageWidth, imageHeight;
    private boolean showClose;

    public CommunityFeedHorizontalTopicHolder(Activity activity, ICommunityFeedAdapter adapter, Params params) {
        this.activity = activity;
        this.adapter = adapter;
        this.params = params;
        // Copied once; Params offers no setter for these, so they stay fixed for this holder.
        this.showClose = params.showClose;
        this.imageWidth = params.imageWidth;
        this.imageHeight = params.imageHeight;
    }

    @Override
    public void initView(View rootView) {
        topicView = (CommunityFeedHorizontalTopicView) rootView.findViewById(R.id.topic_view);
        // Set only here, so every item bound by this holder shares the same close-button
        // visibility.
        topicView.setShowClose(showClose);
        divider = topicView.getDivider();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindData(List<CommunityFeedModel> list, int position) {
        CommunityFeedModel model = list.get(position);
        updateDivider(position);
        bindItem(activity, model, imageWidth, imageHeight);
    }

    public void bindItem(Activity activity, CommunityFeedModel model, int imageWidth, int imageHeight) {
        boolean showTitle = params.showTitle;
        CommunityFeedItemViewHelper.setFeedTitle(topicView.getTvTitle(), model, showTitle);
        // When titles are hidden, type-1 items pass an empty list instead of their images; other
        // types still pass model.images. E.g. showTitle false with type 1 gives an empty list,
        // showTitle true gives model.images.
        topicView.bindTopic(activity, (!showTitle && model.type == 1) ? new ArrayList<String>() : model.images, imageWidth, imageHeight);
        CommunityFeedItemViewHelper.setViewCount(topicView.getTvCount(), model);
        CommunityFeedItemViewHelper.setUserName(topicView.getTvName(), model);
        CommunityFeedItemViewHelper.bindNoLikeDialog(activity, topicView.getIvClose(), model);
        CommunityFeedItemViewHelper.setVisibleText(topicView.getTvTime(), model.getTimeString());
    }

    private void updateDivider(int position) {
        // INVISIBLE rather than GONE keeps the divider's space for joined items.
        if (adapter.isJoinedItem(position)) {
            divider.setVisibility(View.INVISIBLE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_community_feed_horizontal_style;
    }

    /**
     * Only showTitle has a setter after build; width, height and showClose are fixed by the
     * Builder.
     */
    public static class Params {
        private int imageWidth;
        private int imageHeight;
        private boolean showTitle;

        public void setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
        }

        private boolean showClose;

        private Params(Builder builder) {
            imageWidth = builder.imageWidth;
            imageHeight = builder.imageHeight;
            showTitle = builder.showTitle;
            showClose = builder.showClose;
        }

        public static final class Builder {
            /**
             * Width and height stay 0 unless the Builder sets them.
             */
            private int imageWidth;
            private int imageHeight;
            private boolean showTitle = true;
            private boolean showClose;

            public Builder setImageWidth(int val) {
                imageWidth = val;
                return this;
            }

            public Builder setImageHeight(int val) {
                imageHeight = val;
                return this;
            }

            public Builder setShowTitle(boolean val) {
                showTitle = val;
                return this;
            }

            public Builder setShowClose(boolean val) {
                showClose = val;
                return this;
            }

            public Params build() {
                return new Params(this);
            }
        }
    }
}
