/*
 * Builds one feed item that holds a video ad player. The constructor inflates the given layout
 * into this view and caches its children, including the video view. setData sets the side of the
 * ad tag, lets the CRDataModel fill the view, and then initializes the sponsor row under the
 * avatar.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.video.JCAdVideoView;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;

public class FeedsVTVideoItemView extends LinearLayout {

    public LinearLayout llContentContainer;
    public View rlContainer; // 外侧背景
    public LoaderImageView ivAvatar; // 左侧 icon
    public View v_divider, top_divider;
    // 右侧内容，用于更新夜间模式
    public View llContent;
    public ImageView ivClose;
    public TextView tvName, tvContent, tvTuiguang;
    public JCAdVideoView mJCAdVideoView;
    public AdSponsorBottomTitleView mAvatarBottom; // 头像下方，广告 & title

    public FeedsVTVideoItemView(Context context, int layoutId) {
        super(context);
        initView(context, layoutId);
    }

    @SuppressWarnings("deprecation")
    private void initView(Context context, int layoutId) {
        // The returned view is this item, since the layout is attached to it; an id missing from
        // the layout leaves its field null.
        View view = ViewFactory.from(context).getLayoutInflater().inflate(layoutId, this, true);
        mAvatarBottom = (AdSponsorBottomTitleView) view.findViewById(R.id.ll_avatar_bottom);
        v_divider = view.findViewById(R.id.divider);
        top_divider = view.findViewById(R.id.top_divider);
        rlContainer = view.findViewById(R.id.rl_ad_container);
        ivAvatar = (LoaderImageView) view.findViewById(R.id.iv_avatar);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvTuiguang = (TextView) view.findViewById(R.id.tv_tuiguang);
        ivClose = (ImageView) view.findViewById(R.id.iv_title_close);
        llContentContainer = (LinearLayout) view.findViewById(R.id.ll_content_container);
        // . 视频相关
        mJCAdVideoView = (JCAdVideoView) view.findViewById(R.id.v_videocontainder);
    }

    /**
     * The tag side is chosen before handleFeedsVTVideoItemView runs. The two trailing booleans
     * come from the adapter at params.position, the first being true when the item is not the
     * last, so position and feedsAdapter must both be set.
     */
    public void setData(Params params) {
        // 视频tab 或 非靠左推广位时，广告标签靠右
        if (params.crRequestConfig.isVideoTab() || !params.crRequestConfig.isTuiguangLeft()) {
            // The tag goes right for a video tab or when isTuiguangLeft is false; it goes left
            // only when neither holds.
            mAvatarBottom.setAdTagGravity(Gravity.RIGHT);
        } else {
            mAvatarBottom.setAdTagGravity(Gravity.LEFT);
        }
        params.data.handleFeedsVTVideoItemView(getContext(), params.crRequestConfig, this,
                params.crRequestConfig.getOnCRClickListener(), params.onCRRemoveListener,
                params.imageWidth, params.iconWH, params.rangStart, params.rangEnd, params
                .bottomMargin, !params.feedsAdapter.currentIsLast(params.position)
                ,params.feedsAdapter.upIsOrginalLastItem(params.position));// .设置具体参数
        // Runs after the data model, so the sponsor row is set up last, with the same CRModel.
        mAvatarBottom.initData(params.data.getCRModel(), params.iconWH);// .设置presenter初始
    }


    /**
     * rangStart, rangEnd and bottomMargin pass straight through to the data model; all ints
     * default to 0.
     */
    public static class Params {
        public FeedsAdapter feedsAdapter;
        public CRRequestConfig crRequestConfig;
        public CRDataModel data;
        public OnCRRemoveListener onCRRemoveListener;
        public int iconWH, imageWidth, bottomMargin, rangStart, rangEnd, position;
    }
}
