package com.velmefen.seeyou.ui.activity.community.ui.item;

import android.app.Activity;
import android.view.View;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.common.IListItemViewHolder;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.ui.adapter.ICommunityFeedAdapter;
import com.velmefen.seeyou.ui.activity.community.ui.helper.CommunityFeedItemViewHelper;
import com.velmefen.seeyou.ui.activity.community.views.CommunityFeedVerticalTopicView;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds one feed model into a CommunityFeedVerticalTopicView; layout options come from a Params
 * object fixed at construction.
 */
public class CommunityFeedVerticalTopicHolder implements IListItemViewHolder<CommunityFeedModel> {
    private Activity activity;
    private ICommunityFeedAdapter adapter;

    private Params params;
    private int imageWidth;
    private int imageHeight;
    private boolean showClose;

    private CommunityFeedVerticalTopicView topicView;
    private View divider;

    /**
     * Copies showClose and the image size out of the Params once, so later changes to those Params
     * fields do not reach this holder; compact is read from params on every fill.
     */
    public CommunityFeedVerticalTopicHolder(Activity activity, ICommunityFeedAdapter adapter, Params builder) {
        this.activity = activity;
        this.adapter = adapter;
        this.params=builder;
        showClose=builder.showClose;
        imageWidth=builder.imageWidth;
        imageHeight=builder.imageHeight;
    }

    @Override
    public void initView(View itemView) {
        // Must run before bindData, because fillItem and updateDividerVisibility use topicView and
        // divider without null checks.
        topicView = (CommunityFeedVerticalTopicView) itemView.findViewById(R.id.topic_view);
        // Close visibility is set once per view here, not per bind, so every row from this holder
        // shares the same showClose value.
        topicView.setShowClose(showClose);
        divider=topicView.getDivider();
    }

    @Override
    public void bindData(List<CommunityFeedModel> list, int position) {
        CommunityFeedModel model = list.get(position);
        fillItem(activity, model, imageWidth, imageHeight);
        updateDividerVisibility(position);
    }

    /**
     * 填充数据
     */
    public void fillItem(Activity activity, CommunityFeedModel model, int imageWidth, int imageHeight) {
        // Read on each fill so that Params.setCompact takes effect on the next bind without
        // rebuilding the holder.
        boolean compact = params.compact;

        // setFeedTitle
        CommunityFeedItemViewHelper.setFeedTitle(topicView.getTvTitle(), model,compact);

        // 填充图集
        topicView.bindTopic(activity,
                compact ? model.images : (model.type == 1 ? new ArrayList<>() : model.images),
                imageWidth, imageHeight);

        // 署名 更多
        CommunityFeedItemViewHelper.setUserName(topicView.getTvName(), model);

        // 查看数和炫耀数
        CommunityFeedItemViewHelper.setViewCount(topicView.getTvCount(), model);

        // 关闭
        CommunityFeedItemViewHelper.bindNoLikeDialog(activity, topicView.getIvClose(), model);

        // Runs after the other fields, so the time text reflects the model even when earlier
        // helpers changed shared views.
        CommunityFeedItemViewHelper.setVisibleText(topicView.getTvTime(), model.getTimeString());


    }

    private void updateDividerVisibility(int pos) {
        // Joined items hide the divider with INVISIBLE rather than GONE, so the row keeps its
        // height and rows stay aligned.
        if (adapter.isJoinedItem(pos)) {
            divider.setVisibility(View.INVISIBLE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_community_feed_vertical_style;
    }


    public static class Params {


        private int imageWidth;
        private int imageHeight;
        private boolean compact;
        private boolean showClose;

        /**
         * Only Builder can create Params; compact defaults to true unless the builder changed it.
         */
        private Params(Builder builder) {
           imageWidth=builder.imageWidth;
            imageHeight=builder.imageHeight;
            compact=builder.compact;
            showClose=builder.showClose;
        }

        /**
         * The only field that stays mutable after build; holders created from these Params see the
         * change on their next fillItem.
         */
        public void setCompact(boolean compact) {
            this.compact = compact;
        }

        /**
         * {@code Params} builder static inner class.
         */
        public static final class Builder {

            public Builder setImageWidth(int imageWidth) {
                this.imageWidth = imageWidth;
                return this;
            }

            public Builder setImageHeight(int imageHeight) {
                this.imageHeight = imageHeight;
                return this;
            }

          private int imageWidth;
          private int imageHeight;

            // 简洁模式，为 false 时 type 为 1 的条目不显示图集
            private boolean compact = true;

            // 显示不喜欢
            private boolean showClose;


            /**
             * Sets the {@code compact} and returns a reference to this Builder so that the methods can be chained together.
             *
             * @param val the {@code compact} to set
             * @return a reference to this Builder
             */
            public Builder setCompact(boolean val) {
                compact = val;
                return this;
            }

            /**
             * Sets the {@code showClose} and returns a reference to this Builder so that the methods can be chained together.
             *
             * @param val the {@code showClose} to set
             * @return a reference to this Builder
             */
            public Builder setShowClose(boolean val) {
                showClose = val;
                return this;
            }

            /**
             * Returns a {@code Params} built from the parameters previously set.
             *
             * @return a {@code Params} built with parameters of this {@code Params.Builder}
             */
            public Params build() {


                return new Params(this);
            }
        }
    }
}
