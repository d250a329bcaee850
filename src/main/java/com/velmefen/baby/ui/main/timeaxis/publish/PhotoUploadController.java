/*
 * Loads, stamps and deletes the current user's photo-publish records through the inherited
 * timeAxisPublishManager. getUnsyncModelsTask hands a job to sendRequest that splits records by
 * status and posts the groups on the default EventBus as a LoadPicEven. prepareModels marks new
 * records as pending or syncing before saving them. deleteModels wipes a baby's records, drafts
 * and pictures, then posts a deletion event.
 */
package com.velmefen.baby.ui.main.timeaxis.publish;

import com.velmefen.baby.ui.main.timeaxis.common.TimeAxisCommonController;

import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PhotoUploadController extends TimeAxisCommonController {
	
	/**
	 * Posted once per run of the getUnsyncModelsTask job. Its lists are new on each run and may be
	 * empty, but are never null.
	 */
	public static class LoadPicEven {
		public List<YuerPublishModel> pendingModels;
		public List<YuerPublishModel> failedModels;
		public List<YuerPublishModel> syncingModels;
		public int resultCode;// 0:默认 ; 1:上传中的队列为空,存在上传失败 ; 2:上传中的队列为空,且存在状态为4的记录

		public LoadPicEven(List<YuerPublishModel> pendingModels,
				List<YuerPublishModel> failedModels,
				List<YuerPublishModel> syncingModels,int resultCode) {
			this.pendingModels = pendingModels;
			this.failedModels = failedModels;
			this.syncingModels = syncingModels;
			this.resultCode = resultCode;
		}
	}

	
	@Inject
	public PhotoUploadController(){
		
	}
	
	public List<YuerPublishModel> getModelsByUser(long user_id){
		List<YuerPublishModel> models = timeAxisPublishManager.getPublishModels(user_id);
		return models;
	}
	
	public void getUnsyncModelsTask(){
		sendRequest("getAllLoadPicListForSort",new HttpRunnable() {
			@Override
			public void run() {
				List<YuerPublishModel> modelsAll = getModelsByUser(getJumpId());
				List<YuerPublishModel> pendingModels = new ArrayList<YuerPublishModel>();
				List<YuerPublishModel> failedModels = new ArrayList<YuerPublishModel>();
				List<YuerPublishModel> syncingModels = new ArrayList<YuerPublishModel>();
				if (modelsAll != null) {
					for (int i = 0; i < modelsAll.size(); i++) {
						// Status 1 goes to pending, 0 to failed and 4 to syncing; any other status
						// is left out of all three lists.
						if(modelsAll.get(i).getStatus() == 1){ 
							pendingModels.add(modelsAll.get(i));
						}else if(modelsAll.get(i).getStatus() == 0){ 
							failedModels.add(modelsAll.get(i));
						}else if(modelsAll.get(i).getStatus() == 4){ 
							syncingModels.add(modelsAll.get(i));
						}
					}
				}
				// Syncing outranks failed: with no pending records, two status-4 records and three
				// status-0 records, resultCode is 2. Any pending record keeps it at 0.
				int resultCode = 0;
				if(pendingModels.size() <= 0){
					if(syncingModels.size() > 0){
						resultCode = 2;
					}else if(failedModels.size() > 0){
						resultCode = 1;
					}
				}
				EventBus.getDefault().post(new LoadPicEven(pendingModels, failedModels, syncingModels,resultCode));
			}
		});
	}
	
	/**
	 * Uses the id from getJumpId as the owner.
	 */
	public List<YuerPublishModel> prepareModels(List<YuerPublishModel> list,boolean isImgLocal){
		return prepareModelsForUser(list,getJumpId(), isImgLocal);
	}
	
	public List<YuerPublishModel> prepareModelsForUser(List<YuerPublishModel> list,long user_id,boolean isImgLocal){
		List<YuerPublishModel> returnList = new ArrayList<YuerPublishModel>();
		if(list != null && list.size() > 0){
			int size = list.size();
			for(int i=0;i<size;i++){
				YuerPublishModel model = list.get(i);
				// Each input model is changed in place and saved, so the returned list holds the
				// same objects; a null or empty input gives an empty list.
				model.setUserId(user_id);
				if(isImgLocal){
					// Local images start at status 4 and others at 1, the two states
					// getUnsyncModelsTask sorts into syncing and pending.
					model.setStatus(4);
				}else{
					model.setStatus(1);
				}
				model.setNeedSync(0);
				timeAxisPublishManager.savePublishModel(model);
				returnList.add(model);
			}
		}
		return returnList;
	}
	
	public void deleteModels(long baby_id, long user_id){
		timeAxisPublishManager.deletePublishModels(baby_id, user_id);
		timeAxisPublishManager.deletePublishDrafts(baby_id, user_id);
		timeAxisPublishManager.deletePublishPictures(baby_id, user_id);
		// Posted only after all three deletions have run.
		EventBus.getDefault().post(new TimeAxisPublishController.DelePublishingModeEvent(true));
	}
	
	public List<YuerPublishModel> getUnsyncModels(){
		List<YuerPublishModel> models = timeAxisPublishManager.getUnsyncModels(getJumpId());
		return models;
	}
}
