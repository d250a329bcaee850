/*
 * Chains video playback down a ListView: when the named player finishes, the next video row is
 * found, scrolled to and started. The constructor builds a lifecycle listener, and
 * registerPlayerListeners adds it to the player proxy under playerName. Its onComplete runs
 * onVideoComplete, which reads the finished row's position from a view tag and searches the
 * adapter for the next video row. After any visible ad countdown ends, it calls scrollToNextVideo,
 * which smooth-scrolls; scrollRunnable then snaps the row to the top and playRunnable starts
 * whichever video view the row carries. currentPosition and nextPosition carry state between these
 * steps, and release removes pending runnables and the listener.
 */
package com.quavolix.news.ui.news_home;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.quavolix.crsdk.view.tabvideo.AdVideoCountDownView;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.ui.IQuavolixViewBridge;
import com.quavolix.news.R;
import com.quavolix.news.view.NewsVideoView;
import com.quavolix.news.view.news_home.NewsHomeWebVideoView;
import com.oblatia.app.common.door.DoorHelper;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.network.NetworkManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.video.QuavolixVideoView;
import com.oblatia.framework.ui.video.XQuavolixViewBridge;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.video2.helper.QuavolixPlayerLifeclyerProxy;
import com.oblatia.framework.ui.video2.helper.SimpleQuavolixPlayerLifeclyerListeners;
import com.oblatia.sdk.core.LogUtils;

/**
 * @Description 视屏自动播放滚动的辅助类
 * 满足连续播放和开关功能
 */
public class VideoAutoPlayHelper {
	/**
	 * Data position, without headers, of the row whose video just completed, or -1 when it could
	 * not be found.
	 */
	protected int currentPosition;

	/**
	 * Data position of the next video row from getNextVideoPosition; both runnables read it later,
	 * so it must be set before they are posted.
	 */
	protected int nextPosition;

	protected View currentView;

	private static final String TAG = VideoAutoPlayHelper.class.getSimpleName();

	/**
	 * Milliseconds for the smooth scroll and also the delay before scrollRunnable runs, so the
	 * position is corrected once the animation should be over.
	 */
	private static final int AUTO_SCROLL_DELAY = 300;

	private SimpleQuavolixPlayerLifeclyerListeners playerListeners;
	protected ListView listView;
	/**
	 * Unwrapped data adapter, cached on first use in getNextVideoPosition and not replaced
	 * afterward.
	 */
	private BaseAdapter adapter;

	private String playerName;
	/**
	 * Runs after the smooth scroll and adds the header count to nextPosition, e.g. nextPosition 5
	 * with 2 headers gives list position 7.
	 */
	private Runnable scrollRunnable = new Runnable() {
		public void run() {
			if (((Activity) listView.getContext()).isFinishing() || listView == null) {
				return;
			}
			int toPosition = nextPosition + listView.getHeaderViewsCount();

            // If the scroll did not land the row at the top, smoothScrollBy(0, 0) halts the
            // running smooth scroll so setSelectionFromTop can place the row exactly; the 20 ms
            // delay gives the list a layout pass before playRunnable looks the row up.
            if (listView.getFirstVisiblePosition() != toPosition) {
                listView.smoothScrollBy(0, 0);
                listView.setSelectionFromTop(toPosition, 0);
                listView.postDelayed(playRunnable, 20);
            } else {
                listView.post(playRunnable);
            }
		}

	};
	
	/**
	 * Starts the next row's video, found through a tag on the row view; the first matching type
	 * check decides the start method, so a view matching several types takes the earliest branch.
	 */
	private Runnable playRunnable = new Runnable() {
		public void run() {
			if (((Activity) listView.getContext()).isFinishing()) {
				return;
			}
			View nextView = getViewByPosition(nextPosition);
			LogUtils.d(TAG, "smoothScrollAndPlay...nextView=" + nextView);
			if (nextView != null) {
				View nextVideoView = (View) nextView.getTag(R.id.auto_play_video_view_tag_id);
				LogUtils.d(TAG, "smoothScrollAndPlay...videoView=" + nextVideoView);
				// The auto-play event is logged whenever a row view is found, even if its tag
				// holds none of the playable types.
				AnalysisClickAgent.onEvent(nextView.getContext(), "spzdbf");
				if (nextVideoView instanceof NewsVideoView){
					((NewsVideoView) nextVideoView).autoPlay();
				}else if (nextVideoView instanceof BaseVideoView){
					((BaseVideoView) nextVideoView).playVideo();
				}else if (nextVideoView instanceof QuavolixVideoView){
					((QuavolixVideoView) nextVideoView).startPlayback();
				}else if (nextVideoView instanceof  NewsHomeWebVideoView){
					((NewsHomeWebVideoView) nextVideoView).playAuto();
				}
			}
		}

	};


	public VideoAutoPlayHelper(final String playerName, final ListView listView) {
		this.playerName = playerName;
		this.listView = listView;
		// Both callbacks act only on events for this helper's playerName.
		playerListeners = new SimpleQuavolixPlayerLifeclyerListeners() {
			@Override
			public void onStart(String playerNameTemp) {
				if (VideoAutoPlayHelper.this.playerName.equals(playerNameTemp)) {
					// A start of this player cancels any queued scroll or play step, so a pending
					// auto step cannot run after playback has begun.
					VideoAutoPlayHelper.this.listView.removeCallbacks(scrollRunnable);
					VideoAutoPlayHelper.this.listView.removeCallbacks(playRunnable);
				}
			}

			@Override
			public void onComplete(String playerNameTemp) {
				if (VideoAutoPlayHelper.this.playerName.equals(playerNameTemp)) {
					onVideoComplete(playerNameTemp);
				}
			}
		};
	}

	private void onVideoComplete(String playerName) {
		LogUtils.d(TAG, "onVideoComplete...playerName=" + playerName);
		// Nothing happens unless auto-play is enabled for the current network; a -1 from either
		// lookup (fullscreen, no position tag, or no later video) ends the chain.
		if (isAutoScrollEnable() && listView != null) {
			currentPosition = getCurrentPosition(playerName);
			nextPosition = getNextVideoPosition();
			LogUtils.d(TAG, "onVideoComplete...mCurrentPosition=" + currentPosition + ",nextVideoPosition=" + nextPosition);
			if (currentPosition == -1 || nextPosition == -1) {
				return;
			}

			// Converts the data position to a child index, e.g. position 4, 1 header, first
			// visible 3 gives child 2; a row now off screen gives null and the chain stops.
			int curChildIndex = currentPosition + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
			currentView = listView.getChildAt(curChildIndex);
			LogUtils.d(TAG, "onVideoComplete...curChildIndex=" + curChildIndex + ",curView=" + currentView);
			if (currentView != null) {
				View currentVideoView = (View) currentView.getTag(R.id.auto_play_video_view_tag_id);
				if (currentVideoView instanceof NewsVideoView) {
					dealVideoAd((NewsVideoView) currentVideoView);
				} else {
					scrollToNextVideo();
				}
			}
		}
	}

	/**
	 * 处理广告视屏
	 */
	private void dealVideoAd(NewsVideoView newsVideoView) {
		// If the finished video shows an ad countdown, the scroll waits until the countdown
		// finishes or is closed; otherwise it proceeds at once.
		boolean isShowAd = newsVideoView.getAdVideoCountDownView() != null && newsVideoView.getAdVideoCountDownView().isVisible();
		LogUtils.d(TAG, "dealVideoAd...isShowAd=" + isShowAd);
		if (isShowAd) {
			newsVideoView.getAdVideoCountDownView().setFinishListener(new AdVideoCountDownView.OnFinishListener() {

				@Override
				public void onFinish(CRModel model) {
					// 广告倒计时完毕消失后继续自动播放下一个视频
					scrollToNextVideo();
				}

				@Override
				public void onClose(CRModel model) {
					scrollToNextVideo();
				}
			});
		} else {
			scrollToNextVideo();
		}
	}

	/**
	 * Smooth-scrolls the next video row to the top over AUTO_SCROLL_DELAY ms and queues
	 * scrollRunnable for the same delay to fix the final position.
	 */
	protected void scrollToNextVideo() {
		int toPosition = nextPosition + listView.getHeaderViewsCount();

		LogUtils.d(TAG, "smoothScrollAndPlay...toPosition=" + toPosition);
		listView.smoothScrollToPositionFromTop(toPosition, 0, AUTO_SCROLL_DELAY);
		listView.postDelayed(scrollRunnable, AUTO_SCROLL_DELAY);
	}

	public String getPlayerName() {
		return playerName;
	}

	/**
	 * Must be called for any completion to be handled; the constructor only builds the listener.
	 */
	public void registerPlayerListeners() {
		QuavolixPlayerLifeclyerProxy.getInstance().addPlayerListener(playerName, playerListeners);
	}

	/**
	 * Cancels queued steps and clears listView, after which onVideoComplete, getViewByPosition and
	 * getNextVideoPosition stop early; any exception is printed and not rethrown.
	 */
	public void release() {
		try {
			if (listView != null) {
				listView.removeCallbacks(scrollRunnable);
				listView.removeCallbacks(playRunnable);
				listView = null;
			}
			QuavolixPlayerLifeclyerProxy.getInstance().removePlayerListener(playerName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the on-screen child when the row is visible; otherwise the unwrapped adapter builds
	 * a new view for that data position.
	 */
	private View getViewByPosition(int position) {
		if (listView == null) {
			return null;
		}
		LogUtils.d(TAG, "getViewByPosition..." + position + ",headerCount=" + listView.getHeaderViewsCount() + ",first=" + listView.getFirstVisiblePosition()
				+ ",last=" + listView.getLastVisiblePosition());
		int positionInList = position + listView.getHeaderViewsCount();
		if (positionInList < listView.getFirstVisiblePosition() || positionInList > listView.getLastVisiblePosition()) {
			ListAdapter adapter = listView.getAdapter();
			LogUtils.d(TAG, "getViewByPosition...mListView.getAdapter()=" + adapter);

            // The inner adapter's positions exclude headers, matching the unadjusted position
            // passed to getView.
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
			LogUtils.d(TAG, "getViewByPosition...final adapter=" + adapter);
			return adapter.getView(position, null, listView);
		} else {
			LogUtils.d(TAG, "getViewByPosition...position between first and last");
			return listView.getChildAt(positionInList - listView.getFirstVisiblePosition());
		}
	}

	/**
	 * Scans from currentPosition + 1 to the adapter's end for a row of the video view type or a
	 * CRDataModel marked as video; e.g. current 3, row 4 text, row 5 video returns 5, and no match
	 * returns -1.
	 */
	protected int getNextVideoPosition() {
		if (listView == null || currentPosition == -1) {
			return -1;
		}

		if (adapter == null) {
            ListAdapter adapter = listView.getAdapter();
            // Requires the list's adapter, after unwrapping, to be a BaseAdapter.
            this.adapter = adapter instanceof HeaderViewListAdapter ? (BaseAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter() : (BaseAdapter) adapter;
			LogUtils.d(TAG, "mAdapter=" + this.adapter);
		}

		if (adapter != null) {
			int nextPosition = currentPosition + 1;
			for (; nextPosition < adapter.getCount(); nextPosition++) {
				// view type 1 is the home list's video layout
				if (adapter.getItemViewType(nextPosition) == 1) {
					LogUtils.d(TAG, "getNextVideoPosition...HOME_LAYOUT_TYPE_VIDEO position =" + nextPosition);
					return nextPosition;
				}
				Object obj = adapter.getItem(nextPosition);
				if (obj instanceof CRDataModel) {
					if (((CRDataModel) obj).isVideoType()) {
						LogUtils.d(TAG, "getNextVideoPosition...ad video position=" + nextPosition);
						return nextPosition;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * True only when the video_auto_play switch is on and the device is on Wi-Fi or
	 * video_auto_play_no_wifi is also on; both switches default to false.
	 */
	protected boolean isAutoScrollEnable() {
		boolean enable = DoorHelper.getStatus(QuavolixFramework.getContext(),
				"video_auto_play", false);
		LogUtils.d(TAG, "isAutoScrollEnable...video_auto_play=" + enable);
		if (enable) {
			boolean isWifi = NetworkManager.getInstance().isWifi();
			LogUtils.d(TAG, "isAutoScrollEnable...isWifi=" + isWifi);
			if (isWifi) {
				return true;
			} else {
				boolean noWifiAuto = DoorHelper.getStatus(QuavolixFramework.getContext(),
						"video_auto_play_no_wifi", false);
				LogUtils.d(TAG, "isAutoScrollEnable...video_auto_play_no_wifi="
						+ noWifiAuto);
				return noWifiAuto;
			}
		}
		return false;
	}

	/**
	 * Reads the finished video's row position from the position tag on the player's bridge view;
	 * returns -1 if the bridge is another type, the view is missing, the video is fullscreen, or
	 * the tag is not an Integer.
	 */
	private int getCurrentPosition(String playerName) {
		IQuavolixViewBridge quavolixViewBridge = QuavolixPlayerEngine.Instance().bindPlayer(playerName).getQuavolixBridge();
		if (!(quavolixViewBridge instanceof XQuavolixViewBridge)) {
			return -1;
		}

		XQuavolixViewBridge xQuavolixViewBridge = (XQuavolixViewBridge) quavolixViewBridge;
        View view = xQuavolixViewBridge.getVideoView();
		if (view == null) {
			return -1;
		}
        // A fullscreen completion returns -1, so the list is not scrolled while the video is
        // fullscreen.
        boolean mIsFullScreen = false;
        if (view instanceof BaseVideoView){
            mIsFullScreen = ((BaseVideoView) view).isFullScreenWhenComplete();

        }else  if (view instanceof QuavolixVideoView){
            mIsFullScreen = ((QuavolixVideoView) view).isFullscreen();
        }

		LogUtils.d(TAG, "getCurrentPosition...isFullScreen=" + mIsFullScreen);
		if (mIsFullScreen) {
			return -1;
		}
		Object obj = view.getTag(R.id.auto_play_position_tag_id);
		if (obj instanceof Integer) {
			int position = (Integer) obj;
			LogUtils.d(TAG, "getCurrentPosition..." + playerName + ",position=" + position);
			return position;
		} else {
			return -1;
		}
	}
}
