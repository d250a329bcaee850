/*
 * Shows one classroom lesson as a playable audio or video item. The fragment reads a lesson and a
 * series list from its arguments, sizes a cover image and the player to a screen-wide 16:9 box,
 * and configures the player with the audio or video URL chosen by the lesson type. It also embeds
 * a recommendation child fragment that gets the same arguments. Playback starts on a delayed post,
 * and a click event is logged once it is playing. playStatus is shared by the player, its
 * listener, the controller and the phone-call handler, which pauses playback on ringing and
 * records that in pausedByCall.
 */
package com.oblatia.pregnancy.tools.ui.tools.classroom;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 妈妈教室 - 课程详情 -- 音频页面
 */

public class MotherLessonDetailVoiceFragment extends PregnancyToolsBaseFragment {

    /**
     * These argument keys are read in initData and reused unchanged for the child fragment's
     * bundle, so the child receives the same data under the same keys.
     */
    public static final String ARG_DATA = "data";
    public static final String ARG_SERIES_LIST = "seriesList";

    @Inject
    MotherClassRoomDetailController controller;

    ScrollViewForHorizontalListView scrollView;
    LoaderImageView voiceBgView;
    JCTopicVideoView playerView;
    MotherClassRoomInfoDO classRoomInfo = null;
    FrameLayout contentLayout;
    ImageLoadParams imageLoadParams;
    List<MotherClassRoomSeriesDO> seriesList;

    /**
     * Created in setupVideo and shared by the player, JCViewListener, the delayed start runnable
     * and the call handler.
     */
    VideoPlayStatus playStatus;
    VideoViewSetInfo videoViewSetInfo;

    private boolean pausedByCall;//是否被来电电话暂停

    @Override
    protected int getLayout() {
        return R.layout.mother_lesson_detail_voice;
    }

    @Override
    public void initView(View view) {
        titleBarCommon.setCustomTitleBar(-1);
        bindViews(view);
        // initData must follow bindViews, because loadCover and setupVideo write into the bound
        // views.
        initData();
        initListeners();
    }

    @Override
    protected void injectAndRegister() {
        PregnancyToolApp.inject(this);
        EventBus.getDefault().register(this);
    }


    /**
     * 绑定控件
     *
     * @param view
     */
    private void bindViews(View view) {
        scrollView = (ScrollViewForHorizontalListView) view.findViewById(R.id.scrollView);
        voiceBgView = (LoaderImageView) view.findViewById(R.id.voiceViewBg);
        playerView = (JCTopicVideoView) view.findViewById(R.id.playerView);
        contentLayout = (FrameLayout) view.findViewById(R.id.contentLayout);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        Bundle arguments = getArguments();
        // Both arguments are preconditions: without a bundle or an ARG_DATA entry, the later
        // getPic and getType calls have nothing to read.
        classRoomInfo = (MotherClassRoomInfoDO) arguments.getSerializable(ARG_DATA);
        seriesList = (List<MotherClassRoomSeriesDO>) arguments.getSerializable(ARG_SERIES_LIST);
        imageLoadParams = new ImageLoadParams();
        imageLoadParams.defaultHolder = R.color.black_f;
        imageLoadParams.failHolder = R.color.black_f;
        imageLoadParams.retryHolder = R.color.black_f;

        imageLoadParams.width = DeviceUtils.getScreenWidth(getContext());
        // The height keeps a 640:360 (16:9) ratio using integer math with the multiply done first.
        // For a 1080 px wide screen: 1080 * 360 = 388800, and 388800 / 640 = 607 px.
        imageLoadParams.height = imageLoadParams.width * 360 / 640;
        videoViewSetInfo = new VideoViewSetInfo(true, false, true, true, false, imageLoadParams.width, imageLoadParams.height);

        // loadCover and setupVideo both read imageLoadParams.height, so the sizes above must be
        // set before they run.
        loadCover();
        setupVideo();
        addRecommendFragment();

    }

    private void initListeners() {

    }


    /**
     * 加载封面
     */
    private void loadCover() {
        voiceBgView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = voiceBgView.getLayoutParams();
        // The cover gets the same computed height as the player set in setupVideo.
        layoutParams.height = imageLoadParams.height;
        voiceBgView.setLayoutParams(layoutParams);
        ImageLoader.getInstance().displayImage(getContext(), voiceBgView, classRoomInfo.getPic(), imageLoadParams, null);
    }

    private void setupVideo() {
        playStatus = new VideoPlayStatus(getContext(), System.currentTimeMillis() + "");
        String contentUrl = "";
        String duration = "";
        // 类型 1 为视频，其余按音频处理
        if (classRoomInfo.getType() == 1) {
            contentUrl = classRoomInfo.getVideo_url();
            duration = classRoomInfo.getVideo_time();
            // The full-screen flag lives on the shared videoViewSetInfo: false for video (type 1),
            // true for every other type. It must be set before setUpVideoInfo receives the object
            // below.
            videoViewSetInfo.isNotNeedFullScreen = false;
        } else {
            contentUrl = classRoomInfo.getAudio_url();
            duration = classRoomInfo.getAudio_time();
            videoViewSetInfo.isNotNeedFullScreen = true;

        }
        VideoViewInfo videoViewInfo = new VideoViewInfo(classRoomInfo.getPic(), contentUrl, contentUrl, "", "", duration);
        ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
        layoutParams.height = imageLoadParams.height;
        playerView.setBackgroundResource(R.color.trans_color);
        playerView.setLayoutParams(layoutParams);
        // The listener receives the lesson type along with the same view, info and status objects
        // the player uses.
        JCViewListener jcViewListener = new JCViewListener(getContext(), playerView, videoViewInfo, playStatus, classRoomInfo.getType());
        playerView.setUpVideoInfo(0, playStatus, videoViewInfo, videoViewSetInfo, jcViewListener, null);

        playerView.setIgnoreNetwork(true);
        playerView.initPlayStatues();

        playerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 600 ms the fragment's view may already be destroyed and the player
                // released, so the runnable stops early.
                if (getView() == null) {
                    return;
                }
                // isPlaying is checked again after the start attempt. The event is therefore
                // logged when this call leaves playback running, or when it was already running,
                // and not when starting failed.
                if (!playStatus.isPlaying){
                    controller.playVideo(playerView, playStatus);
                }
                if (playStatus.isPlaying) {
                    Map<String, String> params = new HashMap<>();
                    if (classRoomInfo.getType() == 1) {
                        // The attribute values are the Chinese words for video and audio, chosen
                        // by the same type test as setupVideo.
                        params.put("type", "视频");
                    } else {
                        params.put("type", "音频");
                    }
                    AnalysisClickAgent.onEventWithAttributes(getContext(), "wzxq-bf", params);
                }
            }
        }, 600);

    }


    /**
     * 添加相关内容的Fragment
     */
    private void addRecommendFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();

        MotherLessonDetailContentRecommendFragment fragment = new MotherLessonDetailContentRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_DATA, classRoomInfo);
        // The cast holds because the list was read back with getSerializable; a null list passes
        // through as null.
        bundle.putSerializable(ARG_SERIES_LIST, (Serializable) seriesList);
        fragment.setArguments(bundle);


        // replace removes any fragment already in contentLayout before adding this one, so the
        // container holds a single recommendation fragment.
        fragmentManager.beginTransaction()
                .replace(R.id.contentLayout, fragment)
                .commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // playerView is null only if bindViews never ran, for example when the view was never
        // created.
        if (playerView != null) {
            playerView.stopAndRelease(false, false, false);
        }
    }

    public void onEventMainThread(ReceiverTelephoneEvent event) {
        switch (event.callState) {
            case 0:
            case 2:
                //空闲状态 接电话状态
                pausedByCall = false;
                break;
            case 1:
            case 3:
                //响铃状态 等待状态
                if (!pausedByCall) {
                    // Pausing only happens when the player has valid data and the shared media
                    // player reports that it is playing. pausedByCall is still set either way, so
                    // repeated ringing or waiting events are ignored until an idle or answered
                    // event clears the flag.
                    if (playerView.checkDataNormal() && JCMediaManager.getInstance().getMediaPlayer().isPlaying()) {
                        playerView.pause(true);
                        playStatus.changeVideoPlayStatus(false, true, true, false);
                    }
                    pausedByCall = true;
                }
                break;
            default:
                break;
        }
    }
}
