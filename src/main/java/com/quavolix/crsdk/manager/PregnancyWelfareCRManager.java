/*
 * Builds a view for the early-pregnancy welfare ads and, on the first call, posts impression and
 * inventory statistics. It then hands the view to the config's load listener, or passes null to
 * that listener if any exception occurs.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.PregnancyWelfareCRView;

import java.util.List;

/**
 * 
 * @Description: 孕早期C位管理类
 *
 */
public class PregnancyWelfareCRManager extends BaseManager{

	private static final String TAG = "PregnancyWelfareCRManager";
	private PregnancyWelfareCRView mPregnancyWelfareCRView;

	public PregnancyWelfareCRManager(Context context) {
		super(context);
	}

	/**
	 * Never reset. Once it is true, later calls still build a new view but post no statistics.
	 */
	private boolean bShowed = false;//是否展示过了
	
	/**
	 * 孕早期自有广告
	 * @param data
	 * @param crRequestConfig
	 */
	public void handlePWelfareAD(List<CRModel> data,CRRequestConfig crRequestConfig){
		try {
			// A new view is created on every call; the previous one is not reused.
			mPregnancyWelfareCRView = new PregnancyWelfareCRView(mContext, crRequestConfig);
			
			mPregnancyWelfareCRView.fillViewByMyAD(data);
			
			//handlePWelfareAD()这个方法可能会被调用多次，用这个（bShowed）判断是否显示过来避免出现重复的statics
			if(!bShowed && !crRequestConfig.ismIsNotShowImpression()){//真正需要去显示出展示统计了,并且是没有被设置为不需要去统计展示广告的，
				bShowed = true;
				// If data is null, this throws and the catch hands null to the listener. By then
				// bShowed is already true.
				for (int i = 0; i < data.size(); i++) {
					showImpression(data.get(i));
					// Inventory is posted from index 1 onward with ordinal i + 1. For example,
					// three items give ordinals "2" and "3", and the first item gets only an
					// impression.
					if(i > 0 ){
						CRPositionModel crPositionModel = CRPositionModel.newBuilder()
								.withPage_id(CR_ID.PREGNANCY_WELFARE.value())
								.withPos_id(CR_ID.PREGNANCY_WELFARE_ITEM.value())
								.withOrdinal((i + 1) + "")
								.withlocalKey(crRequestConfig.getLocalKucunKey()).build();
						CRController.getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);
					}
				}
			}
			
			if(crRequestConfig.getOnPWelfareViewLoadListener() != null){
				crRequestConfig.getOnPWelfareViewLoadListener().onPWelfareViewLoadOver(mPregnancyWelfareCRView.getView());
			}
			
		} catch (Exception e) {
			// Any failure, even one after the view was built, reports null to the listener.
			if(crRequestConfig.getOnPWelfareViewLoadListener() != null){
				crRequestConfig.getOnPWelfareViewLoadListener().onPWelfareViewLoadOver(null);
			}
			e.printStackTrace();
		}
		
	}
}
