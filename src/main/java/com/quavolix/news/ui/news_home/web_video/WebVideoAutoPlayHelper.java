/*
 * Auto-advances a list of web videos when one finishes playing. The helper registers a completion
 * listener with NewsWebVideoControllerHelper, keyed by a name derived from its ListView. When a
 * matching player finishes, it updates the ad countdown view and finds the row of the finished
 * video. It then either waits for a visible ad to finish or close, or scrolls to the next video at
 * once. registerPlayerListeners must be called to start receiving callbacks. release removes the
 * pending runnable and the listener, and nulls listView, which makes later completions return
 * early.
 */
package com.quavolix.news.ui.news_home.web_video;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.tabvideo.AdVideoCountDownView;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.VideoAutoPlayHelper;
import com.quavolix.news.view.news_home.NewsHomeWebVideoView;
import com.oblatia.sdk.core.LogUtils;

/**
 * 自动播放网页视频控制类
 */
public class WebVideoAutoPlayHelper extends VideoAutoPlayHelper {
    private static final String TAG = WebVideoAutoPlayHelper.class.getSimpleName();

    /**
     * Set from the ListView's default string form, so each list gets its own listener key.
     * Completions reported for other player names are ignored.
     */
    private String playerName2;
    private Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the scroll if the hosting activity is closing. This assumes the ListView's
            // context is an Activity.
            if (!((Activity) listView.getContext()).isFinishing()) {
                scrollToNextVideo();
            }
        }
    };
    private NewsWebVideoControllerHelper.OnPlayCompleteListener playCompleteListener = new NewsWebVideoControllerHelper.OnPlayCompleteListener() {

        @Override
        public void onPlayComplete(NewsHomeWebVideoView newsHomeWebVideoView, String playerName) {
            if (playerName2.equals(playerName)) {
                // Runs before onVideoComplete so that, when an ad may be shown, the countdown view
                // is already visible by the time playNextAfterAd checks it.
                if (null != newsHomeWebVideoView.getAdVideoCountDownView()) {
                    CRController.getInstance().getVideoCountDownManager().onComplete(newsHomeWebVideoView.getAdVideoCountDownView());
                    if (newsHomeWebVideoView.getAdVideoCountDownView().canShowAd()) {
                        newsHomeWebVideoView.getAdVideoCountDownView().setVisibility(View.VISIBLE);
                    }
                }
                onVideoComplete(newsHomeWebVideoView);
            }
        }
    };

    public WebVideoAutoPlayHelper(ListView listView) {
        // The base helper gets an empty player name; this class uses its own playerName2 key for
        // registration.
        super("", listView);
        this.playerName2 = String.valueOf(this.listView);
    }


    /**
     * 视频播放完，滑动到下一个
     *
     * @param newsHomeWebVideoView
     */
    private void onVideoComplete(NewsHomeWebVideoView newsHomeWebVideoView) {
        LogUtils.d(TAG, "onVideoComplete...playerName=" + newsHomeWebVideoView);
        // A null listView means release has already run, so no further scrolling is attempted.
        if (!isAutoScrollEnable() || null == listView) return;

        // Both positions come back as -1 when they cannot be found, for example in full screen or
        // with no position tag, and that ends the auto-advance here.
        currentPosition = getCurrentPosition(newsHomeWebVideoView);
        // 获取下一个可播放视频的位置
        nextPosition = getNextVideoPosition();
        LogUtils.d(TAG, "onVideoComplete...nextVideoPosition=" + nextPosition + "mCurrentPosition=" + currentPosition);

        if (currentPosition == -1 || nextPosition == -1) return;


        // Turns an adapter position into an on-screen child index. With 1 header, position 5 and
        // first visible position 3, the child index is 1 + 5 - 3 = 3.
        int curChildIndex = listView.getHeaderViewsCount() + currentPosition - listView.getFirstVisiblePosition();
        currentView = listView.getChildAt(curChildIndex);
        LogUtils.d(TAG, "onVideoComplete...curChildIndex=" + curChildIndex + ",curView=" + currentView);
        // A null child means the finished row is off screen, and then nothing advances.
        if (currentView != null) {
            // The row's tagged video view, not the one passed in, decides whether to wait for an
            // ad; rows without one advance immediately.
            View view = (View) currentView.getTag(R.id.auto_play_video_view_tag_id);
            if (view instanceof NewsHomeWebVideoView) {
                newsHomeWebVideoView = (NewsHomeWebVideoView) view;
                playNextAfterAd(newsHomeWebVideoView);
            } else {
                scrollToNextVideo();
            }
        }
    }

    private void playNextAfterAd(final NewsHomeWebVideoView newsHomeWebVideoView) {
        //视频结束后，若有广告，adVideoCountDownView显示，即等待广告播放结束
        if (null != newsHomeWebVideoView.getAdVideoCountDownView() && newsHomeWebVideoView.getAdVideoCountDownView().isVisible()) {
            //广告结束
            newsHomeWebVideoView.getAdVideoCountDownView().setFinishListener(new AdVideoCountDownView.OnFinishListener() {
                @Override
                public void onFinish(CRModel mModel) {
                    // Hides the countdown before moving on so the finished ad does not stay over
                    // the row.
                    newsHomeWebVideoView.getAdVideoCountDownView().setVisibility(View.GONE);
                    scrollToNextVideo();
                }

                @Override
                public void onClose(CRModel mModel) {
                    //广告被手动关闭，取消自动滚动事件
                    listView.removeCallbacks(autoPlayRunnable);
                    scrollToNextVideo();
                }
            });
        } else { //若没有广告，继续播放
            scrollToNextVideo();
        }
    }

    @Override
    public void registerPlayerListeners() {
        NewsWebVideoControllerHelper.getInstance().addPlayCompleteListener(playerName2, playCompleteListener);
    }

    @Override
    public void release() {
        // Callbacks are removed before listView is nulled, because removing them needs the view.
        listView.removeCallbacks(autoPlayRunnable);
        listView = null;
        NewsWebVideoControllerHelper.getInstance().removePlayCompleteListener(playerName2);
    }


    private int getCurrentPosition(Object obj) {
        LogUtils.d(TAG, "getCurrentPosition...isFullScreen=" + ((NewsHomeWebVideoView) obj).getFullScreen());
        // Full screen returns -1, so no auto-scroll happens while the video fills the screen. The
        // cast assumes obj is a NewsHomeWebVideoView.
        if (((NewsHomeWebVideoView) obj).getFullScreen()) return -1;

        View view = (View) obj;
        Object position = view.getTag(R.id.auto_play_position_tag_id);
        int result = -1;
        // A missing or non-Integer position tag leaves the result at -1.
        if (position instanceof Integer) {
            result = ((Integer) position).intValue();
            LogUtils.d(TAG, "getCurrentPosition..." + obj + ",position=" + result);
        }
        return result;
    }
}
