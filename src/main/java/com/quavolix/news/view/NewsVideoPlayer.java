/*
 * Extends the common video player with a collect button, a share layer shown only on request, and
 * pausing on incoming calls. The player is subscribed to EventBus only while attached to a window.
 * Through its onEventMainThread methods it receives collect changes, play progress and telephone
 * state. A collect tap goes to NewsDetailController; the result updates this player and is then
 * broadcast, so other attached players showing the same newsId update too. Finally the result
 * reaches the optional outside callback.
 */
package com.quavolix.news.view;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;

import com.quavolix.crsdk.event.VideoPlayStatusEvent;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsDetailController;
import com.quavolix.news.event.CollectNewsEvent;
import com.quavolix.news.event.NewsReceiverTelephoneEvent;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.period.base.widget.CommonVideoPlayer;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

public class NewsVideoPlayer extends CommonVideoPlayer {
    private int newsId;
    /**
     * Set once a ringing state has been handled, so repeated ringing events pause only once; it is
     * cleared on idle or off-hook.
     */
    private boolean pausedByPhone;//是否因来电而暂停的

    private CommomCallBack collectCallback;//收藏callback

    /**
     * setNewsId resets this to false, so setHasShareBody must be called after setNewsId for
     * showShareLayout to take effect.
     */
    private boolean hasShareBody = false; //是否有分享蒙层

    public NewsVideoPlayer(Context context) {
        super(context);
    }

    public NewsVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        hideShareView();
        setCollectClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetWorkStatusUtils.isNetworkConnected(getContext())) {
                    // Without a network connection, only a failure toast is shown and no request
                    // is made.
                    NewsDetailController.getInstance().collectNewsWithCallback((Activity) getContext(), newsId, true, "视频收藏", collectResultCallback);
                } else {
                    ToastUtils.showToast(getContext(), R.string.collect_news_failed);
                }
            }
        });

        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Registration is tied to window attachment, so detached players stop receiving
                // events.
                EventBus.getDefault().register(NewsVideoPlayer.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(NewsVideoPlayer.this);
            }
        });
    }

    /**
     * 收藏/取消收藏后的回调
     */
    private CommomCallBack collectResultCallback = new CommomCallBack() {
        @Override
        public void onResult(Object resultObj) {
            // The controller's result is cast to boolean and sets this player's collect state.
            boolean collected = (boolean) resultObj;
            setIsCollected(collected);
            // The post lets every attached player with the same newsId mirror the new state
            // through the handler below.
            EventBus.getDefault().post(new OnCollectChangedEvent(newsId, collected));

            if (collectCallback != null) {
                collectCallback.onResult(resultObj);
            }
        }
    };

    public void onEventMainThread(OnCollectChangedEvent event) {
        if (this.newsId == event.newsId) {
            setIsCollected(event.collected);
        }
    }

    public void onEventMainThread(CollectNewsEvent event) {
        if (event.getNewsId() == newsId) {
            if (!event.fromVideo) {
                // Events not raised from a video are applied inverted; video-originated events are
                // applied as given.
                setIsCollected(!event.isCollected());
            } else {
                setIsCollected(event.isCollected());
            }
        }
    }

    public void onEventMainThread(VideoPlayStatusEvent event) {
        if (event.data != null && mVideoPlayStatus != null) {
            // A code of 0 is never accepted, so only events tagged with this newsId update the
            // stored progress.
            if (event.code != 0 && event.code == newsId) {
                mVideoPlayStatus.progress = event.data;
            }
        }
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
        hasShareBody = false;
        hideShareView();
    }

    /**
     * 设置收藏的回调
     */
    public void setCollectCallback(CommomCallBack callback) {
        this.collectCallback = callback;
    }

    /**
     * 监听来电事件
     */
    public void onEventMainThread(NewsReceiverTelephoneEvent event) {
        switch (event.state) {
            case TelephonyManager.CALL_STATE_IDLE: //空闲
                // 无任何状态时
            case TelephonyManager.CALL_STATE_OFFHOOK: //摘机
                // 接起电话时
                pausedByPhone = false;
                break;
            case TelephonyManager.CALL_STATE_RINGING: //响铃
                // 电话进来时
            case 3:
                if (!pausedByPhone) {
                    // Playback is paused only when the data checks pass and the shared media
                    // player is actually playing; the flag is set either way.
                    if (checkDataNormal() && JCMediaManager.getInstance().getMediaPlayer().isPlaying()) {
                        pause(true);
                        mVideoPlayStatus.changeVideoPlayStatus(false, true, true, false);
                    }
                    pausedByPhone = true;
                }
                break;
        }
    }

    /**
     * 隐藏视频分享
     */
    private void hideShareView() {
        View shareView = findViewById(R.id.layout_news_video_share_tv);
        shareView.setVisibility(View.GONE);
    }

    /**
     * 设置是否有分享的蒙层
     */
    public void setHasShareBody(boolean hasShareBody) {
        this.hasShareBody = hasShareBody;
    }

    /**
     * 显示分享界面
     */
    @Override
    public void showShareLayout() {
        // If no share layer has been set, this call does nothing.
        if (hasShareBody) {
            super.showShareLayout();
        }
    }

    /**
     * 收藏状态变化的事件
     */
    private static class OnCollectChangedEvent {
        private int newsId;
        private boolean collected;

        OnCollectChangedEvent(int newsId, boolean collected) {
            this.newsId = newsId;
            this.collected = collected;
        }
    }
}
