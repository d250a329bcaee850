package com.quavolix.crsdk.view.holder;

import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.video.JCAdRecycleVideoView;
import com.quavolix.crsdk.view.PregnancyBottomView;

/**
 * 孕期首页视频广告条目（ad_recycler_rect_video_item）的控件
 */
public class RecyclerRectVideoholder {
    public View rlContainer;
    public TextView tvContent;
    public JCAdRecycleVideoView mJCAdVideoView;
    public PregnancyBottomView llAvatarBottom;
    public View top_divider;
    public View iv_divider_new;
    public View iv_top_space_new;
    public final CRRequestConfig crRequestConfig;

    public RecyclerRectVideoholder(View view, CRRequestConfig crRequestConfig) {
        this.crRequestConfig = crRequestConfig;
        View container = view.findViewById(R.id.rl_ad_container);
        rlContainer = container != null ? container : view;
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        mJCAdVideoView = (JCAdRecycleVideoView) view.findViewById(R.id.jc_ad_video_view);
        llAvatarBottom = (PregnancyBottomView) view.findViewById(R.id.ll_avatar_bottom);
        top_divider = view.findViewById(R.id.top_divider);
        iv_divider_new = view.findViewById(R.id.iv_divider_new);
        iv_top_space_new = view.findViewById(R.id.iv_top_space_new);
    }
}
