/*
 * Plays one video in a full-screen landscape activity, using the video data held by the
 * NewsWebVideoControllerHelper singleton. onCreate sets the window flags and orientation before
 * super.onCreate, then wires the back button and the video view. initVideoView attaches the
 * activity to the helper, binds a copy of the helper's current TalkModel to the view and replays
 * it. The favorite toggle checks login, calls NewsDetailController, and on its result updates both
 * the shown model and the helper's last model before posting a NewsWebVideoCollectEvent. EventBus
 * handlers can close the activity or hide the back button, and onDestroy resets the helper.
 */
package com.quavolix.news.ui.news_home.web_video.full_screen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsDetailController;
import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.quavolix.news.ui.news_home.event.NewsWebVideoCollectEvent;
import com.quavolix.news.ui.news_home.listener.OnHomeCallBackListener;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.web_video.NewsWebVideoControllerHelper;
import com.quavolix.news.ui.news_home.web_video.event.NewsWebVideoFullScreenNotifyEvent;
import com.quavolix.news.ui.news_home.web_video.event.NewsWebVideoNotifyEvent;
import com.quavolix.news.view.news_home.NewsHomeWebVideoView;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

public class NewsWebVideoFullScreenActivity extends PeriodBaseActivity {
    private static final String TAG = "NewsWebVideoFullScreenActivity";


    NewsHomeWebVideoView videoView;
    ImageView backButton;
    /**
     * Set only when a NewsWebVideoFullScreenNotifyEvent closes the activity. onDestroy reads it to
     * decide whether to pause the last video, so leaving through the back button leaves the last
     * video untouched.
     */
    boolean finishRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置横屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before any content view is set, so these window calls come
        // ahead of super.onCreate.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Landscape is requested only from portrait; an activity that already starts in landscape
        // keeps its current orientation without a request.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        setupTitleBar();
        initVideoView();
    }

    private void setupTitleBar() {
        titleBarCommon.setCustomTitleBar(-1);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The back button finishes without setting finishRequested.
        backButton = (ImageView) this.findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_news_h5_full_screen;
    }

    /**
     * 设置视频组件
     */
    protected void initVideoView() {
        videoView = (NewsHomeWebVideoView) this.findViewById(R.id.web_videoView);
        videoView.setVisibility(View.VISIBLE);
        // The helper is attached before playVideo reads its state. Position -1 is passed to
        // bindData, and full-screen mode and the start type are applied after the data is bound.
        registerHelper();
        playVideo(-1);
        videoView.setFullScreen(true);
        // The start type is copied only when the helper still has a last video view; otherwise the
        // view keeps its own.
        if (NewsWebVideoControllerHelper.getInstance().getLastVideoView() != null) {
            videoView.setStartType(NewsWebVideoControllerHelper.getInstance().getLastVideoView().getStartType());
        }
        videoView.replay();
    }

    private void registerHelper(){
        NewsWebVideoControllerHelper.getInstance().attachActivity(this);
    }

    /**
     * 播放视频
     */
    private void playVideo(int position) {
        // The screen size is handed to VideoViewSetInfo, so the player is sized to the whole
        // screen.
        int width = DeviceUtils.getScreenWidth(this.getApplicationContext());
        int height = DeviceUtils.getScreenHeight(this.getApplicationContext());
        TalkModel modelTemp = NewsWebVideoControllerHelper.getInstance().getTalkModel();
        // With no TalkModel in the helper nothing is bound, but initVideoView still sets
        // full-screen mode and calls replay.
        if (modelTemp != null) {
            // 如果和上一次是同一个视频，共用key tag。
            String keyTag = "NEWS_HOME_VIDEO_FEEDS_KEY_TAG";
            int tabId=0;
            NewsHomeWebVideoView tempVideoView = NewsWebVideoControllerHelper.getInstance().getVideoView();
            if (tempVideoView != null) {
                if (tempVideoView.getTalkModel() != null
                        && tempVideoView.getTalkModel().id == modelTemp.id) {
                    keyTag = tempVideoView.getKeyTag();
                    tabId = tempVideoView.getTab_id();
                }
            }
            // A fresh model gets the listed fields copied, so is_full_screen = 1 does not touch
            // the helper's model.
            TalkModel model = new TalkModel();
            model.id = modelTemp.id;
            model.hd_url = modelTemp.hd_url;
            model.sd_url = modelTemp.sd_url;
            model.images = modelTemp.images;
            model.title = modelTemp.title;
            model.video_time = modelTemp.video_time;
            model.h5_player_url = modelTemp.h5_player_url;
            model.sd_size = modelTemp.sd_size;
            TalkModel modelTemp2 = NewsWebVideoControllerHelper.getInstance().getLastTalkModel();
            // When the last played model is the same video, its seek time wins and is also written
            // back into the helper's current model. For example, a current seekTime of 0 and a
            // last seekTime of 42 both become 42, so the copy starts at 42.
            if (modelTemp2 != null && modelTemp2.id == modelTemp.id) {
                if (modelTemp2.seekTime != modelTemp.seekTime) {
                    modelTemp.seekTime = modelTemp2.seekTime;
                }
            }
            model.seekTime = modelTemp.seekTime;
            model.is_favorite = modelTemp.is_favorite;
            model.is_full_screen = 1;

            // A null listener is passed, so toggleFavorite gets null. onShare is empty, so only
            // collect does anything.
            setShareListener(videoView, this, null);

            // Only the first image is used, so model.images must hold at least one entry.
            VideoViewInfo videoViewInfo = new VideoViewInfo(model.images.get(0),
                    model.sd_url, model.hd_url,
                    model.title, "", model.video_time);
            videoViewInfo.totalSizeStr = model.sd_size;
            // The parsed value is discarded; a malformed or missing size is ignored.
            try {
                Float.parseFloat(model.sd_size.replace("M", ""));
            } catch (RuntimeException e) {
                LogUtils.debug(TAG, "unparsed size:" + model.sd_size);
            }
            VideoViewSetInfo videoViewSetInfo = new VideoViewSetInfo(true, false, true, false,
                    false, width, height);
            // The tab id is set before bindData binds the model.
            videoView.setTab_id(tabId);
            videoView.bindData(keyTag, position, model, videoViewInfo, videoViewSetInfo, null);
        }
    }

    private void setShareListener(NewsHomeWebVideoView view, final Activity activity,
                                  final OnHomeCallBackListener listener) {
        view.setWebVideoShareListener(new NewsHomeWebVideoView.WebVideoShareListener() {
            @Override
            public void onShare(TalkModel model) {
            }

            @Override
            public void onCollect(final TalkModel talkModel) {
                toggleFavorite(activity, talkModel, listener);
            }
        });
    }

    /**
     * A user id above zero counts as logged in; 0 or a negative id counts as logged out.
     */
    public boolean isLogined(Context activity) {
        long userId = BeanManager.getInstance().getUserId(activity);
        return userId > 0;
    }

    /**
     * When logged out, this shows a toast, opens the login screen and returns false so the caller
     * stops.
     */
    public boolean checkIsLogin(Context activity) {
        if (!isLogined(activity)) {
            ToastUtils.show(activity, activity.getResources().getString(R.string.login_if_youwant_something));
            ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).jump2LoginActivity(activity, false);
            return false;
        }
        return true;
    }

    /**
     * is_favorite == 0 asks to add the favorite; any other value asks to remove it. Once onResult
     * runs, the flag flips, for example 0 becomes 1. The same flag is copied onto the helper's
     * last model when the ids match, so a later playVideo copy keeps it. The posted event carries
     * true when the video is now a favorite.
     */
    private void toggleFavorite(Activity activity, final TalkModel talkModel, final OnHomeCallBackListener listener) {
        if (checkIsLogin(activity.getApplicationContext())) {
            NewsDetailController.getInstance().requestCollect(activity, talkModel.id,
                    talkModel.is_favorite == 0, 0L,
                    new CommomCallBack() {
                        @Override
                        public void onResult(Object obj) {
                            if (talkModel.is_favorite == 0) {//加收藏
                                talkModel.is_favorite = 1;
                            } else {//取消收藏
                                talkModel.is_favorite = 0;
                            }
                            TalkModel lastTalkModel = NewsWebVideoControllerHelper.getInstance().getLastTalkModel();
                            if (lastTalkModel != null && lastTalkModel.id == talkModel.id) {
                                lastTalkModel.is_favorite = talkModel.is_favorite;
                            }
                            EventBus.getDefault().post(new NewsWebVideoCollectEvent(talkModel.is_favorite == 1));
                        }
                    });
        }
    }

    /**
     * Any value other than 1 closes the activity and marks the finish as requested; a value of 1
     * leaves it open.
     */
    public void onEventMainThread(NewsWebVideoFullScreenNotifyEvent event) {
        if (event.value != 1) {
            finishRequested = true;
            finish();
        }
    }

    public void onEventMainThread(NewsWebVideoNotifyEvent event) {
        LogUtils.debug(TAG, "NewsWebVideoFullScreenActivity Action:" + event.action);
        // The back button is hidden once the web player reports it has loaded. The null check
        // covers an event that arrives before setupTitleBar has looked the button up.
        if (event.action.equals("/webVideoPlayer/loadFinished") && backButton!=null) {
            backButton.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        // The helper is reset on every destroy. The last video is paused only when a close event
        // caused the finish.
        NewsWebVideoControllerHelper.getInstance().resetState();
        super.onDestroy();
        if (finishRequested) {
            NewsWebVideoControllerHelper.getInstance().pauseLastVideo();
        }
    }

}
