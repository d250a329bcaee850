/*
 * Builds a feed topic card from an inflated layout holding a title, a MultiImageView strip and a
 * bottom NameAndCountView row. initView inflates that layout into this view and takes the name,
 * count, time and close views out of the row, with close shown by default. bindTopic turns URLs
 * into display models and shows at most three of them, but only when more than two are given;
 * otherwise it hides the strip. The getters give callers the inner views to fill.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoadParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：瘦长话题
 */
public class CommunityFeedVerticalTopicView extends LinearLayout {
    private TextView tvTitle;
    /**
     * This strip is hidden unless bindTopic receives more than two images.
     */
    private MultiImageView multiImageView;
    private NameAndCountView nameAndCountView;

    private TextView tvName;
    private TextView tvCount;
    private ImageView ivClose;
    private View divider;
    private TextView tvTime;

    public CommunityFeedVerticalTopicView(Context context) {
        super(context);
        initView();
    }

    public CommunityFeedVerticalTopicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommunityFeedVerticalTopicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as the parent is what lets the findViewById calls below find the
        // layout's views.
        ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.view_community_feed_vertical_style, this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        multiImageView = (MultiImageView) findViewById(R.id.iv_multi_image);
        nameAndCountView = (NameAndCountView) findViewById(R.id.rl_bottom);
        nameAndCountView.setShowClose(true);
        tvName = nameAndCountView.getTvName();
        tvCount = nameAndCountView.getTvCount();
        tvTime = nameAndCountView.getTvTime();
        ivClose = nameAndCountView.getIvClose();
        divider = findViewById(R.id.v_bottom_divider);
    }

    /**
     * Wraps each URL in a DisplayImageModel with only url set, keeping list order. The list must
     * not be null, since iterating over null throws.
     */
    private List<MultiImageView.DisplayImageModel> toDisplayModels(List<String> images){
        List<MultiImageView.DisplayImageModel> displayImageModels = new ArrayList<>();
        for(String url : images){
            MultiImageView.DisplayImageModel imageModel = new MultiImageView.DisplayImageModel();
            imageModel.url = url;
            displayImageModels.add(imageModel);
        }
        return displayImageModels;
    }

    public void bindTopic(Activity activity, List<String> images, int imageWidth, int imageHeight){
        ImageLoadParams imageLoadParams = new ImageLoadParams();
        imageLoadParams.width = imageWidth;
        imageLoadParams.height = imageHeight;
        imageLoadParams.placeholder = R.color.black_f;
        // These load params reach MultiImageView only on the multi-image path.
        imageLoadParams.tag = activity.hashCode();
        // The view is shown and showImages runs only when there are more than two images;
        // otherwise the view is hidden.
        if(images != null && images.size() > 2){
            multiImageView.setVisibility(VISIBLE);
            //只有图片超过2张的时候才显示多图样式
            if(images.size() > 2){
                List<String> limitImages = images;
                //只有图片超过3张才取前3张
                if(images.size() > 3){
                    // subList is a view over the caller's list, not a copy; for example, five URLs
                    // give the first three.
                    limitImages = images.subList(0,3);
                }
                // Exactly three models reach here, because the list has more than two entries and
                // is capped at three.
                multiImageView.showImages(toDisplayModels(limitImages), imageWidth, imageHeight, 3, imageLoadParams);
            }
        }else{
            // A null list or one with one or two images leaves no image strip; this method does
            // not touch the title or the row.
            multiImageView.setVisibility(GONE);
        }
    }

    public void setShowClose(boolean showClose){
        nameAndCountView.setShowClose(showClose);
    }

    /**
     * Each getter returns a view captured once in initView.
     */
    public MultiImageView getMultiImageView() {
        return multiImageView;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvName() {
        return tvName;
    }

    public TextView getTvCount() {
        return tvCount;
    }

    public ImageView getIvClose() {
        return ivClose;
    }

    public View getDivider() {
        return divider;
    }

    public NameAndCountView getNameAndCountView() {
        return nameAndCountView;
    }

    public TextView getTvTime() {
        return tvTime;
    }
}
