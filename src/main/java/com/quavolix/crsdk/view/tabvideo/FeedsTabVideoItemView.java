/*
 * Binds a feed list item that plays an ad video inline. setData takes a Params bundle from the
 * adapter, chooses which side the promotion label sits on, hands the shared UI work to the data
 * model, then starts the video and registers auto-play tags when a player name is configured.
 * Screen-mode callbacks record full-screen switches so that a rebind does not stop a video that is
 * going to or coming back from full screen. Tapping the container opens the detail video activity
 * for the adapter position and recolours the name and label text.
 */
package com.quavolix.crsdk.view.tabvideo;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.AdDetailVideoActivity;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.video.AdCommonVideoView;
import com.quavolix.crsdk.view.base.AdBaseView;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.video2.VideoOperateLayout;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 动态页的tab视频的advanceCRModel
 */
public class FeedsTabVideoItemView extends AdBaseView {

    public TextView tvName;
    public TextView tvContent;
    public TextView tvTuiguang;
    public LoaderImageView ivAvatar;
    public ImageView ivClose;
    public View llContent;
    public LinearLayout llContentContainer;
    public View v_divider;
    public View top_divider;
    public View rlContainer;
    /**
     * Saved by setData; adapterPosition is the position that a container tap opens.
     */
    CRRequestConfig crRequestConfig;
    private int adapterPosition;
    /**
     * True from onFullScreen until 300 ms after onNormalScreen; isPlaying records the play state
     * at the switch to full screen.
     */
    boolean isSwitchFullScreen;
    boolean isPlaying;

    public FeedsTabVideoItemView(Context context, View view) {
        super(context, view);
    }

    public FeedsTabVideoItemView(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void initView(Context context) {
        v_divider = view.findViewById(R.id.divider);
        top_divider = view.findViewById(R.id.top_divider);
        rlContainer = view.findViewById(R.id.rl_ad_container);
        ivAvatar = (LoaderImageView) view.findViewById(R.id.iv_avatar);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvTuiguang = (TextView) view.findViewById(R.id.tv_tuiguang);
        ivClose = (ImageView) view.findViewById(R.id.iv_title_close);
        llContentContainer = (LinearLayout) view.findViewById(R.id.ll_content_container);
        mAdVideoCommonView = (AdCommonVideoView) view.findViewById(R.id.v_videocontainder);
    }

    public AdCommonVideoView mAdVideoCommonView;

    public void setData(Params params) {
        mCRModel = params.data.getCRModel();
        //根据条件设置 广告标识位置（左、右）
        if (params.crRequestConfig.isVideoTab() || !params.crRequestConfig.isTuiguangLeft()) {
            tvTuiguang.setGravity(Gravity.RIGHT);//推广位置:默认右
        } else {
            tvTuiguang.setGravity(Gravity.LEFT);//推广位置:左
        }
        //基础UI处理
        params.data.handleFeedsTabVideoItemView(getContext(), params.crRequestConfig, this,
                params.crRequestConfig.getOnCRClickListener(), params.onCRRemoveListener,
                params.imageWidth, params.iconWH, params.rangStart, params.rangEnd, params.bottomMargin,
                !params.feedsAdapter.currentIsLast(params.position), params.feedsAdapter.upIsOrginalLastItem(params.position));
        //特异化处理
        this.crRequestConfig = params.crRequestConfig;
        // The position is stored here and on the video view before playVideo starts the model's
        // video.
        this.adapterPosition = params.position;
        mAdVideoCommonView.setAdapterPosition(params.position);
        mAdVideoCommonView.playVideo(params.data.getCRModel());

        String autoVideoPlayerName = params.crRequestConfig.getAutoVideoPlayerName();
        // With a player name, the position is tagged on the video view and the video view is
        // tagged on this item, under the two auto-play tag ids.
        if (!TextUtils.isEmpty(autoVideoPlayerName)) {
            mAdVideoCommonView.setTag(R.id.auto_play_position_tag_id, params.position);
            mAdVideoCommonView.setPlayer(autoVideoPlayerName);
            setTag(R.id.auto_play_video_view_tag_id, mAdVideoCommonView);
        }
        if (mAdVideoCommonView.getOperateLayout() != null) {
            // Each bind replaces the previous screen-change listener with a new one.
            mAdVideoCommonView.getOperateLayout()
                    .setOnScreenChangeListener(new VideoOperateLayout.OnScreenChangeListener() {
                        @Override
                        public void onFullScreen() {
                            isSwitchFullScreen = true;
                            isPlaying = mAdVideoCommonView.isPlaying();
                        }

                        @Override
                        public void onNormalScreen() {
                            // The flag stays true for 300 ms after returning to normal screen, so
                            // a rebind in that window does not stop playback.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isSwitchFullScreen = false;
                                }
                            }, 300);

                        }
                    });
        }
        // Playback is stopped only when the operate layout exists, both its e() and d() return
        // false, and no full-screen switch is in progress.
        if (mAdVideoCommonView.isPlaying()) {
            if (mAdVideoCommonView.getOperateLayout() != null
                    && !mAdVideoCommonView.getOperateLayout().e()
                    && !mAdVideoCommonView.getOperateLayout().d()) {
                if (!isSwitchFullScreen) {
                    isSwitchFullScreen = false;
                    mAdVideoCommonView.stopPlay();
                }
            }
        }
    }

    /**
     * Filled by the adapter; imageWidth, iconWH, rangStart, rangEnd and bottomMargin are passed
     * straight to handleFeedsTabVideoItemView.
     */
    public static class Params {
        public FeedsAdapter feedsAdapter;
        public CRRequestConfig crRequestConfig;
        public CRDataModel data;
        public OnCRRemoveListener onCRRemoveListener;
        public int imageWidth;
        public int iconWH;
        public int position;
        public int rangStart;
        public int rangEnd;
        public int bottomMargin;
    }

    @Override
    public void setListener() {
        super.setListener();
        rlContainer.setOnClickListener(this);
    }

    /**
     * @param position 被点击的视频小窗的位置
     */
    public void onContentClick(int position) {
        // The video view's report status goes to the detail activity together with the model and
        // the position.
        AdDetailVideoActivity.luanchActivity(getContext(), mCRModel, position, mAdVideoCommonView.getReportStatus());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The click is matched by view id, and only taps on the container open the detail page.
        if (v.getId() == R.id.rl_ad_container) {
            onContentClick(adapterPosition);
            tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        }
    }

}
