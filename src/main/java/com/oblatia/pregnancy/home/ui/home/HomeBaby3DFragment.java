/*
 * Shows one pregnancy week's 3D baby page: a looping video, colour-scan and B-scan images, a
 * growth description and a fruit-size icon. beforeInitView reads the week from the arguments and
 * caps it at 40. initView sizes and configures the player from controller URLs, loads the images
 * with the week capped at 39, and asks the controller for detail data, which comes back as a
 * HomeBaby3DDetailEvent. Playback starts only through tryPlayVideo, called from onResume when the
 * page is user-visible or from a VideoStateEvent for this week. The playing flag blocks repeated
 * starts until the player reports a pause. Pause and completion report progress through the
 * controller, and BabyScrolView offsets move the stick container.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.video.core.JCMediaManager;
import com.oblatia.app.common.util.BitmapUtil;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.home.controller.HomeBaby3DController;
import com.oblatia.pregnancy.home.event.HomeBaby3DDetailEvent;
import com.oblatia.pregnancy.home.event.VideoStateEvent;
import com.oblatia.pregnancy.home.widget.BabyScrolView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 3D宝宝生长页面，带视频、彩超图和B超图
 */
public class HomeBaby3DFragment extends PregnancyHomeBaseFragment {

    /**
     * Set by the inject adapter before the base class's fields are injected, so it is ready by
     * initView.
     */
    @Inject
    HomeBaby3DController mHomeBaby3DController;
    //宝宝简介
    private TextView descriptionText;
    //彩超图片
    private LoaderImageView caiChaoImage;
    //B超图片
    private LoaderImageView bChaoImage;
    //水果尺寸的图
    private LoaderImageView fruitIconImage;
    //水果图标所在的布局
    private RelativeLayout iconGroupLayout;
    /**
     * Stays hidden until layoutSizeLabels has positioned the size labels.
     */
    private RelativeLayout babySizeTextLayout;
    //宝宝大小
    private TextView babySizeView;
    private TextView babySizeTextView;
    //上下文
    private Context context;
    private BaseVideoView videoView;
    /**
     * Also matched against HomeBaby3DDetailEvent.position and VideoStateEvent.state to decide
     * whether an event belongs to this page.
     */
    private int week;
    // 是否自动播放
    private boolean autoPlay;
    private int screenWidth;
    /**
     * Derived from screenWidth in adjustVideoSize; animateStickUp uses it as the upper limit for
     * scrollOffset.
     */
    private int videoHeight;
    private BabyScrolView scrollView;
    private LinearLayout stickContainer;
    /**
     * Last dx reported by the scroll listener; animateStickUp may lower it to videoHeight.
     */
    private int scrollOffset;
    /**
     * True from the moment a play is scheduled until the listener's onPause, so extra tryPlayVideo
     * calls in between do nothing.
     */
    private boolean playing;
    /**
     * Filled in onPrepared; onPause compares the played time against it to tell a real pause from
     * the end of the clip.
     */
    private long totalDuration;
    private long startPlayedTime;
    /**
     * 1 for the first start, 2 for a restart with progress; any other start keeps the previous
     * value.
     */
    private int playType;
    // 视频区域位移动画的时长
    private long animDuration = 300;
    // 当前页面是否对用户可见
    private boolean userVisible = false;
    /**
     * A VideoStateEvent for this week sets it back to true, so the next start counts as a first
     * play again.
     */
    private boolean firstPlay = true;

    @Override
    protected int getLayout() {
        return R.layout.layout_homebaby3d_item;
    }

    @Override
    protected void beforeInitView(View view) {
        super.beforeInitView(view);
        context = getActivity();
        Bundle args = getArguments();
        // getArguments() must be non-null here. A week above 40 is stored as 40.
        week = args.getInt("week");
        if (week > 40) {
            week = 40;
        }
        autoPlay = args.getBoolean("autoPlay");
    }

    @Override
    protected void initView(View view) {
        titleBarCommon.setCustomTitleBar(-1);
        RelativeLayout rlBabyBegin = (RelativeLayout) view.findViewById(R.id.rlBabyBegin);
        RelativeLayout rlBabyDevelop = (RelativeLayout) view.findViewById(R.id.rlBabyDevelop);
        descriptionText = (TextView) view.findViewById(R.id.tvBabyDescription);
        caiChaoImage = (LoaderImageView) view.findViewById(R.id.livCaiChao);
        bChaoImage = (LoaderImageView) view.findViewById(R.id.livBChao);
        fruitIconImage = (LoaderImageView) view.findViewById(R.id.livFruitIcon);
		iconGroupLayout = (RelativeLayout) view.findViewById(R.id.rlIconGroup);
        babySizeTextLayout = (RelativeLayout) view.findViewById(R.id.rlBabySizeText);
        babySizeView = (TextView) view.findViewById(R.id.tvBabySize);
        babySizeTextView = (TextView) view.findViewById(R.id.tvBabySizeText);
        videoView = (BaseVideoView) view.findViewById(R.id.newsVideoView);
        scrollView = (BabyScrolView) view.findViewById(R.id.scrollView);
        stickContainer = (LinearLayout) view.findViewById(R.id.stickContainer);
        // Weeks 1 and 2 show the "begin" layout and later weeks show the "develop" layout; both
        // start hidden in the layout file.
        if (week > 2) {
            rlBabyDevelop.setVisibility(View.VISIBLE);
        } else {
            rlBabyBegin.setVisibility(View.VISIBLE);
        }

        // Needs week from beforeInitView and the injected controller, because the player is
        // configured from controller URLs for that week.
        initVideo();
        // Images stop at week 39 while the detail request keeps the real week; for week 40, the
        // images for week 39 are loaded but updateWeek(40) is called.
        int weekTmp = week;
        if (weekTmp > 39) {
            weekTmp = 39;
        }
        // B超图和彩超图
        loadBabyImages(weekTmp);
        updateWeek(week);

        bindListeners();

    }

    private void initVideo() {
        adjustVideoSize();
        setupVideoPlayer();
    }

    /**
     * 按750的图宽处理，宽高比例固定，动态计算出具体高度
     */
    private void adjustVideoSize() {
        screenWidth = DeviceUtils.getScreenWidth(context);
        // The height keeps a 414:750 ratio. Multiplying first avoids losing precision: 1080 * 414
        // / 750 = 596 with integer division.
        videoHeight = screenWidth * 414 / 750;
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        lp.width = screenWidth;
        lp.height = videoHeight;
        videoView.setLayoutParams(lp);
    }

    /**
     * 只有当用户可见的时候才会去播放
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 只有当用户可见的时候才会去播放
        if (userVisible) {
            tryPlayVideo();
        }
    }

    /**
     * 视频播放
     */
    public void tryPlayVideo() {
        // Needs a view, no start already pending, and an available network.
        if (videoView != null && !playing && NetWorkStatusUtils.isNetworkAvailable(context)) {
            // Set before the 200 ms delay, so a second call during the delay is ignored.
            playing = true;
            videoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoView.playVideo();
                }
            }, 200L);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseVideo();
    }

    public void releaseVideo() {
        if (videoView != null) {
            // Releases the shared instance returned by JCMediaManager.getInstance(), not an object
            // owned by this view.
            JCMediaManager.getInstance().release();
        }
    }

    private void setupVideoPlayer() {
        videoView.setShowTitleNotFull(false);
        // 缩略图
        videoView.setVideoPic(mHomeBaby3DController.getImageUrl(week));
        // 视频路径
        final String videoUrl = mHomeBaby3DController.getVideoUrl(week);
        videoView.setPlaySource(videoUrl);
        videoView.getQuavolixPlayer().setLooping(true);
        // 隐藏拖动栏和时间
        videoView.setHideSeekBarAndTime(true);
        videoView.setVideoSize("2.6M");
        // The seek container is looked up inside the player view and hidden only when the layout
        // contains it.
        View seekObject = videoView.findViewById(R.id.video_operate_seek_ll);
        if (seekObject != null) {
            seekObject.setVisibility(View.GONE);
        }
        videoView.addOnVideoListener(new BaseVideoView.OnVideoListener() {
            @Override
            public void onStart(BaseVideoView baseVideoView) {
                // A later start at played time 0 leaves playType unchanged.
                if (firstPlay) {
                    playType = 1;// 首次播放
                    firstPlay = false;
                } else {
                    // 已有播放进度，说明是再次播放
                    if (videoView.getPlayedTime() != 0) {
                        playType = 2;// 再次播放
                    }
                }
                // Kept so each report can include the position where this play started.
                startPlayedTime = videoView.getPlayedTime();
            }

            @Override
            public void onPause(BaseVideoView baseVideoView) {
                // Clearing the flag lets tryPlayVideo start the video again.
                playing = false;
                animateStickUp();
                // If the played time equals the total duration, the pause is the end of the clip
                // and nothing is reported; onComplete reports that case with status 1.
                if (videoView.getPlayedTime() != totalDuration) {// 如果不是播放结束，则需要上报
                    reportPlayProgress(2, videoView.getPlayedTime());
                }
            }

            @Override
            public void onPrepared(BaseVideoView video) {
                totalDuration = videoView.getQuavolixPlayer().getTotalDuration();
            }

            @Override
            public void onLoad(BaseVideoView baseVideoView, boolean b) {
            }

            @Override
            public void onBuffering(BaseVideoView baseVideoView, int i) {
            }


            @Override
            public void onSeek(BaseVideoView baseVideoView, long l) {
            }

            @Override
            public void onProgress(BaseVideoView video, long currentTime, long duration) {
            }

            @Override
            public void onError(BaseVideoView baseVideoView, int i) {
            }

            @Override
            public void onComplete(BaseVideoView baseVideoView) {
                // Status 1 marks a completed play.
                reportPlayProgress(1, videoView.getPlayedTime());
            }
        });
    }

    /**
     * 动画修改video位置
     */
    private void animateStickUp() {
        if (stickContainer != null) {
            // The container never moves up by more than the video height; for example, an offset
            // of 800 with a height of 596 becomes 596. The clamped value is written back to
            // scrollOffset.
            if (scrollOffset > videoHeight) {
                scrollOffset = videoHeight;
            }
            // Animates translationY from 0 up by the offset over animDuration (300 ms).
            ObjectAnimator.ofFloat(stickContainer, "translationY", 0, -scrollOffset).setDuration(animDuration).start();
        }
    }

    /**
     * Uses the same cap of 39 as initView, so the preview opens the same week's images as the ones
     * loaded.
     */
    private int clampWeek() {
        int weekTmp = week;
        if (weekTmp > 39) {
            weekTmp = 39;
        }
        return weekTmp;
    }

    /**
     * 监听图片点击，滚动监听
     */
    private void bindListeners() {
		bChaoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewImage(mHomeBaby3DController.getBchaoImageUrl(clampWeek()));
            }
        });
		caiChaoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewImage(mHomeBaby3DController.getScanImageUrl(clampWeek()));
            }
        });
        scrollView.setOnScrollListener(new BabyScrolView.OnScrollChangedListener() {
            @Override
            public void onScrolled(int dx, int dy) {
                // Stores the first value the listener passes and moves the container up by it at
                // once; the stored value is later used by animateStickUp.
                scrollOffset = dx;
                stickContainer.setY(Float.valueOf(-dx));
            }
        });
    }


    /**
     * 显示尺寸标签（“宝宝、大小、....cm”的widget）
     */
    private void layoutSizeLabels() {
        // 因为icon懒加载完成后位置可能会变，根据layoutgroup的宽度来进行位置修正
        iconGroupLayout.post(new Runnable() {
            @Override
            public void run() {
                // Runs in post so the group has been laid out and its width is known. Example:
                // width 300 px at density 2 gives a left margin of 300-130 = 170 for the size and
                // a right margin of 300-160 = 140 for the label.
                int tempOffsetPx = iconGroupLayout.getWidth() - DeviceUtils.dip2px(PregnancyHomeApp.getContext(), 65);
                int textOffsetPx = iconGroupLayout.getWidth() - DeviceUtils.dip2px(PregnancyHomeApp.getContext(), 80);
                RelativeLayout.LayoutParams lpSize = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpSize.setMargins(tempOffsetPx, 0, 0, 0);
                babySizeView.setLayoutParams(lpSize);
                RelativeLayout.LayoutParams lpSizeText = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpSizeText.setMargins(0, 0, textOffsetPx, 0);
                babySizeTextView.setLayoutParams(lpSizeText);
                // Shown only after both margins are set, so the labels do not first appear in the
                // wrong place.
                babySizeTextLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 图片预览
     *
     * @param imgUrl
     */
    private void previewImage(String imgUrl) {
        List<PreviewImageModel> list = new ArrayList<PreviewImageModel>();
        PreviewImageModel img = new PreviewImageModel();
        img.isLocal = false;
        img.url = imgUrl;
        list.add(img);
        // Opens the preview with a one-item list of remote images, starting at index 0.
        PreviewImageActivity.enterActivity(getActivity(), true, true, 1, list, 0, null);
    }

    /**
     * 当week变化的时候更新数据
     *
     * @param targetWeek
     */
    public void updateWeek(int targetWeek) {
        // The reply is handled by onEventMainThread(HomeBaby3DDetailEvent), which ignores data for
        // any other week.
        mHomeBaby3DController.loadBaby3DDetail(targetWeek);
    }

    /**
     * 加载水果尺寸图，本地对应周的水果图作为占位图
     *
     * @param imageUrl 服务器返回的图片地址
     */
    private void loadFruitIcon(String imageUrl) {
        ImageLoadParams params = new ImageLoadParams();
        // The placeholder is a local drawable named after the uncapped week, e.g. "fruit_12" for
        // week 12; if no such drawable exists, getIdentifier returns 0.
        params.placeholder = params.failholder = getDrawableId(StringUtils.buildString(new Object[]{"fruit_", Integer.valueOf(week)}));
        params.height = DeviceUtils.dip2px(context, 60);
        params.width = DeviceUtils.dip2px(context, 65);
        ImageLoader.getInstance().displayImage(context, fruitIconImage, imageUrl, params, null);
    }

    // 获取当前应用的资源id
    private int getDrawableId(String imgName) {
        String packName = context.getApplicationInfo().packageName;
        // Looks the name up in the application's own package and the "drawable" type.
        return context.getResources().getIdentifier(imgName, "drawable", packName);
    }

    /**
     * 加载彩超图和B超图
     *
     * @param currentWeek
     */
    private void loadBabyImages(int currentWeek) {
        ImageLoadParams params = new ImageLoadParams();
        params.placeholder = params.failholder = R.color.black_i;
        params.height = DeviceUtils.dip2px(context.getApplicationContext(), 206);
        // The colour scan is drawn screen-wide and 206 dp tall.
        params.width = DeviceUtils.getScreenWidth(context.getApplicationContext());
        // 彩超图加载
        ImageLoader.getInstance().displayImage(context.getApplicationContext(), caiChaoImage,
                mHomeBaby3DController.getScanImageUrl(currentWeek), params, null);

        ImageLoadParams bchaoParams = new ImageLoadParams();
        bchaoParams.placeholder = bchaoParams.failholder = R.color.black_i;
        bchaoParams.height = DeviceUtils.dip2px(context.getApplicationContext(), 230);
        bchaoParams.width = DeviceUtils.getScreenWidth(context.getApplicationContext());
        // B超图加载
        ImageLoader.getInstance().displayImage(context.getApplicationContext(), bChaoImage, BitmapUtil.getResizedImageUrl(mHomeBaby3DController.getBchaoImageUrl(currentWeek),
                bchaoParams.width > 1080 ? 1000 : bchaoParams.width, bchaoParams.height <= 618 ? bchaoParams.height : 618, 100)
                , bchaoParams, null);


    }

    /**
     * 处理异步加载结束的网络数据
     *
     * @param event
     */
    public void onEventMainThread(HomeBaby3DDetailEvent event) {
        if (event == null) {
            return;
        }
        // Handles only events for this page's week with index 0 and non-null detail.
        if (week != event.position || event.index != 0 || event.detail == null) {
            return;
        }
        descriptionText.setText(event.detail.getGrowth_descirbe());
        babySizeView.setText(event.detail.getBaby_size());
        // 因为icon懒加载完成后位置可能会变，根据layoutgroup的宽度来进行位置修正
        layoutSizeLabels();
        // Weeks 1 and 2 get text only and no fruit icon, which matches the "begin" layout chosen
        // in initView.
        if (event.position < 3) {
            return;
        }
        loadFruitIcon(event.detail.getImg());

    }


    public void onEventMainThread(VideoStateEvent event) {
        // A state for another week releases the player. A state for this week with position 1
        // restarts counting from a first play and tries to play; tryPlayVideo itself checks for a
        // missing view.
        if (videoView != null || event.state == week) {
            if (event.state != week) {
                // 滑动到别的界面释放播放器
                releaseVideo();
            } else {
                if (event.position == 1) {
                    firstPlay = true;
                    tryPlayVideo();
                }
            }
        }
    }

    /**
     * 上报播放进度
     *
     * @param status 1 播放完成;2播放暂停
     * @param duration 已播放时长
     */
    private void reportPlayProgress(int status, long duration) {
        // Each time value is divided by 1000 with truncation (2500 becomes 2). The arguments are
        // sent as week, total, status, played, playType and start position.
        mHomeBaby3DController.reportVideoPlayStop(week, totalDuration / 1000, status, duration / 1000, playType, startPlayedTime / 1000);
    }

}
