/*
 * Requests a countdown ad for a video tab view through CRController and later posts that view's
 * inventory statistic. Both methods key their data by the view's hashCode, so the statistic posted
 * by onComplete carries the same local key as the request.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.event.VideoTabEvent;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.tabvideo.AdVideoCountDownView;
import com.oblatia.framework.common.AppId;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class VideoCountDownManager  extends  BaseManager{

	public VideoCountDownManager(Context context) {
		super(context);
	}

	/**
	 * 去获取倒计时广告
	 * @param context
	 * @param adVideoCountDownView　view
	 */
	public void  requestCountDownAd(Context context,CR_ID id,final CR_ID ad_pos,final AdVideoCountDownView adVideoCountDownView){
		// Only app ids of 1 or less go on; above that, neither the event nor the request is sent.
		if (AppId.getAppId() > 1)
			return;
		EventBus.getDefault().post(new VideoTabEvent(2,0));
		// Views carrying a nonzero news id call putCache before any request decision.
		if(adVideoCountDownView!=null&&adVideoCountDownView.getNewsId()!=0){
			adVideoCountDownView.putCache();
		}
		if(adVideoCountDownView!=null){
			LogUtils.d("AdVideoCountDownView",adVideoCountDownView.getNewsId()+".......>"+adVideoCountDownView.isShowed()+".....>"+adVideoCountDownView.isRequested());
		}
		// A request is sent only for a view that wants an ad and has neither shown nor requested
		// one.
		if(adVideoCountDownView != null && !adVideoCountDownView.isShowed() && !adVideoCountDownView.isRequested() && adVideoCountDownView.isGetAd()){
			CRBaseReqInfo info = CRBaseReqInfo.newBuilder().withCr_id(id).withAd_pos(ad_pos).withLocalKucunKey(adVideoCountDownView.hashCode()).build();
			CRRequestConfig config = new CRRequestConfig(info);
			config.setRefereshCountDown(true);
			CRController.getInstance().requestQuavolixAD(config,new OnCrListener(){
				@Override
				public void onFail(String errorMsg) {
					// A failed request marks the view as unable to show an ad, and requested stays
					// false.
					adVideoCountDownView.setCanShowAd(false);
				}
				@Override
				public void onComplete(HashMap<Integer, List<CRModel>> crModelList) {
					// Only the first model under ad_pos is used; an empty or missing list leaves
					// the view unrequested, so a later call can try again.
					List<CRModel> list = crModelList.get(ad_pos.value());
					if(list!=null&&list.size()>0){
						adVideoCountDownView.setRequested(true);
						adVideoCountDownView.initData(list.get(0));
					}
				}
			});
		}
	}


	/**
	 * 补入库链
	 */
	public void onComplete(AdVideoCountDownView adVideoCountDownView) {
		if (adVideoCountDownView != null) {
			// Posts at most once per view, since setUploadKuCun(true) blocks later calls; the
			// ordinal falls back to 0 when the view has no model, and the position model is set to
			// skip the cache.
			if (!adVideoCountDownView.isUploadKuCun() && adVideoCountDownView.isGetAd()) {
				int ordinal = 0;
				if (adVideoCountDownView.mCRModel != null) {
					ordinal = adVideoCountDownView.mCRModel.ordinal;
				}
				CRPositionModel crPositionModel = CRPositionModel.newBuilder()
						.withPage_id(adVideoCountDownView.getCr_id().value())
						.withPos_id(adVideoCountDownView.getAd_pos().value())
						.withlocalKey(adVideoCountDownView.hashCode())
						.withOrdinal(ordinal+"")
						.build();
				crPositionModel.setSkipCache(true);
				CRController.getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);
				adVideoCountDownView.setUploadKuCun(true);
			}
		}
	}
}
