/*
 * Inserts the app's own ad into a topic list. handleItemAD stores the ADModel in the adapter's
 * tree map at ordinal-1 and registers a listener that builds a TopicItemADView, for BLOCK_HOME
 * only. On the ad's first display the listener posts a SHOW statistic and, for source liebao, also
 * calls the impression tracking URL.
 */
package com.quavolix.adsdk.manager;

import android.content.Context;
import android.view.View;

import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.adapter.FeedsAdapter;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADGlobalConfig;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.quavolix.adsdk.model.AD_ID;
import com.quavolix.adsdk.model.AdapterModel;
import com.quavolix.adsdk.view.TopicItemADView;

/**
 * Function: Function: 广告控制
 */
public class TopicADManager extends BaseManager {
	
	private static final String TAG = "TopicADManager";
	Context mContext;
	private boolean mIsClose;
	private ADGlobalConfig adGlobalConfig;
	boolean bShowed = false;
	
	public TopicADManager( Context context ,  ADGlobalConfig adGlobalConfig) {
		super(context);
		this.mContext = context;
		this.adGlobalConfig = adGlobalConfig;
	}

	public void handleItemAD( final ADModel adModel ,final ADRequestConfig adRequestConfig ,  final AdapterModel adapterModel){
		try {
			// Ordinal 0 inserts nothing; ordinals are 1-based, so ordinal 1 occupies adapter
			// position 0.
			if( adModel.ordinal==0 ) return;
			// This resets the manager's bShowed; each listener below keeps its own flag, so every
			// ad reports its impression independently.
			bShowed = false;
	    	adapterModel.getTreeMap().put(adModel.ordinal-1, adModel );
	    	adapterModel.getFeedsAdapter().addViewImplementListener( new FeedsAdapter.ViewImplementListener() {
				boolean bShowed = false;
					
				public View createADView(FeedsAdapter feedsAdapter, int position ,  Object... extendsObject) {
					try {
						// Other ad ids and other positions get null.
						if( position == adModel.ordinal-1 ){
							if( adRequestConfig.getAd_id() == AD_ID.BLOCK_HOME.value() ){
								TopicItemADView topicItemADView = new TopicItemADView(mContext , adRequestConfig);
								final View view = topicItemADView.getView();
								topicItemADView.fillViewByMyAD(position, adapterModel.getFeedsAdapter(), adModel);
								return view;
							}
						}
					} catch (Exception e) {e.printStackTrace();}
					return null;
				}

				public void showADView( View view , int position  ,  Object object) {
					try {
						if( position == adModel.ordinal-1 ){
							if( bShowed ) return;
							// Missing forum and topic ids are written into the shared adModel
							// itself, so the caller sees the change.
							if(adModel.getForum_id()<=0){
				            	adModel.setForum_id( adRequestConfig.getForum_id() );
				            }
				            if( adModel.getTopic_id()<=0 ){
				            	adModel.setTopic_id( adRequestConfig.getTopic_id() );
				            }
				            ADController.getInstance().postStatics(adModel, ACTION.SHOW);
				            if(adModel.source.equals("liebao")){
				            	ADController.getInstance().callTrackUrl(adModel.impr_tracking_url);
				            }
							// Set only after both reports succeed, so an exception before it lets
							// the next showADView call report again.
							bShowed = true;
						}
					} catch (Exception e) {e.printStackTrace();}
				}
				
			});
	    	// Refresh so the adapter runs the new listener for the stored position.
	    	adapterModel.getFeedsAdapter().notifyDataSetChanged();
		} catch (Exception e) {e.printStackTrace();}
	}

}
