/*
 * Shows one ad at the top of the pregnancy home screen. handleAD clears the container view group
 * held by the request config and adds a new PregnancyHomeItemADView at full width. It then makes
 * the group visible, fills the view from the model and posts a SHOW statistic through the
 * ADController singleton.
 */
package com.quavolix.adsdk.manager;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout.LayoutParams;

import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADGlobalConfig;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.quavolix.adsdk.view.PregnancyHomeItemADView;

/**
 * Function: Function: 广告控制
 */
public class PregnancyHomeADManager extends BaseManager {
	
	private static final String TAG = "BesideADManager";
	private Context mContext;
	private boolean mIsClose;
	private ADGlobalConfig adGlobalConfig;
	
	public PregnancyHomeADManager( Context context ,  ADGlobalConfig adGlobalConfig ) {
		super(context);
		this.mContext = context;
		this.adGlobalConfig = adGlobalConfig;
	}
	
	/**
	 * 在孕期首页顶部展示广告并上报展示
	 */
	public void handleAD( ADModel adModel , ADRequestConfig adRequestConfig ){
		// Any exception, including one from a null container or model, is printed and swallowed,
		// so a failure leaves the container in whatever state it had reached.
		try {
			// Clearing first means repeated calls leave only the latest ad view in the container.
			adRequestConfig.getPregnancyHomeTopViewGroup().removeAllViews();
			PregnancyHomeItemADView adView = new PregnancyHomeItemADView( mContext , adRequestConfig );
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT ,LayoutParams.WRAP_CONTENT );
			adRequestConfig.getPregnancyHomeTopViewGroup().addView( adView.getView() ,  params );
			adRequestConfig.getPregnancyHomeTopViewGroup().setVisibility(View.VISIBLE);
			adView.show( adModel );
			// Forum and topic ids of zero or below are filled from the request config before
			// reporting; they are set on the caller's ADModel directly rather than on a new model.
			if(adModel.getForum_id()<=0){
            	adModel.setForum_id( adRequestConfig.getForum_id() );
            }
            if( adModel.getTopic_id()<=0 ){
            	adModel.setTopic_id( adRequestConfig.getTopic_id() );
            }
            ADController.getInstance().postStatics(adModel, ACTION.SHOW);
		} catch (Exception e) {e.printStackTrace();}
	}
	
}
