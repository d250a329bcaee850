/*
 * Hosts a lesson's player and, below it, the text-and-recommendation fragment for the same lesson.
 * injectAndRegister supplies controller and subscribes to the event bus. initView then binds the
 * views, and initData reads the arguments, sizes the player at 640:360 of the screen width, sets
 * up the player and adds the child fragment. Playback starts through the controller 600 ms later
 * if nothing is playing yet. The player is released when the view is destroyed, and phone events
 * pause playback once until a clearing state arrives.
 */
package com.oblatia.pregnancy.tools.ui.tools.classroom;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quavolix.crsdk.video.JCTopicVideoView;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomInfoDO;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomSeriesDO;
import com.oblatia.pregnancy.middleware.event.ReceiverTelephoneEvent;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.tools.controller.classroom.MotherClassRoomDetailController;
import com.oblatia.pregnancy.tools.widget.ScrollViewForHorizontalListView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.core.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Description : 妈妈课堂功能  视频播放页
 */
public class MotherLessonDetailVideoFragment extends PregnancyToolsBaseFragment {

    @Inject
    MotherClassRoomDetailController controller;

    // 页面滚动容器
    ScrollViewForHorizontalListView scrollView;
    // 视频播放器
    JCTopicVideoView videoView;
    // 内容推荐 Fragment 容器
    FrameLayout contentFrame;

    // 图片加载策略
    ImageLoadParams imageLoadParams;

    // 当前课程课程实体类
    MotherClassRoomInfoDO lessonInfo = null;
    // 课程列表集合实体类
    List<MotherClassRoomSeriesDO> seriesList;

    // 视频播放状态
    VideoPlayStatus playStatus;
    // 视频播放信息配置
    VideoViewSetInfo videoSetInfo;

    // Bundle key _当前课程课程实体类
    public static final String ARG_DATA = "data";
    // Bundle key _课程列表集合实体类
    public static final String ARG_SERIES_LIST = "seriesList";
    // 是否因为来电打断
    private boolean interruptedByPhone;

    @Override
    protected int getLayout() {
        return R.layout.mother_lesson_detail_video;
    }

    @Override
    protected void injectAndRegister() {
        // Injection fills controller, which the delayed task in startPlayback uses; registration
        // lets onEventMainThread receive telephone events.
        PregnancyToolApp.inject(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView(View view) {
        titleBarCommon.setCustomTitleBar(-1);
        bindViews(view);
        initData();
    }

    private void bindViews(View view) {
        scrollView = (ScrollViewForHorizontalListView) view
                .findViewById(R.id.scrollView);
        videoView = (JCTopicVideoView) view.findViewById(R.id.playerView);
        contentFrame = (FrameLayout) view.findViewById(R.id.contentLayout);
    }

    private void initData() {
        Bundle args = getArguments();
        // 该课程课程实体类初始化
        lessonInfo = (MotherClassRoomInfoDO) args.getSerializable(ARG_DATA);
        // 课程列表集合实体类初始化
        seriesList = (List<MotherClassRoomSeriesDO>) args
                .getSerializable(ARG_SERIES_LIST);
        // 图片加载策略初始化：宽度为屏幕宽度，高度按 640:360 比例
        imageLoadParams = new ImageLoadParams();
        imageLoadParams.defaultHolder = imageLoadParams.loadingHolder = imageLoadParams.failHolder = R.color.black_f;
        imageLoadParams.width = DeviceUtils.getScreenWidth(getContext());
        imageLoadParams.height = imageLoadParams.width * 360 / 640;
        // 视频播放信息配置
        videoSetInfo= new VideoViewSetInfo(true,false,true,true,false,imageLoadParams.width,imageLoadParams.height);
        // Playback setup reads videoSetInfo and imageLoadParams, so this call must stay after the
        // lines that build them.
        startPlayback();
        showRecommendFragment();
    }

    private void startPlayback() {
        // Each status object is tagged with the current time in milliseconds as a string.
        playStatus = new VideoPlayStatus(getContext(), System
                .currentTimeMillis() + "");
        // 视频课程用视频地址，其余用音频地址
        String playUrl;
        String playTime;
        // Type 1 lessons play the video address and allow full screen; every other type plays the
        // audio address with full screen turned off.
        if (lessonInfo.getType() == 1) {
            playUrl = lessonInfo.getVideo_url();
            playTime = lessonInfo.getVideo_time();
            videoSetInfo.isNotNeedFullScreen =false;
        } else {
            playUrl = lessonInfo.getAudio_url();
            playTime = lessonInfo.getAudio_time();
            videoSetInfo.isNotNeedFullScreen =true;
        }
        // The lesson picture becomes the cover, and the same play address fills both address
        // arguments.
        VideoViewInfo videoItem = new VideoViewInfo(lessonInfo.getPic(),
                playUrl, playUrl, "", "", playTime);

        // 播放器宽度占满父容器，高度与图片加载策略一致；背景色透明
        LinearLayout.LayoutParams videoParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, imageLoadParams.height);
        videoView.setBackgroundResource(R.color.trans_color);
        videoView.setLayoutParams(videoParam);
        // 视频控制器
        JCViewListener jcPlayerController = new JCViewListener(getContext(),
                videoView, videoItem, playStatus, lessonInfo.getType());
        videoView.setUpVideoInfo(0, playStatus, videoItem, videoSetInfo,
                jcPlayerController, null);
        videoView.setIgnoreNetwork(true); // 忽略网络状态
        videoView.initPlayStatues();

        videoView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The fragment's view may be gone when this runs 600 ms later, in which case
                // nothing plays.
                if (getView() == null) {
                    return;
                }
                if (!playStatus.isPlaying) { // 只有未播放才去播放
                    controller.playVideo(videoView, playStatus);
                }
                // playStatus is read again after playVideo, so the event is reported whenever the
                // status then says it is playing, whether or not this task started playback.
                if (playStatus.isPlaying) { // 播放中则上报统计
                    Map<String, String> params = new HashMap<String, String>();
                    if (lessonInfo.getType() == 1) {
                        params.put("type", "视频");
                    } else {
                        params.put("type", "音频");
                    }
                    AnalysisClickAgent.onEventWithParams(getContext(), "wzxq-bf", params);
                }
            }
        }, 600);

    }

    private void showRecommendFragment() {
        FragmentManager fm = getChildFragmentManager();
        MotherLessonDetailContentRecommendFragment fragment = new MotherLessonDetailContentRecommendFragment();
        Bundle bundle = new Bundle();
        // The child fragment receives the same lesson and list under its own key constants.
        bundle.putSerializable(MotherLessonDetailContentRecommendFragment.ARG_DATA,
                lessonInfo);
        bundle.putSerializable(MotherLessonDetailContentRecommendFragment.ARG_SERIES_LIST,
                (Serializable) seriesList);
        fragment.setArguments(bundle);
        // Replacing rather than adding keeps a single child fragment in contentLayout, the
        // container bound as contentFrame.
        fm.beginTransaction().replace(R.id.contentLayout, fragment).commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers the case where initView never bound the player.
        if (videoView != null)
            videoView.stopAndRelease(false, false, false);
    }

    /**
     * The onEventMainThread name makes EventBus deliver these events on the main thread. States 1
     * and 3 pause a playing player once and set interruptedByPhone, so repeated events do nothing
     * more. States 0 and 2 clear the flag, and nothing here resumes playback.
     */
    public void onEventMainThread(ReceiverTelephoneEvent event) {
        switch (event.state) {
            case 1:
            case 3:
                if (!interruptedByPhone) {
                    if (JCMediaManager.getInstance().isPlaying()) {
                        videoView.pause(true);
                    }
                    interruptedByPhone = true;
                }
                break;
            case 0:
            case 2:
                interruptedByPhone = false;
                break;
        }
    }
}
