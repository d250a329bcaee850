/*
 * Binds one feed video ad into a list row. setData stores the ad model, request config and
 * position, starts the common video view on the ad, and registers it for auto-play when the config
 * names a player. A screen-change listener sets a flag on entering full screen and clears it 300
 * ms after returning, so a rebind during that switch does not stop a playing video. Clicking the
 * container opens the video detail activity with the stored position and report status, and
 * scrolling the row out of full view stops playback.
 */
package com.quavolix.crsdk.view;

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
import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.video.AdCommonVideoView;
import com.quavolix.crsdk.view.base.AdItemReleaseView;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.video2.VideoOperateLayout;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 怀孕 feed流 视频广告视图
 */
public class AdPregnancyFeedsVideoItemView extends AdItemReleaseView {
    public View top_divider;
    public View rlContainer;
    public LoaderImageView ivAvatar;
    public TextView tvName;
    public TextView tvContent;
    public TextView tvTuiguang;
    public LinearLayout llContentContainer;
    public AdCommonVideoView mAdVideoCommonView;
    public View llContent;
    public View v_divider;
    public ImageView ivClose;
    /**
     * Position from the latest setData call; onClick uses it to open the detail page for this row.
     */
    private int adapterPosition;
    CRRequestConfig crRequestConfig;
    /**
     * True from entering full screen until 300 ms after leaving it; while true, setData leaves a
     * playing video running.
     */
    boolean isSwitchFullScreen;
    /**
     * Playing state captured at the moment full screen is entered.
     */
    boolean isPlaying;

    public AdPregnancyFeedsVideoItemView(Context context, int id) {
        super(context, id);
    }

    public AdPregnancyFeedsVideoItemView(Context context, View view) {
        super(context, view);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        v_divider = findView(R.id.divider);
        top_divider = findView(R.id.top_divider);
        rlContainer = findView(R.id.rl_ad_container);
        ivAvatar = findView(R.id.iv_avatar);
        tvName = findView(R.id.tv_name);
        tvContent = findView(R.id.tv_content);
        tvTuiguang = findView(R.id.tv_tuiguang);
        ivClose = findView(R.id.iv_title_close);
        llContentContainer = findView(R.id.ll_content_container);
        mAdVideoCommonView = findView(R.id.v_videocontainder);
    }

    public void setData(Params info) {
        mCRModel = info.data.getCRModel();

        // The tag goes left only when the config is not the video tab and asks for a left tag. Any
        // other case, such as a video tab with isTuiguangLeft true, puts it right.
        if (!info.crRequestConfig.isVideoTab() && info.crRequestConfig.isTuiguangLeft()) {
            tvTuiguang.setGravity(Gravity.LEFT);
        } else {
            tvTuiguang.setGravity(Gravity.RIGHT);
        }
        crRequestConfig = info.crRequestConfig;
        adapterPosition = info.position;
        mAdVideoCommonView.setAdapterPosition(info.position);
        mAdVideoCommonView.playVideo(info.data.getCRModel());
        // An empty or null player name skips auto-play registration. Otherwise the video view is
        // tagged with this row's position and the row is tagged with the video view, so list-level
        // auto-play code can find both.
        String recyclePlayer = info.crRequestConfig.getAutoVideoPlayerName();
        if (!TextUtils.isEmpty(recyclePlayer)) {
            mAdVideoCommonView.setTag(R.id.auto_play_position_tag_id, info.position);
            mAdVideoCommonView.setPlayer(recyclePlayer);
            setTag(R.id.auto_play_video_view_tag_id, mAdVideoCommonView);
        }
        if (mAdVideoCommonView.getOperateLayout() != null) {
            // A new listener is installed on every bind, replacing any earlier one on this operate
            // layout.
            mAdVideoCommonView.getOperateLayout().setOnScreenChangeListener(new VideoOperateLayout.OnScreenChangeListener() {
                @Override
                public void onFullScreen() {
                    isSwitchFullScreen = true;
                    isPlaying = mAdVideoCommonView.isPlaying();
                }

                @Override
                public void onNormalScreen() {
                    // Clearing the flag later means a setData that arrives just after the return
                    // to normal screen still sees the switch and does not stop the video.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isSwitchFullScreen = false;
                        }
                    }, 300);
                }
            });
        }
        // A rebound row stops a video that is still playing, unless either of the operate layout's
        // e() or d() checks is true or a full-screen switch is in progress.
        if (mAdVideoCommonView.isPlaying() && mAdVideoCommonView.getOperateLayout() != null && !mAdVideoCommonView.getOperateLayout().e() && !mAdVideoCommonView.getOperateLayout().d()
                && !isSwitchFullScreen) {
            isSwitchFullScreen = false;
            mAdVideoCommonView.stopPlay();
        }
        // The list's RecyclerView is registered with the base view only when the config supplies
        // one.
        if (info.crRequestConfig != null && info.crRequestConfig.getRecyclerView() != null) {
            registerRecyclerView(info.crRequestConfig.getRecyclerView());
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // Only the container is routed to this view's onClick; the base listener setup comes
        // first.
        rlContainer.setOnClickListener(this);
        setOnScreenStrategy();
    }

    public void onContentClick(int position) {
        AdDetailVideoActivity.luanchActivity(getContext(), mCRModel, position, mAdVideoCommonView.getReportStatus());
    }

    @Override
    public void checkIsScrollOut(int firstVisibleItem, int lastVisibleItem, boolean complete) {
        super.checkIsScrollOut(firstVisibleItem, lastVisibleItem, complete);
        // A call with complete set to false stops a playing video; the base class handles the rest
        // of the scroll check.
        if (!complete && mAdVideoCommonView.isPlaying()) {
            mAdVideoCommonView.stopPlay();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rl_ad_container) {
            onContentClick(adapterPosition);
            // After the detail page is launched, name and tag text switch to the skin's black_b
            // color.
            tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        }
    }

    /**
     * Bundle passed to setData; of its fields, setData reads only data, position and
     * crRequestConfig.
     */
    public static class Params {
        public CRDataModel data;
        public int position;
        public FeedsAdapter feedsAdapter;
        public FeedsRecyclerAdapter recyclerAdapter;
        public int imageWidth;
        public int iconWH;
        public int mSmallImageHeight;
        public int mSmallImageWidth;
        public OnCRRemoveListener onCRRemoveListener;
        public CRRequestConfig crRequestConfig;
    }
}
