/*
 * Holds the child views for two different item layouts in one holder. findViews fills the first
 * group of fields and initView fills the second group, which is listed after the Chinese comment.
 * Both methods set itemView and multiImageView, the latter from the same id, so whichever runs
 * last sets those two fields. Fields of the group that was not filled stay null, and findViewById
 * returns null for any id missing from the layout. Nothing in this class sets extraIcon.
 */
package com.quavolix.news.ui.subject;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.velmefen.seeyou.ui.activity.community.views.BadgeRelativeLaoutView;
import com.velmefen.seeyou.ui.activity.community.views.MultiImageView;
import com.oblatia.sdk.common.image.LoaderImageView;

class SubjectViewHolder {
    public View itemView;
    public RelativeLayout styleTwoLayout;
    public BadgeRelativeLaoutView imageBadge;
    public BadgeRelativeLaoutView videoImageBadge;
    public LinearLayout contentLayout;
    public TextView topicTitle;
    public MultiImageView multiImageView;
    public RelativeLayout bottomLayout;
    public LoaderImageView blockImage;
    public TextView blockName;
    public TextView commentCount;
    public ImageView commentIcon;
    public RelativeLayout timeLayout;
    public TextView timeText;
    public ImageView closeIcon;

    public View yunqiFeedsView;
    public ImageView extraIcon;

	
	
	/**
	 * This fills the first group only; call it once per inflated item before binding data.
	 */
	public void findViews(View itemView0){
        itemView = itemView0;
        styleTwoLayout = (RelativeLayout) itemView.findViewById(R.id.ll_style_two);
        imageBadge = (BadgeRelativeLaoutView) itemView.findViewById(R.id.iv_image);
        videoImageBadge = (BadgeRelativeLaoutView) itemView.findViewById(R.id.iv_image_video_list);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
        topicTitle = (TextView) itemView.findViewById(R.id.tv_topic_title_two);
        multiImageView = (MultiImageView) itemView.findViewById(R.id.iv_multi_image);
        bottomLayout = (RelativeLayout) itemView.findViewById(R.id.rlBottomContent);
        blockImage = (LoaderImageView) itemView.findViewById(R.id.iv_block_two);
        blockName = (TextView) itemView.findViewById(R.id.tv_block_name_two);
        commentCount = (TextView) itemView.findViewById(R.id.tv_comment_count_two);
        commentIcon = (ImageView) itemView.findViewById(R.id.ic_comment_count_two);
        timeLayout = (RelativeLayout) itemView.findViewById(R.id.rlTime);
        timeText = (TextView) itemView.findViewById(R.id.tv_time_two);
        closeIcon = (ImageView) itemView.findViewById(R.id.ivClose);
        // This field is null when the inflated layout has no view_yunqi_feeds view.
        yunqiFeedsView = itemView.findViewById(R.id.view_yunqi_feeds);
	}

    // 专题列表的一条（layout_subject_item）
    public View itemLayout;
    public TextView tvTitle;
    public BadgeRelativeLaoutView largeImageView;
    public BadgeRelativeLaoutView singleImageView;
    public TextView tvAuthor;
    public View infoLayout;
    public TextView tvReviewCount;
    public View tagView;
    public ImageView ivDelete;
    public ImageView ivVideoDelete;
    public View spaceView;
    public View lineView;

    /**
     * 专题列表的一条：找出它的各个子 View
     */
    public void initView(View itemView0) {
        // This overwrites any itemView set earlier by findViews, so a holder serves one layout at
        // a time.
        itemView = itemView0;
        itemLayout = itemView.findViewById(R.id.ll_subject_item);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_subject_title);
        largeImageView = (BadgeRelativeLaoutView) itemView.findViewById(R.id.iv_subject_large);
        // This is the same field and id that findViews uses, so it refers to this item's
        // multi-image view after the call.
        multiImageView = (MultiImageView) itemView.findViewById(R.id.iv_multi_image);
        singleImageView = (BadgeRelativeLaoutView) itemView.findViewById(R.id.iv_subject_single);
        tvAuthor = (TextView) itemView.findViewById(R.id.tv_subject_author);
        infoLayout = itemView.findViewById(R.id.ll_subject_info);
        tvReviewCount = (TextView) itemView.findViewById(R.id.tv_subject_review_count);
        tagView = itemView.findViewById(R.id.tv_subject_tag);
        ivDelete = (ImageView) itemView.findViewById(R.id.iv_subject_delete);
        ivVideoDelete = (ImageView) itemView.findViewById(R.id.iv_subject_video_delete);
        spaceView = itemView.findViewById(R.id.v_subject_space);
        lineView = itemView.findViewById(R.id.v_subject_line);
    }

}
