/*
 * Drives the home album screens: it picks title strings and count labels, starts album playback
 * through the bound music service, runs the stop-timer wheel dialog, and loads album column titles
 * and per-column album lists on network tasks. Both loaders read MediaCacheManager first and fall
 * back to MediaManager over HTTP when the cache is missing, invalid or unparsable. They write
 * useful network results back and report through EventBus as AlbumnListEvent type 1 (titles) or
 * type 2 (one column's albums). While filling titles, the controller also caches each self-run
 * category's albums under its id, so a later loadAlbumList for that column can be served from the
 * cache.
 */
package com.oblatia.pregnancy.home.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackListener;
import com.oblatia.pregnancy.data.AlbumCategoryListForSelfDO;
import com.oblatia.pregnancy.data.AlbumListForSelfDO;
import com.oblatia.pregnancy.data.MediaAlbumDetailsDO;
import com.oblatia.pregnancy.data.MediaAlbumListCacheDO;
import com.oblatia.pregnancy.data.MediaAlbumModel;
import com.oblatia.pregnancy.data.MediaAlbumTitleCacheDO;
import com.oblatia.pregnancy.data.MediaAlbumTitleModel;
import com.oblatia.pregnancy.data.MediaTitleDO;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.home.event.AlbumnListEvent;
import com.oblatia.pregnancy.home.manager.MediaCacheManager;
import com.oblatia.pregnancy.home.widget.MusicStoryDeatilPanel;
import com.oblatia.pregnancy.tools.manager.MediaManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Controller - 首页专辑列表
 */
public class AlbumController extends PregnancyHomeBaseController{
	
	/**
	 * Both managers are wrapped in Lazy, so each is created on its first get call rather than at
	 * injection.
	 */
	@Inject
	Lazy<MediaManager> mMediaManager;//数据中心
	
	@Inject
	Lazy<MediaCacheManager> mCacheManager;//数据库管理层
	
	/**
	 * Built on the first showCountdownDialog call and reused afterwards; countdownIndex holds the
	 * last confirmed wheel position and seeds the wheel when the dialog is first built.
	 */
	private OneWheelDialog countdownDialog;// 定时设置窗口
	private int countdownIndex;


	/**
	 * Returns 0 for any mediaType other than 0 (audio) or 1 (story). Role mode 3 picks the
	 * mother-facing title, and every other mode picks the fetal title for audio or the plain story
	 * title.
	 */
	public int getTitleResId(int mediaType) {
        int resId = 0;
        if (mediaType == 0) {// 音频
            if(getRoleMode3() != 3){
            	resId = R.string.music_album_title_fetal;
            }else{
            	resId = R.string.music_album_title_mother;
            }
        } else if (mediaType == 1) {// 故事
        	if(getRoleMode3() != 3){
        		resId = R.string.story_album_title;
        	}else{
        		resId = R.string.story_album_title_mother;
        	}
        }
        return resId;
    }
	
	/**
	 * Uses integer division, so figures are truncated, not rounded: 250,000,000 gives "2亿", 25,999
	 * gives "2万", and exactly 10,000 stays "10000" because both tests are strict.
	 */
	public String formatCount(long value) {
		if (value > (100000 * 1000)) {
			return StringUtils.concat(value / (100000 * 1000), "亿");
		} else if (value > 10000) {
			return StringUtils.concat(value / 10000L, "万");
		} else {
			return String.valueOf(value);
		}
	}
	
	private void playAlbumItemNow(final int mediaType, final int albumId, final int position) {
		try {
			MusicUtils.sService.playAlbum(mediaType, albumId, position, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * If the music service is not bound yet, binding is started and playback runs from the
	 * connection callback, so the request is delayed but not dropped; exceptions from the remote
	 * call are only printed.
	 */
	public void playAlbumItem(final int mediaType, final int albumId, final int position) {
		if (MusicUtils.sService != null) {
			playAlbumItemNow(mediaType, albumId, position);
		} else {
			MusicUtils.bindToService(new MusicUtils.MusicServiceConnection() {
				@Override
				public void onServiceConnected() {
					playAlbumItemNow(mediaType, albumId, position);
				}
			});
		}
	}
	
	private void playAlbumItemNowWithOffset(final int mediaType, final int albumId, final int position, final int offset) {
		try {
			MusicUtils.sService.playAlbumWithOffset(mediaType, albumId, position, false,0, offset);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same bind-then-play flow as playAlbumItem, passing offset through to playAlbumWithOffset
	 * with a fixed 0 before it.
	 */
	public void playAlbumItemWithOffset(final int mediaType, final int albumId, final int position,final int offset) {
		if (MusicUtils.sService != null) {			
			playAlbumItemNowWithOffset(mediaType, albumId, position,offset);
		} else {
			MusicUtils.bindToService(new MusicUtils.MusicServiceConnection() {
				@Override
				public void onServiceConnected() {
					playAlbumItemNowWithOffset(mediaType, albumId, position,offset);
				}
			});
		}
	}
	
	/**
	 * Total minutes and seconds, independent of the time zone; 3,720,000 ms shows "62:00".
	 */
	private String formatTime(long time) {
		long totalSeconds = time / 1000;
		return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
	}
	
	/**
	 * 定时停止播放音乐
	 * 
	 * @param activity
	 */
	public void showCountdownDialog(Activity activity, final MusicStoryDeatilPanel panel) {
		// Listeners are attached only here, when the dialog is first built, so they keep the panel
		// passed on that first call.
		if (countdownDialog == null) {
			OneWheelModel mModel = new OneWheelModel();
			mModel.setTitle(PregnancyHomeApp.getContext().getString(R.string.music_countdown_dialog_title));
			mModel.setVisibleItemCount(10);
			mModel.setValues(PregnancyHomeApp.getContext().getResources().getStringArray(R.array.music_timers));
			mModel.setSelectedIndex(countdownIndex);
			countdownDialog = new OneWheelDialog(activity, mModel);
			countdownDialog.setOnConfirmListener(new WheelCallBackListener() {
				@Override
				public void onCallBack(Integer... params) {
					countdownIndex = params[0];
					// The timer is set only when the service is bound and a panel was given; the
					// analytics event below is sent either way.
					if (MusicUtils.sService != null && panel != null) {
						try {
							// The wheel position is scaled by 15, so position 2 sends 30 to
							// setStopTimer, and position 0 sends 0 and turns the alarm icon off;
							// the same scaled value is logged below.
							MusicUtils.sService.setStopTimer(countdownIndex * 15);
							panel.setAlarmIconStatus(countdownIndex != 0);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					
					// 统计
					HashMap<String, String> eventParams = new HashMap<String, String>();
					eventParams.put("时间", String.valueOf(countdownIndex * 15));
					AnalysisClickAgent.onEventWithParams(PregnancyHomeApp.getContext(), "tjds-szsj", eventParams);
					
				}
			});

			countdownDialog.setOnCancelListener(new WheelCallBackListener() {
				@Override
				public void onCallBack(Integer... params) {
					// 统计
					AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "tjds-qx");
				}
			});
			
			countdownDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Each dismissal tells the panel to stop its countdown display.
					panel.cancelCountDown();
				}
			});
		}
		countdownDialog.show();
	}
	
	/**
	 * 更新定时停止播放的剩余时间
	 * 
	 * @param time
	 *            : 剩余时间
	 */
	public void updateCountdownText(long time) {
		// countdownDialog must already exist, so showCountdownDialog has to be called first. Zero
		// restores the plain title; otherwise, for example, 90,000 ms shows "01:30后停止".
		if (time == 0) {
			countdownDialog.setTitle(PregnancyHomeApp.getContext().getString(R.string.music_countdown_dialog_title));
		} else {
			countdownDialog.setTitle(StringUtils.concat(formatTime(time), "后停止"));
		}
	}
	
	/**
     * 加载专辑标题
     * 
     * @param media_type
     *            : 音频，故事
     */
	public void loadAlbumTitles(final int media_type) {
		submitNetworkTask("get_album_title", new HttpRunnable() {

			@Override
			public void run() {
				// The role mode and the media type together key the title cache.
				int card_type = getRoleMode3();
				MediaAlbumTitleCacheDO cacheDO = mCacheManager.get().queryAlbumTitleCache(card_type, media_type);
				MediaAlbumTitleModel titleModel = null;
				// A valid, parsable cache entry is used as it is and skips both the network call
				// and the cache write below.
				if (cacheDO != null && cacheDO.dataIsValid()) {
					try {
						titleModel = JSONObject.parseObject(cacheDO.data, MediaAlbumTitleModel.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (titleModel == null) {
					HttpResult result = mMediaManager.get().getColumns(getHttpHelper(), getRoleMode3(), media_type);
					if (result != null && result.isSuccess()) {
						try {
							titleModel = JSONArray.parseObject(result.getResult().toString(), MediaAlbumTitleModel.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// A failed request or parse still yields an empty column list, so
					// fillTitleColumns can add self-run categories and the event carries a list.
					if(titleModel == null){
						titleModel = new MediaAlbumTitleModel();
						titleModel.customized_album_columns = new ArrayList<MediaTitleDO>();
					}else if(titleModel.customized_album_columns == null){
						titleModel.customized_album_columns = new ArrayList<MediaTitleDO>();
					}
					fillTitleColumns(getHttpHelper(), media_type, titleModel);//专辑标题补全
					// Only a non-empty column list is cached, so a load where everything failed is
					// retried from the network next time.
					if(titleModel != null && titleModel.customized_album_columns != null && titleModel.customized_album_columns.size() > 0){//保存缓存
						if(cacheDO == null){
							cacheDO = new MediaAlbumTitleCacheDO(card_type, media_type);
						}
						cacheDO.updataData(JSON.toJSONString(titleModel));
						mCacheManager.get().saveAlbumTitleCache(cacheDO);
					}
				}
				// Posted on both the cache path and the network path, with event type 1.
				EventBus.getDefault().post(new AlbumnListEvent(1,titleModel != null? titleModel.getCustomized_album_columns():null));
			}
			
		});
	}
	
	/** 专辑标题处理 */
	private void fillTitleColumns(HttpHelper httpHelper,int mediaType,MediaAlbumTitleModel model){
		if(model == null)return;
		if(model.customized_album_columns == null)return;
		
		// The album-list request sends the media type one higher than this class uses: audio 0
		// goes out as 1 and story 1 as 2.
		HttpResult result = mMediaManager.get().getAlbumList(httpHelper, getRoleMode3(), mediaType+1);
		ResultV2DO resultV2DO = null;
		if (result != null && result.isSuccess()) {
			resultV2DO = (ResultV2DO) result.getResult();
		}
		
		// A failed request, a non-zero code or an empty "[]" array leaves the model's columns
		// untouched.
		if(resultV2DO == null || resultV2DO.getCode() != 0 || "[]".equals(resultV2DO.getData())){//返回数据无效时，不处理
			return;
		}
		

		List<AlbumCategoryListForSelfDO> tempList = JSON.parseArray(resultV2DO.getData(), AlbumCategoryListForSelfDO.class);
		if (tempList != null && tempList.size() > 0) {
			MediaTitleDO titleDO;
			for (AlbumCategoryListForSelfDO category : tempList) {
				titleDO = new MediaTitleDO();
				titleDO.setId(category.getId());
				titleDO.setColumn_title(category.getName());
				// A category's number is its 1-based slot: with 3 columns, number 2 inserts at
				// index 1 and number 5 is appended, while number 0 is treated as 1 and goes first.
				// Each insert grows the list, so later categories are placed against the updated
				// size.
				if(model.customized_album_columns.size() >= category.getNumber()){
					if(category.getNumber() == 0){
						category.setNumber(1);
					}
					model.customized_album_columns.add(category.getNumber()-1, titleDO);//position从0开始
				}else{
					model.customized_album_columns.add(titleDO);
				}
				// Caching here means the category's albums are already stored before loadAlbumList
				// is asked for that id.
				cacheAlbumList(category,mediaType);
			}
		}
	}
	
	/**
	 * Writes the category's albums in the same MediaAlbumModel JSON form that loadAlbumList reads,
	 * keyed by the category id and replacing any earlier entry; a null or empty album list writes
	 * nothing.
	 */
	private void cacheAlbumList(AlbumCategoryListForSelfDO category, int mediaType){
		List<AlbumListForSelfDO> tempItemList = category.getAlbums_list();
		if (tempItemList == null || tempItemList.isEmpty())return;
		int columnId = category.getId();
		MediaAlbumListCacheDO cacheDO = mCacheManager.get().queryAlbumListCache(columnId);
		if(cacheDO == null){
			cacheDO = new MediaAlbumListCacheDO(columnId);
		}
		MediaAlbumModel albumModel = new MediaAlbumModel();
		albumModel.setId(category.getId());
		albumModel.setColumn_title(category.getName());
		List<MediaAlbumDetailsDO> albumDOList = new ArrayList<MediaAlbumDetailsDO>();
		AlbumListForSelfDO _do;
		MediaAlbumDetailsDO albumDO;
		for (int i=0; i<tempItemList.size();i++) {
			_do = tempItemList.get(i);
			albumDO = new MediaAlbumDetailsDO();
			albumDO.setId(_do.getId());
			// Order follows the position in the server list, starting at 0.
			albumDO.setOrder_num(i);//排序号
			
			albumDO.setCategory_id(category.getId());
			// mediaType 0 gets content type -1, and any other media type gets -2.
			if(mediaType == 0){
				albumDO.setContent_type(-1);
			}else{
				albumDO.setContent_type(-2);
			}
			albumDO.setTitle(_do.getTitle());
			albumDO.setIntro(_do.getDescs());
			// The one image URL fills all three cover sizes.
			albumDO.setCover_url_large(_do.getImg());
			albumDO.setCover_url_middle(_do.getImg());
			albumDO.setCover_url_small(_do.getImg());
			albumDO.setChannel_play_count(_do.getPlay_times());
			albumDO.setInclude_track_count(_do.getTotal());
			albumDOList.add(albumDO);
		}
		albumModel.setCustomized_album_column_items(albumDOList);
		cacheDO.updataData(JSON.toJSONString(albumModel));
		mCacheManager.get().saveAlbumListCache(cacheDO);
	}
	
	/**
     * 加载专辑列表
     * 
     * @param column_id
     *            : 专辑标题标签
     * @param albumnType
     *            : 音频or故事
     */
	public void loadAlbumList(final int column_id,final int albumnType) {
		submitNetworkTask("get_album_list", new HttpRunnable() {

			@Override
			public void run() {
				HttpResult result = null;
				boolean isNetworkDataUseful = false;
				// The cache key is the column id alone, matching what cacheAlbumList writes.
				MediaAlbumListCacheDO cacheDO = mCacheManager.get().queryAlbumListCache(column_id);
				MediaAlbumModel albumModel = null;
				if (cacheDO != null && cacheDO.dataIsValid()) {
					try {
						albumModel = JSONObject.parseObject(cacheDO.data, MediaAlbumModel.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(albumModel == null){
					result = mMediaManager.get().getAlbumColumnDetail(getHttpHelper(), column_id);
					if (result != null && result.isSuccess()) {
						try {
							albumModel = JSONObject.parseObject(result.getResult().toString(), MediaAlbumModel.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Set on any successful response, even if parsing failed; the save
						// condition below also needs a model with items.
						isNetworkDataUseful = true;
					}
				}
				// The event goes out before the cache write, and also when albumModel is null, so
				// listeners learn that the load finished either way.
				EventBus.getDefault().post(new AlbumnListEvent(2, column_id, albumModel));
				if(isNetworkDataUseful && albumModel != null && albumModel.getCustomized_album_column_items()!= null && albumModel.getCustomized_album_column_items().size() > 0){//保存缓存
					if(cacheDO == null){
						cacheDO = new MediaAlbumListCacheDO(column_id);
					}
					// The raw response text is stored, not a re-serialized model; result is
					// non-null here because isNetworkDataUseful becomes true only after a
					// successful request.
					cacheDO.updataData(result.getResult().toString());
					mCacheManager.get().saveAlbumListCache(cacheDO);
				}
			}
		});
	}
}
