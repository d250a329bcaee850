/*
 * Drives the mother classroom detail page: it loads a lesson's info and series list, sends like
 * and favorite requests, starts video playback, formats counts and keeps a one-time first-favorite
 * flag. Network work goes through submitNetworkTask. loadDetail reports through a
 * MotherClassRoomDetailEvent on the default EventBus, while the like and favorite calls only log
 * their outcome. The first-favorite flag lives in FileStoreProxy under the key FirstCollect.
 */
package com.oblatia.pregnancy.tools.controller.classroom;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavolix.crsdk.video.view.JCVideoView;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomInfoDO;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomSeriesDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.MotherClassRoomDetailEvent;
import com.oblatia.pregnancy.tools.manager.classroom.MotherClassRoomDetailManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

/**
 * Mama课堂详情Controller
 */
public class MotherClassRoomDetailController extends PregnancyToolBaseController {
	@Inject
	Lazy<MotherClassRoomDetailManager> manager;

	@Inject
	public MotherClassRoomDetailController() {
	}

	/**
	 * 
	 * 数量大于一万以“万”做单位,
	 * 
	 * @param count
	 * @return String
	 */
	public String formatCount(int count) {
		final String collection = "收藏";
		final int reading = 10000;
		String str = "";
		// Counts at or below zero return the favorite label, and counts below 10000 return the
		// plain number. Larger counts use integer division, which drops the remainder, so 25000
		// gives 2万 and 19999 gives 1万.
		if (count <= 0) {
			str = collection;
		} else {
			if ((count / reading) == 0) {
				str += count;
			} else {
				str = (count / reading) + "万";
			}
		}
		return str;
	}

	public void playVideo(JCVideoView jcVideoPlayer, VideoPlayStatus videoPlayStatus) {
		try {
			// Playback only starts when the view reports valid data and the status is not already
			// playing. The saved progress is the start position, and the status changes only if
			// startPlay returns true. Any exception is printed and swallowed.
			if (jcVideoPlayer.checkDataNormal()) {
				if (!videoPlayStatus.isPlaying) {
					// 开始播放视频
					if (jcVideoPlayer.startPlay(videoPlayStatus.progress))
						videoPlayStatus.changeVideoPlayStatus(true, true, false, false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载详情
	 * 
	 * @param lessonId 课程ID
	 */
	public void loadDetail(final long lessonId) {
		submitNetworkTask("requestList", new HttpRunnable() {
			@Override
			public void run() {
				MotherClassRoomInfoDO info = null;
				List<MotherClassRoomSeriesDO> list = null;

				HttpResult result = manager.get().getDetail(getHttpHelper(), lessonId);
				ResultV2DO response = null;
				if (result != null && result.isSuccess()) {
					response = (ResultV2DO) result.getResult();
				}
				// info and list stay null on any failure, and a series_list of exactly "[]" is not
				// parsed and leaves list null; the event is still posted in every case.
				if (response != null && response.getCode() == 0 && !TextUtils.isEmpty(response.getData())) {
					JSONObject object = JSONObject.parseObject(response.getData());
					info = object.getObject("info", MotherClassRoomInfoDO.class);
					if (!"[]".equals(object.getString("series_list"))) {
						list = JSON.parseArray(object.getString("series_list"), MotherClassRoomSeriesDO.class);
					}
				}
				EventBus.getDefault().post(new MotherClassRoomDetailEvent(info, list));
			}
		});

	}

	/**
	 * 点赞
	 */
	public void giveGood(final int lessonId) {
		submitNetworkTask("requestGiveGood", new HttpRunnable() {
			@Override
			public void run() {
				// The outcome is only logged: a failed request or missing result logs nothing, and
				// no event reaches the page.
				HttpResult result = manager.get().likeLesson(getHttpHelper(), 1, lessonId);
				ResultV2DO response = null;
				if (result != null && result.isSuccess()) {
					response = (ResultV2DO) result.getResult();
				}

				if (response != null && response.getCode() == 0) {
					LogUtils.log("妈妈课堂详情页面点赞成功");
				} else {
					if (response != null) {
						LogUtils.log("妈妈课堂详情页面点赞失败：" + response.getMessage());
					}
				}
			}
		});
	}

	/**
	 * 收藏/取消收藏
	 * 
	 * @param status 为 0 时取消收藏，否则收藏
	 * @param lessonId
	 */
	public void toggleFavorite(final int status, final int lessonId) {
		submitNetworkTask("requestFavorite", new HttpRunnable() {
			@Override
			public void run() {
				// 保存请求结果
				HttpResult result = null;
				// A status of 0 sends the cancel request and any other value sends the favorite
				// request; both requests then share the same success and failure logging.
				if (status == 0) {
					result = manager.get().cancelFavoriteLesson(getHttpHelper(), lessonId);
				} else {
					result = manager.get().favoriteLesson(getHttpHelper(), lessonId);
				}
				ResultV2DO response = null;
				if (result != null && result.isSuccess()) {
					response = (ResultV2DO) result.getResult();
				}
				if (response != null && response.getCode() == 0) {
					LogUtils.log("妈妈课堂详情页面收藏成功");
				} else {
					if (response != null) {
						LogUtils.log("妈妈课堂详情页面收藏失败：" + response.getMessage());
					}
				}

			}
		});
	}

	/**
	 * 是否是第一次收藏
	 */
	public boolean isFirstCollect() {
		// Defaults to true when nothing is stored, so it reads true until markFirstCollectDone
		// writes false.
		return FileStoreProxy.getBoolean("FirstCollect", true);
	}

	/**
	 * 已收藏过
	 */
	public void markFirstCollectDone() {
		FileStoreProxy.setBoolean("FirstCollect", false);
	}

}
