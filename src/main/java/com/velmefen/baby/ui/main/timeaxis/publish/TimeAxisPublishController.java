/*
 * Builds upload records from chosen local photos, videos and HuCai photos, groups them into dated
 * TimeAxisModel events with TimeLineModel entries, saves them through the inherited manager and
 * timeAxisPublishManager, and reports results over EventBus. Most work runs on tasks from
 * submitNetworkTask or submitLocalTask, so callers learn outcomes only from posted events such as
 * SaveListEvent, EditResult and GetPhotoListEvent. A usual publish goes through
 * buildPhotoPublishModels or buildVideoPublishModels, then groupToTimeAxisModels, which stamps
 * every record with its event id, and then saveAndPublishEvents, which stores all rows and sets
 * the upload state. The picker path loads device photos or videos, groups them into date sections
 * on a columnCount-wide grid, and stores each date's grid position as temporary rows. The static
 * sectionIndex is shared by every instance and is reset at the start of each grouping run.
 */
package com.velmefen.baby.ui.main.timeaxis.publish;

import android.util.SparseIntArray;

import com.aliyun.common.utils.FileUtils;
import com.velmefen.baby.app.API;
import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.controller.TimeAxisController;
import com.velmefen.baby.data.BabyInfoDO;
import com.velmefen.baby.data.HuCaiBillModel;
import com.velmefen.baby.data.HuCaiPhotoModel;
import com.velmefen.baby.event.CloudPhotoPublishEvent;
import com.velmefen.baby.event.DetailChangedDataEvent;
import com.velmefen.baby.event.PermissionChangeEvent;
import com.velmefen.baby.event.PublishingEvent;
import com.velmefen.baby.event.RefreshTimeAxisEvent;
import com.velmefen.baby.manager.BabyManager;
import com.velmefen.baby.service.TimeSyncService;
import com.velmefen.baby.ui.main.timeaxis.edit.EventEditActivity;
import com.velmefen.baby.ui.main.timeaxis.edit.VideoChooseController;
import com.velmefen.baby.ui.main.timeaxis.model.DateTitleModel;
import com.velmefen.baby.ui.main.timeaxis.model.LocalPhotoTotalModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineImageDO;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.model.VideoChooseModel;
import com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentController;
import com.velmefen.baby.ui.utils.BabyFileUploadUtil;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.baby.ui.utils.BabyUIUtil;
import com.velmefen.baby.ui.utils.FileUploadUrlUtil;
import com.velmefen.baby.ui.utils.Transcoder;
import com.velmefen.baby.ui.utils.UpLoadStatusUtil;
import com.velmefen.baby.ui.widget.MediaChooseDialog;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.http.CompatParams;
import com.oblatia.framework.http.VelmefenProtocol;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.BucketModel;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.pregnancy.middleware.event.AlbumModelChangeEvent;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeAxisPublishController extends TimeAxisController {

	/**
	 * Grid width used by groupPhotosIntoSections to pad each date section to full rows; changing
	 * it changes every stored date position.
	 */
	public int columnCount = 4;
	/**
	 * Static, so every instance and every running grouping task shares it; groupPhotosIntoSections
	 * resets it to 1 and adds one per new date.
	 */
	private static int sectionIndex = 1;
	public static final String PREGNANCY_PUBLISH_PRIVILEGE_TIP = "pregnancy_publish_privilege_tip";// 孕妈发公开圈隐私设置提示
	public static final String MOTHER_PUBLISH_PRIVILEGE_TIP = "mother_publish_privilege_tip";//妈咪发公开谈隐私设置提示
	/**
	 * getPhotosByBucket treats this id the same as PhotoController.DEFAULT_BUCKET_ID, and both
	 * return all photos rather than one bucket.
	 */
	private final long allBucketId = -1110;//全部照片的相册id
	
	@Inject
	public TimeAxisPublishController()
	{
	}
	/**
	 * Posted after a save; dates holds each saved event's day joined with a trailing comma, e.g.
	 * days 5 and 6 give "5,6,".
	 */
	public static class SaveListEvent
	{
		public boolean isDraft;
		public String dates;
		public SaveListEvent(boolean isDraft,String dates)
		{
			this.isDraft = isDraft;
			this.dates = dates;
		} 
	}
	
	/**
	 * Posted by submitEditedEvent; success is true only when the server code was 0, and day is the
	 * edited event's day.
	 */
	public static class EditResult
	{
		public boolean success;
		public String message;
		public long day;
		public EditResult(boolean success,String message,long day)
		{
			this.success = success;
			this.message = message;
			this.day = day;
		}
	}
	
	/**
	 * 清除临时文件
	 */
	public void deleteVideoFile(final String path) {
		// The delete runs on a local task, so the file may still exist when this method returns.
		submitLocalTask("delVideoFile", new Runnable() {
			
			@Override
			public void run() {
				FileUtils.deleteFile(path);
			}
		});
	}

	/**
	 * 清除选择的图片或者视频列表
	 *
	 * @param isVideo 是否视频
	 */
	public void clearSelection(boolean isVideo) {

		// Before a video selection is cleared, each selected clip's trim is reset to the full
		// clip, start 0 and end at the source duration, so a later pick starts untrimmed.
		if (isVideo) {
			List list = VideoChooseController.getInstance().getSelectedList();
			if (list != null && list.size() > 0) {
				for (VideoChooseModel videoChooseModel : (List<VideoChooseModel>) list) {
					videoChooseModel.setStart_time(0);
					videoChooseModel.setEnd_time(videoChooseModel.getSrcDuration());
				}
			}
			VideoChooseController.getInstance().clearSelection();
		} else {
			PhotoController.getInstance(BabyApplication.getContext()).clearSelectedPhotos();
		}
	}

	/**
	 * 保存或者发布动态
	 */	
	public void saveAndPublishEvents(final boolean isDraft,
			final List<YuerPublishModel> publishModels,
			final List<TimeAxisModel> timeAxisModels,final boolean isSrc,final boolean deleteSelection) {
		// Order matters here: records are stored first, then the selection is cleared, then title,
		// timeline, event and image rows are saved, and only after that is the upload state set,
		// the upload started and the events posted, so listeners see stored data.
		submitNetworkTask("PublishEventSaveListRequest", new HttpRunnable() {
			@Override
			public void run() {

				if (publishModels != null && timeAxisModels != null) {

					for (YuerPublishModel yuerPublishModel : publishModels) {
						// Status 4 marks a draft and 1 a normal publish, the same codes
						// createPublishModel uses; a path ending in ".gif" always keeps is_src
						// true whatever isSrc says.
						yuerPublishModel.setStatus(isDraft ? 4 : 1);
						yuerPublishModel.setIs_src(isSrc);
						if(yuerPublishModel.getStrFilePathName().endsWith(".gif")){
                            yuerPublishModel.setIs_src(true);
                        }
					}

					savePublishModels(publishModels);
					// One selection is cleared either way: true clears the video selection after
					// resetting trims, false clears the photo selection.
					clearSelection(deleteSelection);
					StringBuilder builder = new StringBuilder();
					List<TimeLineModel> timelineList = new ArrayList<>();
					List<DateTitleModel> dateTitleList = new ArrayList<>();
					// Each event adds its day to the date string, one DateTitleModel flagged
					// needSync 1 for the event, and all of its timelines to the flat list saved
					// below.
					for (TimeAxisModel model : timeAxisModels) {
						builder.append(model.getDay() + ",");
						DateTitleModel dateTitleModel = new DateTitleModel();
						dateTitleModel.setEvent_id(model.getEvent_id());
						dateTitleModel.setUserId(getUserId2());
						dateTitleModel.setBaby_id(getActiveBabyIdString());
						dateTitleModel.setDate(model.getDay());
						dateTitleModel.setTitle(model.getTitle());
						dateTitleModel.setNeedSync(1);
						dateTitleModel.setCreated_at(model.getCreated_at());
						dateTitleList.add(dateTitleModel);
						timelineList.addAll(model.getTimelines());
					}

					// Timelines, date titles and events are saved in that order, and the image
					// rows are built from the same flat timeline list.
					manager.saveTimeLines(timelineList);
					manager.saveDateTitles(dateTitleList);
					manager.saveTimeAxes(timeAxisModels);
					saveTimelineImages(timelineList);
					//弹窗后从草稿箱重新编辑上传时设置为稍后发送并改为正在上传
					if(!getUploadPrivilege2()){
						List<YuerPublishModel> markpublishModels=markPendingPublish(isDraft);
						if (markpublishModels!=null && markpublishModels.size()>0){
							publishModels.addAll(markpublishModels);
						}
					}
					// updateUploadStatus copies the records to the temp store and sets the UI
					// upload state before startUploadPublish begins sending.
					updateUploadStatus(publishModels,isDraft);
					startUploadPublish();
					EventBus.getDefault().post(new PublishingEvent(publishModels,builder.toString(), isDraft));
					EventBus.getDefault().post(new SaveListEvent(isDraft, builder.toString()));
					AlbumModelChangeEvent albumModelChangeEvent = new AlbumModelChangeEvent(builder.toString());
					// The album event carries one map entry, the home fragment flag read from
					// FileStoreProxy under the key prefix plus the user id, false when unset.
					Map albumModels = new HashMap<>();
					albumModels.put(MediaChooseDialog.HOME_FRAG_KEY_PREFIX, FileStoreProxy.getBoolean(MediaChooseDialog.HOME_FRAG_KEY_PREFIX + getUserId2(), false));
					albumModelChangeEvent.albumModels = albumModels;
					EventBus.getDefault().post(albumModelChangeEvent);
					// Only non-draft saves ask the sync service to upload the photos.
					if (!isDraft){
						EventBus.getDefault().post(new TimeSyncService.UploadPhotoEvent(publishModels));
					}
					EventBus.getDefault().post(new CloudPhotoPublishEvent(timelineList));
				}
			}
		});
	}
	
	/**
	 * 保存或者发布动态
	 */	
	public void saveEvents(final boolean isDraft,
			final List<YuerPublishModel> publishModels,
			final List<TimeAxisModel> timeAxisModels,final boolean isSrc,final boolean deleteSelection) {
		// Same preparation as saveAndPublishEvents, but it stores only timeline and image rows, no
		// date title or event rows, never calls startUploadPublish, and posts the album event
		// without the home fragment map.
		submitNetworkTask("PublishEventSaveListRequest", new HttpRunnable() {
			@Override
			public void run() {
				
				if (publishModels != null && timeAxisModels != null) {
					
					for (YuerPublishModel yuerPublishModel : publishModels) {
						yuerPublishModel.setStatus(isDraft ? 4 : 1);
						yuerPublishModel.setIs_src(isSrc);
						if(yuerPublishModel.getStrFilePathName().endsWith(".gif")){
                            yuerPublishModel.setIs_src(true);
                        }
					}
					
					savePublishModels(publishModels);
					clearSelection(deleteSelection);
					StringBuilder builder = new StringBuilder();
					List<TimeLineModel> timelineList = new ArrayList<>();
					for (TimeAxisModel model : timeAxisModels) {
						builder.append(model.getDay() + ",");
						timelineList.addAll(model.getTimelines());
					}
					
					manager.saveTimeLines(timelineList);
					saveTimelineImages(timelineList);
					//弹窗后从草稿箱重新编辑上传时设置为稍后发送并改为正在上传
					if(!getUploadPrivilege2()){
						List<YuerPublishModel> markpublishModels=markPendingPublish(isDraft);
						if (markpublishModels!=null && markpublishModels.size()>0){
							publishModels.addAll(markpublishModels);
						}
					}
					updateUploadStatus(publishModels,isDraft);

					EventBus.getDefault().post(new PublishingEvent(publishModels,builder.toString(), isDraft));
					EventBus.getDefault().post(new SaveListEvent(isDraft, builder.toString()));
					EventBus.getDefault().post(new AlbumModelChangeEvent(builder.toString()));
					if (!isDraft){
						EventBus.getDefault().post(new TimeSyncService.UploadPhotoEvent(publishModels));
					}
					
				}
			}
		});
	}
	
	/**
	 * 提交编辑后的事件
	 */	
	public void submitEditedEvent(final TimeAxisModel timeAxisModel,final String babyId,
										final List<TimeLineModel> updateTimelines,
										final List<TimeLineModel> allTimelines) {
		// The user id is read on the calling thread, before the task runs, and reused for every
		// local update below.
		final long userId = getUserId2();
		submitNetworkTask("submitEvent", new HttpRunnable() {
			@Override
			public void run() {
				HttpResult result = timeAxisPublishManager.editTimeAxisEvent(getHttpHelper(),timeAxisModel,updateTimelines);
				int code = -1;
				String message = "";
				try {
					JSONObject json = new JSONObject(result.getResult().toString());
					code = json.getInt("code");
					message = json.getString("msg");

					// A non-zero code stops here after posting a failed result and a permission
					// change event. A response that cannot be parsed leaves code at -1, and the
					// edit is then reported as failed.
					if (code != 0){
						EventBus.getDefault().post(new EditResult(false,"",timeAxisModel.getDay()));
						/** 权限变化提示 */
						EventBus.getDefault().post(new PermissionChangeEvent(babyId, EventEditActivity.ACTION, code, message));
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// On success the date title is saved first, its flag is sent with the title event,
				// then the changed timelines are processed and the event's timelines and the
				// event's title and day are written locally.
				if (code == 0) {//成功
					int flag= addDateTitle(timeAxisModel.getEvent_id(), timeAxisModel.getDay(), timeAxisModel.getTitle(), 0);
					EventBus.getDefault().post(new TimeMomentController.updateDatTitleEvent(
							timeAxisModel.getTitle(), timeAxisModel.getRule(), timeAxisModel.getDay(), flag,
							timeAxisModel.getEvent_id(),timeAxisModel.getMark_id(),timeAxisModel.getMark_name()));
					processTimeLines(updateTimelines, babyId);
					// The count is the number of timelines on the edited event, or 0 when that
					// list is null, and limits the timeline query.
					int count = timeAxisModel.getTimelines() == null ? 0
							: timeAxisModel.getTimelines().size();
					manager.queryEventTimeLinesLimited(userId, babyId,timeAxisModel.getEvent_id(), count);//更新时间轴显示数量
			
					manager.updateTimeLineTakenFields(timeAxisModel.getTimelines(), userId, babyId);//更新时间线
					
					
					manager.updateTimeAxisTitleAndDay(timeAxisModel,userId,babyId, timeAxisModel.getEvent_id());//更新时间轴
				
					EventBus.getDefault().post(new DetailChangedDataEvent(true, updateTimelines, allTimelines));
					EventBus.getDefault().post(new RefreshTimeAxisEvent());
				}
				// Reached on success, or when parsing failed before a non-zero code was read, in
				// which case code stays -1 and success is false; non-zero codes returned earlier
				// after their own EditResult.
				EventBus.getDefault().post(new EditResult(code == 0, message, timeAxisModel.getDay()));
			}
		});
	}//submitEvent end
	
	/**
	 * 更新Upload service的状态
	 */	
	public void updateUploadStatus( List<YuerPublishModel> publishModels,boolean isDraft){
		// The records are always copied to the temp store; the state chosen below depends only on
		// isDraft, network, privilege and pause.
		timeAxisPublishManager.copyToTemp(publishModels,isDraft);
		// Draft: NET_BREAK with no network, else WIFIPUBLSH; publish without privilege: START;
		// publish with privilege: UPLOADING_PAUSE when paused, else UPLOADING.
		if (isDraft){
		  if(!NetWorkStatusUtils.isNetworkAvailable(BabyApplication.getContext()))
		   {
			UpLoadStatusUtil.getInstance().setState(
						com.velmefen.baby.ui.utils.UpLoadStatusUtil.UploadState.NET_BREAK);
		  } else
		  {
			UpLoadStatusUtil.getInstance().setState(
						com.velmefen.baby.ui.utils.UpLoadStatusUtil.UploadState.WIFIPUBLSH);
		  }
		}else{
			if (!getUploadPrivilege2())
			{
				UpLoadStatusUtil.getInstance().setState(
						com.velmefen.baby.ui.utils.UpLoadStatusUtil.UploadState.START);
			}else{
				if (isUploadPaused()) {
					UpLoadStatusUtil.getInstance().setState(
							com.velmefen.baby.ui.utils.UpLoadStatusUtil.UploadState.UPLOADING_PAUSE);
				} else {
					UpLoadStatusUtil.getInstance().setState(
							com.velmefen.baby.ui.utils.UpLoadStatusUtil.UploadState.UPLOADING);
				}
			}
		}
	}
	
	/**
	 * 保存时间轴的图片
	 */	
	private void saveTimelineImages(List<TimeLineModel> timelineList) {
		// One image row per timeline; for type 1, which buildVideoPublishModels sets on videos,
		// the local url is picture_url, which toTimeLineModel fills from the thumbnail or the file
		// path.
		List<TimeLineImageDO> timeLineImageDOs = new ArrayList<TimeLineImageDO>();
		for (TimeLineModel model : timelineList) {
			TimeLineImageDO tlido = new TimeLineImageDO();
			tlido.setEvent_id(model.getEvent_id());
			tlido.setUserId(getUserId2());
			tlido.setBaby_id(getActiveBabyIdString());
			tlido.setHttp_url(model.getHttpUrl());
			tlido.setLocal_url(model.getType() == 1 ? model.getPicture_url()
					: model.getLocal_url());
			tlido.setVid(model.getVid());
			timeLineImageDOs.add(tlido);
		}
		manager.saveTimeLineImages(timeLineImageDOs);
	}
	/**
	 * 草稿箱重新编辑上传时设置为稍后发送并改为正在上传
	 */
	public List<YuerPublishModel> markPendingPublish(boolean isDraft){
		// Every pending record of the user gets a fresh upTime and status 1 for a publish or 4 for
		// a draft, then all are written back at once; returns null when none are pending, which
		// callers check.
		List<YuerPublishModel> model=getPendingYuerByUser(getUserId2());
		List<YuerPublishModel> models =null;
		if (model!=null && model.size()>0){
			 int modelSize = model.size();
			 models =new ArrayList<YuerPublishModel>();
			for (int i = 0; i < modelSize; i++) {
				YuerPublishModel detail =model.get(i);
				//从云相册上传过来的把更新时间改为当前最前面
				detail.setUpTime(BabyTimeUtil.nanoTime());
				if (!isDraft){//发动态粘贴时包含有从云相册上传的图片需要标注为稍后发送
					detail.setStatus(1);
				}else{//普通保存草稿时设为草稿状态
					detail.setStatus(4);
				}
				models.add(detail);
			}
			timeAxisPublishManager.updateYuerList(models);
		}
		return models;
	}
	/**
	 * 把选择的图片构造发表的model
	 *
	 * @param isDraft 是否保存为草稿
	 */
	public List<YuerPublishModel> buildPhotoPublishModels(List<? extends PhotoModel> models, boolean isDraft) {
		// All photos in one call share the same created_at seconds and base millis; the photo time
		// is divided by 1000 before it becomes the taken time, while the video path passes getTime
		// unchanged.
		List<YuerPublishModel> publishModels = new ArrayList<>();
		if (models != null && models.size() > 0) {
			long userId = getUserId2();
			String babyId = getActiveBabyIdString();
			String babyName = getBabyNickname();
			int size = models.size();
			long date = BabyTimeUtil.currentUtcSeconds();
			long createAt = Calendar.getInstance().getTimeInMillis();
			for (int i = 0; i < size; i++) {
				PhotoModel model = models.get(i),photoModel = model;
				YuerPublishModel yuerPublishModel = createPublishModel(userId, babyId, babyName,photoModel.Url, photoModel.UrlThumbnail, photoModel.getTime() / 1000, isDraft);
				// Adding the index keeps names distinct within a batch: base millis 1000 gives
				// 1000, 1001 and 1002 for three photos.
				yuerPublishModel.setStrFileName(FileUploadUrlUtil.buildUploadPath(babyId, photoModel.Url, "baby_android_new_", createAt + i));
				yuerPublishModel.setCreated_at(String.valueOf(date));
				publishModels.add(yuerPublishModel);
			}
		}
		return publishModels;
	}

	/**
	 * 把选择的视频构造发表的model
	 *
	 * @param isDraft 是否保存为草稿
	 */
	public List<YuerPublishModel> buildVideoPublishModels(List<? extends PhotoModel> models, boolean isDraft) {
		// The controller's stored record for the id is preferred, since it carries the user's
		// trim; otherwise the passed model is used with its end set to the full source duration.
		List<YuerPublishModel> publishModels = new ArrayList<>();
		if (models != null && models.size() > 0) {
			long createAt = Calendar.getInstance().getTimeInMillis();
			for (int i = 0; i < models.size(); i++) {
				VideoChooseModel model = (VideoChooseModel) VideoChooseController.getInstance().getById(models.get(i).Id);
				if (model == null) {
					model = (VideoChooseModel) models.get(i);
					model.setEnd_time(model.getSrcDuration());
				}
				YuerPublishModel yuerPublishModel = createPublishModel(getUserId2(), getActiveBabyIdString(), getBabyNickname(), model.Url, model.UrlThumbnail, model.getTime(), isDraft);
				// The name gets an ".mp4" ending plus the clip's width and height, and type 1
				// marks the record as video for toTimeLineModel and saveTimelineImages.
				yuerPublishModel.setStrFileName(FileUploadUrlUtil.buildBabyFileName(".mp4", getActiveBabyIdString(), createAt + i, model.getWidth(), model.getHeight()));
				yuerPublishModel.setType(1);
				yuerPublishModel.setVideo_time(model.getVideo_time());
				// Unlike the photo path, created_at is read per item here, so a batch can span two
				// second values.
				yuerPublishModel.setCreated_at(String.valueOf(BabyTimeUtil.currentUtcSeconds()));
				yuerPublishModel.setStart_time(model.getStart_time());
				yuerPublishModel.setEnd_time(model.getEnd_time());
				publishModels.add(yuerPublishModel);
			}
		}
		return publishModels;
	}

	/**
	 * 根据本地文件构造一个待发布的model
	 */
	public YuerPublishModel createPublishModel(final long userId, final String babyId,
										 final String babyName, final String originPath, final String thumPath,
										 final long taken_at, final boolean isDraft) {
		// The same nanoTime value becomes both upTime and vid; needSync starts at 0 and status
		// follows isDraft as 4 or 1.
		YuerPublishModel model = new YuerPublishModel();

		model.setStrFilePathName(originPath);
		try {
			// Any exception here, such as a null path, is ignored and the file size keeps its
			// default.
			model.setFile_size(new File(originPath).length());
		} catch (Exception e) {
		}
		model.setThumbUrl(thumPath);
		long upTime = BabyTimeUtil.nanoTime();
		model.setUpTime(upTime);
		model.setVid(upTime);
		model.setTime(taken_at);
		if (isDraft) {
			model.setStatus(4);
		} else {
			model.setStatus(1);
		}
		model.setBabyName(babyName);
		model.setBaby_id(babyId);
		model.setNeedSync(0);
		model.setUserId(userId);
		return model;
	}

	/**
	 * 构建线上孕照发布的时间轴的model
	 */
	public List<YuerPublishModel> buildHuCaiPublishModels(List<HuCaiPhotoModel> list, String order_id, boolean isDraft) {

		// Uses the own baby rather than the active baby, and keeps only the first photo for each
		// local path.
		List<YuerPublishModel> models = new ArrayList<>();
		if (list != null && list.size() > 0) {
			long userId = getUserId2();
			String babyId = getOwnBabyIdString();
			String babyName = getOwnBabyInfoDO2().getNickname();

			long uploadTime = Calendar.getInstance().getTimeInMillis();
			long createAt = BabyTimeUtil.currentUtcSeconds();
			//按本地路径去重
			Set<String> pathSet = new HashSet<>();
			for (int i = 0, size = list.size(); i < size; i++) {
				HuCaiPhotoModel huCaiPhotoModel = list.get(i);
				if (!pathSet.contains(huCaiPhotoModel.getLocal_file_path())) {
					YuerPublishModel yuerPublishModel = createPublishModel(userId, babyId, babyName, huCaiPhotoModel.getLocal_file_path(), huCaiPhotoModel.getLocal_thumb_path(), huCaiPhotoModel.getTaken_at(), isDraft);
					// The index comes from the full list, so a skipped duplicate leaves a gap:
					// base 500 with a duplicate at index 1 gives names from 500 and 502.
					yuerPublishModel.setStrFileName(FileUploadUrlUtil.buildUploadPath(babyId, huCaiPhotoModel.getLocal_file_path(), "baby_android_new_", uploadTime + i));
					yuerPublishModel.setOrder_id(order_id);
					yuerPublishModel.setCreated_at(String.valueOf(createAt));
					models.add(yuerPublishModel);
					pathSet.add(huCaiPhotoModel.getLocal_file_path());
				}
			}
		}
		return models;
	}

	/**
	 * 保存发布图片model
	 *
	 * @param list 待保存的列表
	 * @return 影响行数
	 */
	public int savePublishModels(final List<YuerPublishModel> list) {
		return timeAxisPublishManager.saveYuerPublishes(list);
	}

	/**
	 * 获取某一张图片的上传状态
	 *
	 * @param localPath 图片的路径
	 * @return 图片上传的状态，无数据时，返回 -1
	 */
	public int getPublishStatus(final long userId, final String localPath) {
		// No record gives -1; status 2 with needSync 1 is reported as 3; any other record reports
		// its stored status, so status 2 with needSync 0 stays 2.
		YuerPublishModel model = findPublishModel(userId, getActiveBabyId2(), localPath);
		return model != null ? (model.getStatus() == 2 && model.getNeedSync() == 1) ? 3 : model.getStatus() : -1;
	}

	/**
	 * Falls back to the transcode cache: for "/a/b/c.mp4" it looks up Transcoder.CACHE_DIR plus
	 * "c.mp4"; a path with no slash is appended whole.
	 */
	public int getPublishStatusWithTranscode(final long userId, final String localPath) {
		YuerPublishModel model = findPublishModel(userId, getActiveBabyId2(), localPath);
		if (model == null) {
			model = findPublishModel(userId, getActiveBabyId2(), Transcoder.CACHE_DIR + localPath.substring(localPath.lastIndexOf("/") + 1));
		}
		return model != null ? (model.getStatus() == 2 && model.getNeedSync() == 1) ? 3 : model.getStatus() : -1;
	}

	public YuerPublishModel findPublishModel(final long userId, final int babyId, final String localPath) {
		return timeAxisPublishManager.queryYuerByBabyAndPath(userId, babyId, localPath);
	}

	/**
	 * model is null when there are no photos or loading failed; isPartial marks the early chunk
	 * sent for large lists.
	 */
	public static class GetPhotoListEvent {
		public LocalPhotoTotalModel model;
		public boolean isPartial;
		/** 表示列表是否超过200条 */
		public boolean isLargeList;
		
		public GetPhotoListEvent(LocalPhotoTotalModel model, boolean isPartial, boolean isLargeList) {
			this.model = model;
			this.isPartial = isPartial;
			this.isLargeList = isLargeList;
		}
	}

	/**
	 * When the cached list is empty the controller reloads photos and groups them in the listener
	 * callback; an exception from loadPhotos posts an empty event instead.
	 */
	public void loadPhotoList(final boolean updateUploadStatus) {
		submitNetworkTask("getPhotoListEventRequest", new HttpRunnable() {
			@Override
			public void run() {
				List<PhotoModel> list = PhotoController.getInstance(BabyApplication.getContext()).getAllPhotos();

				if (list == null || list.size() == 0) {
					//本地库没有时重新遍历图片列表
					try {
						PhotoController.getInstance(BabyApplication.getContext()).loadPhotos(new PhotoController.OnResultListener() {

							@Override
							public void onResult() {
								List<PhotoModel> photoList = PhotoController.getInstance(BabyApplication.getContext()).getAllPhotos();
								groupPhotosIntoSections(photoList, true, updateUploadStatus);
							}
						});
					} catch (Exception e) {
						EventBus.getDefault().post(new GetPhotoListEvent(null, false, false));
					}
				} else {
					groupPhotosIntoSections(list, true, updateUploadStatus);
				}
			}
		});
	}

	/**
	 * Sorts the list, opens a new section at each new getChinaTime value, collects each section's
	 * photos in allMap, records each date's grid position, and posts the result, in two parts when
	 * the list exceeds 200.
	 */
	private <T extends PhotoModel> void groupPhotosIntoSections(List<T> list, boolean saveSectionIndex, boolean updateUploadStatus) {
		if (list == null || list.size() == 0) {//没有图片
			EventBus.getDefault().post(new GetPhotoListEvent(null, false, false));
			return;
		}

		HashMap<Integer, List<PhotoModel>> allMap = new HashMap<>();
		long userId = getUserId2();
		sectionIndex = 1;
		int currentSectionIndex = 0;
		Collections.sort(list, new BabyUIUtil.PhotoModelComparator());
		Map<String, Integer> sectionmap = new HashMap<>();

		SparseIntArray timeFulSectionIndex = new SparseIntArray();

		int lastSectionPosition = 0;
		boolean isLargePhotoDataList = list.size() > 200;
		int currentDiffCount = 0;
		HashMap<String, Integer> datePosition = new HashMap<>();

		for (int i = 0, size = list.size(); i < size; i++) {
			PhotoModel model = list.get(i);
			String timezoneTime = model.getChinaTime();
			// With updateUploadStatus each photo costs one publish record lookup through
			// getPublishStatus.
			if (updateUploadStatus) model.setStatus(getPublishStatus(userId, model.Url));

			// The padding fills the last row of the previous section: with columnCount 4, a
			// section of 5 photos gives difference 5, remainder 1, padding 3, so 8 cells.
			if (!sectionmap.containsKey(timezoneTime)) {
				int position = 0;
				int difference = i - lastSectionPosition;
				//补齐上一分组最后一行的空位
				if ((difference % columnCount) == 0) {
					position = 0;
				} else if ((difference % columnCount) == 1) {
					position = columnCount - 1;
				} else if ((difference % columnCount) == 2) {
					position = columnCount - 2;
				} else {
					position = columnCount - 3;
				}
				currentDiffCount = currentDiffCount + difference + position;
				// (i - i) is 0, so the value is the padded photo cells so far plus one full row
				// per section; with columnCount 4, date one gets 4 and, after 5 photos, date two
				// gets 8 + 2*4 = 16.
				datePosition.put(timezoneTime, (i - i) + currentDiffCount + sectionIndex * columnCount);
				model.setSection(sectionIndex);
				sectionmap.put(timezoneTime, sectionIndex);
				timeFulSectionIndex.put(sectionIndex, i);
				List<PhotoModel> para = new ArrayList<>();
				para.add(model);
				allMap.put(sectionIndex, para);
				currentSectionIndex = sectionIndex;
				sectionIndex++;

				lastSectionPosition = i;
			} else {
				model.setSection(sectionmap.get(timezoneTime));
				if (allMap.containsKey(currentSectionIndex)) {
					allMap.get(currentSectionIndex).add(model);
				}
			}

			// For more than 200 photos, one partial event goes out at index 100 with photos 0 to
			// 99 and the sections found so far; the final event then carries photos from 100 on
			// with all sections.
			if (isLargePhotoDataList && i == 100) {
				LocalPhotoTotalModel photoTotalModel = new LocalPhotoTotalModel();
				photoTotalModel.getmIndexList().addAll(list.subList(0, 100));
				photoTotalModel.getAllMap().putAll(allMap);
				EventBus.getDefault().post(new GetPhotoListEvent(photoTotalModel, true, false));
			}
		}
		// Only full loads save positions; bucket loads pass false and leave the stored positions
		// as they were.
		if (saveSectionIndex) saveDateIndex(datePosition);

		LocalPhotoTotalModel photoTotalModel = new LocalPhotoTotalModel();
		if (isLargePhotoDataList) {
			photoTotalModel.getmIndexList().addAll(list.subList(100, list.size()));
		} else {
			photoTotalModel.getmIndexList().addAll(list);
		}
		photoTotalModel.getAllMap().putAll(allMap);

		EventBus.getDefault().post(new GetPhotoListEvent(photoTotalModel, false, isLargePhotoDataList));
	}

	/**
	 * Runs on the caller's thread, since it reads the controller directly.
	 */
	public int getPhotoCount(long bucketId) {
		return getPhotosByBucket(bucketId).size();
	}

	public void loadPhotoListByBucket(final long bucketId, final boolean updateUploadStatus) {
		submitNetworkTask("getPhotoListEventRequest", new HttpRunnable() {
			@Override
			public void run() {
				List<PhotoModel> photoList = getPhotosByBucket(bucketId);
				groupPhotosIntoSections(photoList, false, updateUploadStatus);
			}
		});
	}

	private List<PhotoModel> getPhotosByBucket(long bucketId) {
		return bucketId == this.allBucketId || bucketId == PhotoController.DEFAULT_BUCKET_ID ?  PhotoController.getInstance(BabyApplication.getContext()).getAllPhotos() : PhotoController.getInstance(BabyApplication.getContext()).getBucketPhotos(bucketId);
	}

	/**
	 * All temp rows are deleted first, so only the latest grouping's positions remain.
	 */
	private void saveDateIndex(HashMap<String, Integer> map) {
		timeAxisPublishManager.deleteAllTempPhotos();
		timeAxisPublishManager.saveTempPhotoPositions(map);
	}

	@Override
	public List<BucketModel> getBucketList() {
		return PhotoController.getInstance(BabyApplication.getContext()).getBuckets();
	}

	public List<PhotoModel> getMediaList(boolean isVideo) {
		return isVideo ? VideoChooseController.getInstance().getSelectedList() : PhotoController.getInstance(BabyApplication.getContext()).getSelectedPhotos();
	}

	public static class DelePublishingModeEvent {
		public boolean enabled = false;

		public DelePublishingModeEvent(boolean isPhotoDeleluteMode) {
			this.enabled = isPhotoDeleluteMode;
		}
	}

	/**
	 * Sorts events by day with the latest first: days 10 and 20 give compare(10, 20) = 1, so 20
	 * comes first; the sign is returned because the long difference cannot be returned as an int.
	 */
	public class TimeAxisComparator implements Comparator {

		@Override
		public int compare(Object arg0, Object arg1) {
			return compareByDay((TimeAxisModel) arg0, (TimeAxisModel) arg1);
		}

		public int compareByDay(TimeAxisModel arg0, TimeAxisModel arg1) {
			long flag = arg1.getDay() - arg0.getDay();
			if (flag > 0) {
				return 1;
			} else if (flag < 0) {
				return -1;
			}
			return 0;
		}
	}

	/**
	 * 把List<YuerPublishModel>转化成List<TimeAxisModel>
	 *
	 * @param group_by_date 是否按日期分组
	 */
	public List<TimeAxisModel> groupToTimeAxisModels(List<YuerPublishModel> publishModels, boolean group_by_date) {
		// Returns null for a null or empty list; otherwise it groups records by date key, builds
		// one event per key and sorts the events latest day first.
		Map<String, List<TimeLineModel>> timelineMap = new HashMap<>();
		Map<String, List<YuerPublishModel>> publishModelMap = new HashMap<>();
		List<TimeAxisModel> models = null;
		String babyId = getActiveBabyIdString();
		int identityId = getIdentityId();
		String identityName = getIdentityName();

		if (publishModels != null && publishModels.size() > 0) {
			models = new ArrayList<>();
			int size = publishModels.size();
			// created_at, type and baby id come from the first record and apply to every event,
			// and identity comes from that baby's info when found.
			String created_at = publishModels.get(0).getCreated_at();
			int type = publishModels.get(0).getType();
			babyId = publishModels.get(0).getBaby_id();

			BabyInfoDO babyInfoDO = getBabyInfo2(Integer.valueOf(publishModels.get(0).getBaby_id()));
			if (babyInfoDO != null) {
				identityId = babyInfoDO.getIdentity_id();
				identityName = babyInfoDO.getIdentity_name();
			}
			String key;
			for (int j = 0; j < size; j++) {
				YuerPublishModel yuerPublish = publishModels.get(j);
				// Each timeline gets a random id from -(Integer.MAX_VALUE - 1) to 0.
				TimeLineModel timelineModel = toTimeLineModel(yuerPublish, new Random().nextInt(Integer.MAX_VALUE) * -1, identityId, identityName);

				// toTimeLineModel sets baby_taken_time from formatChineseDate of taken_at, so both
				// key choices yield the same date text that parseChineseDate reads below.
				if (group_by_date) {
					key = BabyTimeUtil.formatChineseDate(timelineModel.getTaken_at());//按日期分组
				} else {
					key = timelineModel.getBaby_taken_time();//按宝宝拍摄时间分组
				}

				if (timelineMap.get(key) == null) {
					timelineMap.put(key, new ArrayList<TimeLineModel>());
				}
				timelineMap.get(key).add(timelineModel);

				if (publishModelMap.get(key) == null) {
					publishModelMap.put(key, new ArrayList<YuerPublishModel>());
				}
				publishModelMap.get(key).add(yuerPublish);
			}

			Set<String> dateSet = timelineMap.keySet();

			// HashMap key order is unspecified, so this order only affects which index each event
			// id gets; the final sort sets the returned order.
			List<String> dateList = new ArrayList<>(dateSet);
			Collections.reverse(dateList);
			int i = 0;
			for (String day : dateList) {
				// Event ids are the negated current seconds plus the index, e.g. 1000 seconds
				// gives -1000, -999 and so on, distinct within one call.
				long event_id = BabyTimeUtil.currentUtcSeconds() * -1 + i;
				String unique_key = "android" + BabyTimeUtil.nanoTime() + i;

				TimeAxisModel model = new TimeAxisModel();
				model.setEvent_id(event_id);
				model.setUnique_key(unique_key);
				model.setUserId(getUserId2());
				model.setBaby_id(babyId);
				model.setDay(BabyTimeUtil.parseChineseDate(day));
				model.setEvent_user(getUserId2());
				model.setShow_type(0);
				model.setNeedSync(1);
				model.setIdentity_id(identityId);
				model.setIdentity_name(identityName);
				model.setTimelines(timelineMap.get(day));
				// The event id is written back to the timelines and the publish records so the
				// rows saved later link to this event.
				for (TimeLineModel timeLineModel : model.getTimelines()) {
					timeLineModel.setEvent_id(event_id);
				}
				for (YuerPublishModel yuerPublishModel : publishModelMap.get(day)) {
					yuerPublishModel.setEvent_id(event_id);
				}
				model.setTimeline_count(timelineMap.get(day).size());

				model.setCreated_at(created_at);
				model.setType(type);
				models.add(model);
				i++;
			}
		}

		if (models != null) {
			Collections.sort(models, new TimeAxisComparator());
		}

		return models;
	}

	/**
	 * Maps one publish record to a timeline: the picture url is the thumbnail or, when that is
	 * empty, the file path; type 1 video also gets a full video url and an http url from the jpg
	 * form of the file name.
	 */
	public TimeLineModel toTimeLineModel(YuerPublishModel publishModel, int key, int identityId, String identityName) {
		TimeLineModel model = new TimeLineModel();
		model.setId(key);
		model.setUserId(publishModel.getUserId());
		model.setBaby_id(String.valueOf(publishModel.getBaby_id()));
		model.setVid(publishModel.getVid());
		model.setIdentity_id(identityId);
		model.setIdentity_name(identityName);
		model.setTaken_at(publishModel.getTime());
		model.setNeedSync(1);
		model.setTaken_date(String.valueOf(BabyTimeUtil.truncateToDay(publishModel.getTime())));
		model.setCreated_at(publishModel.getCreated_at());
		model.setStartTime(publishModel.getStart_time());
		model.setEndTime(publishModel.getEnd_time());
		
		model.setType(publishModel.getType());
        model.setOrder_id(publishModel.getOrder_id());
		if (publishModel.getType() == 1) {
			model.setVideo_time(publishModel.getVideo_time());
			model.setVideo_url(FileUploadUrlUtil.toFullUrl(publishModel.getStrFileName()));
		}

		// updated_at and taken_at both take the record's time, and taken_date is that time
		// truncated to the day.
		model.setUpdated_at(String.valueOf(publishModel.getTime()));
		if (StringUtil.isEmpty(publishModel.getThumbUrl())) {
			model.setPicture_url(publishModel.getStrFilePathName());
		} else {
			model.setPicture_url(publishModel.getThumbUrl());
		}
		model.setLocal_url(publishModel.getStrFilePathName());
		if (publishModel.getType() == 1) {
			model.setHttpUrl(FileUploadUrlUtil.toFullUrl(FileUploadUrlUtil.toJpgPath(publishModel.getStrFileName())));
		} else {
			model.setHttpUrl(FileUploadUrlUtil.toFullUrl(publishModel.getStrFileName()));
		}
		model.setBaby_taken_time(BabyTimeUtil.formatChineseDate(model.getTaken_at()));
		return model;
	}

	/**
	 * Sends one video trim statistics record; size_after and video_time_after are sent as "" when
	 * not positive, and is_success as "1" or "0".
	 */
	public void reportVideoCropStatistics(final long created_at, final long taken_date, final long size_before,
										  final long size_after, final long video_time_before, final long video_time_after, final boolean is_success) {
		submitNetworkTask("statisticsVieoCrop", new HttpRunnable() {
			@Override
			public void run() {
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("new_baby_id", getActiveBabyIdString());
					jsonObj.put("created_at", String.valueOf(created_at));
					jsonObj.put("taken_date", String.valueOf(taken_date));
					jsonObj.put("size_before", String.valueOf(size_before));
					jsonObj.put("size_after", size_after > 0 ? String.valueOf(size_after) : "");
					jsonObj.put("video_time_before", String.valueOf(video_time_before));
					jsonObj.put("video_time_after", video_time_after > 0 ? String.valueOf(video_time_after) : "");
					jsonObj.put("is_success", is_success ? "1" : "0");

					JsonRequestParams params = new JsonRequestParams(jsonObj.toString(), null);
					VelmefenProtocol protocol = (VelmefenProtocol) manager.getHttpBizProtocol();
					// The uid header carries the current user id on the protocol taken from the
					// manager.
					protocol.addHead("uid", String.valueOf(getUserId2()));
					HttpBizProtocol httpProtocol = CompatParams.wrapProtocol(params, protocol, API.POST_STATISTICS_VIDEO.getMethod());

					// The response is not read, and the exceptions below are only printed, so
					// nothing is reported back.
					BabyManager.requestWithoutParse(getHttpHelper(), API.POST_STATISTICS_VIDEO.getUrl(), API.POST_STATISTICS_VIDEO.getMethod(), httpProtocol, params);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (HttpException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 孕期从相机保存是否弹过发布隐私设置提示.
	 * @return boolean
	 */
	public boolean hasSeenPregnancyPrivilegeTip() {
		// The key joins the prefix, the user id and the own baby id, so the flag is kept per user
		// and own baby.
		return FileStoreProxy.getBoolean(PREGNANCY_PUBLISH_PRIVILEGE_TIP+getUserId2()+getOwnBabyInfoDO2().getId(), false);
	}
	
	/**
	 * 孕期从相机保存发布隐私设置提示已经弹过
	 */
	public void markPregnancyPrivilegeTipShown() {
		// Uses the same key as hasSeenPregnancyPrivilegeTip, so after this call that method
		// returns true.
		FileStoreProxy.setBoolean(PREGNANCY_PUBLISH_PRIVILEGE_TIP+getUserId2()+getOwnBabyInfoDO2().getId(), true);
	}
	
	/**
	 * 妈咪版从相机保存是否弹过发布隐私设置提示.
	 * @return boolean
	 */
	public boolean hasSeenMotherPrivilegeTip() {
		return FileStoreProxy.getBoolean(MOTHER_PUBLISH_PRIVILEGE_TIP+getUserId2()+getOwnBabyInfoDO2().getId(), false);
	}
	
	/**
	 * 妈咪发布隐私设置提示已经弹过
	 */
	public void markMotherPrivilegeTipShown() {
		// Uses the same key as hasSeenMotherPrivilegeTip, so after this call that method returns
		// true.
		FileStoreProxy.setBoolean(MOTHER_PUBLISH_PRIVILEGE_TIP+getUserId2()+getOwnBabyInfoDO2().getId(), true);
	}

	/**
	 * Mirrors loadPhotoList for videos, including the reload callback, and groups them through the
	 * same section logic and event type.
	 */
	public void loadVideoList(final boolean updateUploadStatus) {
		submitNetworkTask("getPhotoListEventRequest", new HttpRunnable() {
			@Override
			public void run() {
				List<VideoChooseModel> list = VideoChooseController.getInstance(BabyApplication.getContext()).getVideoList();

				if (list == null || list.size() == 0) {
					//本地库没有时重新遍历视频列表
					try {
						VideoChooseController.getInstance(BabyApplication.getContext()).loadVideos(new VideoChooseController.OnResultListener() {

							@Override
							public void onLoaded() {
								List<VideoChooseModel> videoList = VideoChooseController.getInstance(BabyApplication.getContext()).getVideoList();
								groupPhotosIntoSections(videoList, true, updateUploadStatus);
							}
						});
					} catch (Exception e) {
						EventBus.getDefault().post(new GetPhotoListEvent(null, false, false));
					}
				} else {
					groupPhotosIntoSections(list, true, updateUploadStatus);
				}
			}
		});
	}

	public boolean hasHuCaiPhotos() {
		List<HuCaiPhotoModel> huCaiPhotoModels = manager.queryHuCaiPhotos(getUserId2(), String.valueOf(getOwnBabyInfoDO2().getId()));
		return huCaiPhotoModels != null && huCaiPhotoModels.size() > 0;
	}

    public void uploadHuCaiPhotos(){
        submitLocalTask("upLoadHuCaiPhoto", new Runnable() {
            @Override
            public void run() {
                // Only unpaid photos are sent; photos whose order has no saved bill are deleted
                // from storage and dropped first.
                List<HuCaiPhotoModel> huCaiPhotoModels = manager.queryUnpaidHuCaiPhotos(getUserId2(), String.valueOf(getOwnBabyInfoDO2().getId()));
                if (huCaiPhotoModels == null || huCaiPhotoModels.size() == 0) {
                    return;
                }

                //过滤掉未保存订单的pic
                for (int i = 0; i < huCaiPhotoModels.size(); ) {
                    if (!manager.hasHuCaiBill(getUserId2(), getOwnBabyIdString(), huCaiPhotoModels.get(i).getOrder_id())) {
                        manager.deleteHuCaiPhoto(getUserId2(), getOwnBabyIdString(), huCaiPhotoModels.get(i).getVid());
                        huCaiPhotoModels.remove(i);
                    } else {
                        i++;
                    }
                }

                BabyFileUploadUtil.getInstance(BabyApplication.getContext()).startHuCaiUpload(huCaiPhotoModels, new BabyFileUploadUtil.HuCaiUploadListener() {
                    @Override
                    public void onProgress(HuCaiPhotoModel model, int pos) {
                    }

                    @Override
                    public void onFail(HuCaiPhotoModel model, String code, String msg) {
                        // A failed upload is stored as status 1 and a finished one as status 2.
                        model.setStatus(1);
                        manager.updateHuCaiPhotoStatus(getUserId2(), String.valueOf(getOwnBabyInfoDO2().getId()), model);
                    }

                    @Override
                    public void onUploaded(HuCaiPhotoModel model) {
                        model.setStatus(2);
                        manager.updateHuCaiPhotoStatus(getUserId2(), String.valueOf(getOwnBabyInfoDO2().getId()), model);
                    }
                });
            }
        });
    }

    public void uploadHuCaiBill(final String order_id) {
        submitNetworkTask("postHuCaiBill", new HttpRunnable() {
            @Override
            public void run() {
                int code = -1;
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("order_id", order_id);
                    LogUtils.log("UploadUtil", "upload bill order_id:" + order_id);
                    HttpResult result = manager.requestWithoutParse(getHttpHelper(), API.HU_CAI_PHOTO_UP_STATUS.getUrl(), API.HU_CAI_PHOTO_UP_STATUS.getMethod(), new RequestParams(params));
                    // code is read only from a successful result; any failure or parse error
                    // leaves -1, and only the log line runs.
                    if (result != null && result.isSuccess()) {
                        JSONObject object = new JSONObject(result.getResult().toString());
                        code = object.getInt("code");
                        // The message is read and discarded; if the key is missing the exception
                        // comes after code is set, so a code of 0 still counts.
                        object.getString("message");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On code 0 the order row is deleted and the timeline upload starts; any other
                // code keeps the order for a later attempt.
                if (code == 0) {
                    //更新bill状态
                    manager.deleteHuCaiOrder(getUserId2(), String.valueOf(getOwnBabyInfoDO2().getId()), order_id);
                    //开始上传时间轴
                    startTimelineUpload();
                }
                LogUtils.log("UploadUtil", "upload bill result; code:" + code + "; order_id:" + order_id);
            }
        });
    }

    public void syncHuCaiPhotos(final String orderId, final List<HuCaiPhotoModel> huCaiPhotoModels) {
        submitLocalTask("syncHuCaiPhoto", new Runnable(){

            @Override
            public void run() {
                // Builds draft records, groups them by baby_taken_time, sets rule 1 only in role
                // mode 1 while the own baby is active, then saves as a draft with is_src true and
                // clears the photo selection.
                List<YuerPublishModel> models=buildHuCaiPublishModels(huCaiPhotoModels, orderId, true);
                List<TimeAxisModel> timeAxisModels = groupToTimeAxisModels(models, false);
                for (TimeAxisModel timeAxisModel : timeAxisModels) {
                    timeAxisModel.setRule((getRoleMode2()==1 && isOwnActiveBaby())?1:0);
                }
                saveAndPublishEvents(true,models,timeAxisModels,true,false);
            }
        });
    }

    public List<HuCaiBillModel> getHuCaiBills() {
        return manager.queryHuCaiBills(getUserId2(), getOwnBabyIdString());
    }

    public void markHuCaiBillUploaded(String orderId){
        manager.deleteHuCaiOrder(getUserId2(), getOwnBabyIdString(), orderId);
    }

    public int getHuCaiStatus(String orderId){
        // Returns the photo count that countHuCaiPhotos gives for the order, not a status code.
        return manager.countHuCaiPhotos(getUserId2(), String.valueOf(getOwnBabyInfoDO2().getId()), orderId);
    }
}
