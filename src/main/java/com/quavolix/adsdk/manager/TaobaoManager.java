/*
 * Fetches ad feeds from the Taobao newxp SDK for list ad slots and inserts them into a
 * FeedsAdapter. request maps the ad id to a slot name, registers and incubates it, then reads the
 * product; if none is ready it tries once more after one second. handleResult reports the fetch
 * result to the SDK server, stores a TaobaoModel in the adapter's tree map and registers a
 * listener that builds the matching item view and reports one impression. reportImpression and
 * reportClick pass billing to the Taobao data service and then post SHOW or CLICK statistics that
 * carry promoter details.
 */
package com.quavolix.adsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.adapter.FeedsAdapter;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADGlobalConfig;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.quavolix.adsdk.model.AD_ID;
import com.quavolix.adsdk.model.AdapterModel;
import com.quavolix.adsdk.model.AdsModel;
import com.quavolix.adsdk.model.TaobaoModel;
import com.quavolix.adsdk.util.EventsUtils;
import com.quavolix.adsdk.view.CommuntyHomeListADItem;
import com.quavolix.adsdk.view.HomeItemADView;
import com.quavolix.adsdk.view.TopicItemADView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.UrlUtil;
import com.taobao.newxp.Promoter;
import com.taobao.newxp.view.feed.Feed;
import com.taobao.newxp.view.feed.FeedsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: Function: 广告控制
 */
public class TaobaoManager extends BaseManager {
	
	private static final String TAG = "TaobaoManager";
	Context mContext;
	public List<Promoter> mListShow = new ArrayList<Promoter>();
	/**
	 * Created once in init and shared by request, its delayed retry and the incubation listener.
	 */
	FeedsManager mFeedsManager;
	private ADGlobalConfig mADGlobalConfig;//广告配置信息
	
	public TaobaoManager(Context context , ADGlobalConfig adGlobalConfig ) {
		super( context );
		mADGlobalConfig = adGlobalConfig;
		mContext = context;
		init();
	}
	
	private void init(){
		mFeedsManager = new FeedsManager( mContext.getApplicationContext() );
		// The listener only logs: status 0 means the slot's data could not be fetched, 1 that live
		// data is ready, 2 that cached data is ready; other values are ignored.
		mFeedsManager.setIncubatedListener(new FeedsManager.IncubatedListener() {
			public void onComplete(int isCrashed, String placement) {
				try {
	                if(isCrashed == 0) {
	                	LogUtils.d(TAG, String.format("推广位[%s]获取数据失败，将无法获取Feed.", placement));
	                } else if(1 == isCrashed) {
	                	LogUtils.d(TAG, String.format("推广位[%s]的实时数据已经准备好", placement));
	                } else if (2 == isCrashed) {
	                	LogUtils.d(TAG, String.format("推广位[%s]的缓存数据已经准备好", placement));
	                }
				} catch (Exception e) {e.printStackTrace();}
            }
			
			public void onClick() {}
		});
	}
	
	public void request( final ADModel adModel , final ADRequestConfig adRequestConfig , final AdapterModel adapterModel ){
		try {
			String slot = getSlot(adRequestConfig.getAd_id());
			// The slot name is passed as both arguments, and incubate runs on every request before
			// getProduct is read.
			mFeedsManager.addMaterial(slot, slot);
            mFeedsManager.incubate();
			Feed feed = mFeedsManager.getProduct( getSlot(adRequestConfig.getAd_id())  );
			// A null feed is counted as an event, then getProduct is read once more after 1000 ms;
			// the retry calls handleResult even if still null, so the server gets a fetch report
			// either way.
			if(feed == null){//没有获取到广告，等待1秒
				EventsUtils.getInstance().countEvent(mContext, "tbwzs", -334, null);
				LogUtils.d(TAG, "获取不到淘宝广告,等待一秒");
				// new Handler() binds to the calling thread's Looper, so request must run on a
				// looper thread such as the main thread; otherwise the constructor throws and the
				// outer catch swallows it.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						final Feed product = mFeedsManager.getProduct( getSlot(adRequestConfig.getAd_id())  );
						if( product == null ){
							LogUtils.d(TAG ,  "等待一秒后仍然获取不到广告" );
						}
						handleResult( product ,  adModel , adRequestConfig , adapterModel );
					}
				} , 1000);
				
			}
			else{
				LogUtils.d(TAG, "获取到淘宝广告了");
				handleResult( feed ,  adModel , adRequestConfig , adapterModel );
			}
		} catch (Exception e) {e.printStackTrace();}
	}
	
	final void handleResult( Feed feed  , final ADModel adModel , final ADRequestConfig adRequestConfig , final AdapterModel adapterModel ){
		try {
			// With no feed, reportToServer gets null promoters and sends an empty ads list.
			if( adModel==null || feed == null){//上报给服务器,表示没有获取到淘宝广告
				reportToServer(adModel, adRequestConfig, null);
			}
			else  {///上报给服务器,表示获取到淘宝广告
				List<Promoter> promoterList = feed.getPromoters();///获取到推广数据，展示给用户
		    	reportToServer(adModel, adRequestConfig, promoterList);
		    	// Ordinal 0 stops after reporting; other ordinals are 1-based, e.g. ordinal 3 is
		    	// stored at key 2 and matched against adapter position 2.
		    	if( adModel.ordinal==0 ) return;
		    	List<Promoter> promoterListExtend = feed.getExtraPromoters();///获取到推广数据，展示给用户
		    	// An empty promoter list is reported above but never shown.
		    	if( promoterList == null || promoterList.size()==0 ) return ;
		    	final TaobaoModel tbModel =new TaobaoModel();
		    	tbModel.setFeed(feed);
		    	tbModel.setPromoterList(promoterList);
		    	tbModel.setPromoterListExtend(promoterListExtend);
	    		// The tree map key and both position checks in the listener use ordinal-1;
	    		// changing one without the others would put the view at a different row from its
	    		// data.
	    		adapterModel.getTreeMap().put(adModel.ordinal-1, tbModel );
	    		adapterModel.getFeedsAdapter().addViewImplementListener( new FeedsAdapter.ViewImplementListener() {
					// Per-listener flag, so this ad reports its impression at most once however
					// often showADView fires for its position.
					boolean bShowd = false;
					
					// Returns null for every position other than this ad's, and an empty View for
					// ad ids that have no Taobao layout here.
					public View createADView(FeedsAdapter feedsAdapter, int position ,  Object... extendsObject) {
						try {
							if( position == adModel.ordinal-1 ){
								if( adRequestConfig.getAd_id() == AD_ID.HOME.value() ){
									HomeItemADView homeItemADView = new HomeItemADView(mContext,adRequestConfig);
									View view = homeItemADView.getView();
									homeItemADView.fillViewByTaobao(position, adapterModel.getFeedsAdapter(), tbModel,adModel ,TaobaoManager.this);
									return view;
								}
								else if( adRequestConfig.getAd_id() == AD_ID.BLOCK_HOME.value() ){
									TopicItemADView topicItemADView = new TopicItemADView(mContext , adRequestConfig);
									View view = topicItemADView.getView();
									topicItemADView.fillViewByTaobao(position, adapterModel.getFeedsAdapter(), tbModel ,adModel ,TaobaoManager.this);
									return view;
								}
								else if( adRequestConfig.getAd_id() == AD_ID.COMUNITY_HOME.value() ){
									CommuntyHomeListADItem communtyHomeItemADView = new CommuntyHomeListADItem( mContext , adRequestConfig);
									View view = communtyHomeItemADView.getView();
									communtyHomeItemADView.fillViewByTaobao(position, adapterModel.getFeedsAdapter(), tbModel ,adModel ,TaobaoManager.this);
									return view;
								}
								else
									return new View(mContext);
							}
						} catch (Exception e) {e.printStackTrace();}
						return null;
					}

					public void showADView( View view , int position ,  Object object) {
						try {
							if( position == adModel.ordinal-1 ){
								// HOME ads skip the impression report in this listener.
								if( adRequestConfig.getAd_id() ==AD_ID.HOME.value()  ) return;
								if( bShowd ) return;
								reportImpression(adModel, adRequestConfig, tbModel.getFeed(), tbModel.getPromoterArray());
								bShowd = true;
							}
						} catch (Exception e) {e.printStackTrace();}
					}
					
				});
	    		// Refresh so the adapter runs the new listener for the inserted position.
	    		adapterModel.getFeedsAdapter().notifyDataSetChanged();

			}
		} catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	 * 上报给sdk服务器，广告位获取到淘宝sdk
	 */
	private void reportToServer(ADModel adModel ,  ADRequestConfig adRequestConfig ,  List<Promoter> promoterList ){
		try {
			List<AdsModel> adsList = new ArrayList<AdsModel>();
			// One AdsModel per promoter, with ad_id from getTaobaoId, the model's ordinal and
			// position, and is_sdk set to 1.
			if( promoterList!=null && promoterList.size() >0 ){
				int count = promoterList.size();
				for( int i = 0 ; i < count ; i++ ){
					AdsModel ads = new AdsModel();
					ads.ad_id = this.getTaobaoId( promoterList.get(i) );
					ads.ordinal = adModel.ordinal;
					ads.pos_id = adModel.position;
					ads.is_sdk = 1;
					adsList.add( ads );
				}
			}
			// The report is built on a new ADModel made from the caller's, with source taobao and
			// forum/topic ids of zero or below taken from the request config.
			ADModel tmpModel = new ADModel(adModel);
			tmpModel.setAds( adsList );
			tmpModel.setSource( "taobao" );
			if(tmpModel.getForum_id()<=0){
            	tmpModel.setForum_id( adRequestConfig.getForum_id() );
            }
            if( tmpModel.getTopic_id()<=0 ){
            	tmpModel.setTopic_id( adRequestConfig.getTopic_id() );
            }
			// SDK_GET goes through postSDKStatics, separate from the SHOW and CLICK reports sent
			// through postStatics.
			ADController.getInstance().postSDKStatics(tmpModel, ACTION.SDK_GET);
		} catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * 上报淘宝展示计费
	 */
    public  boolean reportImpression( ADModel adModel ,  ADRequestConfig adRequestConfig , Feed tbFeed, final Promoter... proms) {
        // Returns false only when the feed or the promoter array is null; otherwise it returns
        // true even if reporting throws, since the exception is caught.
        if(tbFeed == null || proms == null ){
        	return false;
        }
        try {
        	LogUtils.d(TAG, "TAOBAO onSelectPage send");
            // Taobao billing receives every promoter passed, while the statistic that follows
            // describes only the first one.
            tbFeed.getDataService(mContext).reportImpression(proms);
            ADModel tmpModel = new ADModel(adModel);
            if( tmpModel.getForum_id()<=0 ){
            	tmpModel.setForum_id( adRequestConfig.getForum_id() );
            }
            if( tmpModel.getTopic_id()<=0 ){
            	tmpModel.setTopic_id( adRequestConfig.getTopic_id() );
            }
            tmpModel.source = "taobao";
            tmpModel.title = proms[0].title;
            tmpModel.image = proms[0].img;
            tmpModel.id = getTaobaoId(proms[0]);
            tmpModel.price = proms[0].price;
            ADController.getInstance().postStatics(tmpModel, ACTION.SHOW);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    
    /**
     * 上报淘宝点击计费
     */
    public void reportClick( Activity activity ,  ADModel adModel , ADRequestConfig adRequestConfig , Feed tbFeed , Promoter promoter ){
    	// Does nothing for a null feed or promoter.
    	if(tbFeed == null || promoter == null ){
        	return;
        }
        try {
        	 // clickOnPromoter receives the Activity; the CLICK statistic that follows carries
        	 // this promoter's title, image, id and price.
        	 tbFeed.getDataService(mContext).clickOnPromoter(activity, promoter );
        	 ADModel tmpModel = new ADModel(adModel);
        	 if( tmpModel.getForum_id()<=0 ){
             	tmpModel.setForum_id( adRequestConfig.getForum_id() );
             }
             if( tmpModel.getTopic_id()<=0 ){
             	tmpModel.setTopic_id( adRequestConfig.getTopic_id() );
             }
        	 tmpModel.source = "taobao";
        	 tmpModel.title = promoter.title;
        	 tmpModel.image = promoter.img;
        	 tmpModel.id = getTaobaoId(promoter);
        	 tmpModel.price = promoter.price;
             ADController.getInstance().postStatics(tmpModel, ACTION.CLICK);
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * 得到推广的Slot 名称
     */
    final String getSlot( int adID ){
    	// Slot names exist only when the platform app id converts to 1 or less; for any other id,
    	// or an ad id other than HOME, BLOCK_HOME and COMUNITY_HOME, a toast is shown and an empty
    	// slot name is returned.
    	if( StringUtils.toInt(mADGlobalConfig.getPlatFormAppId()) <= 1  ){
    		if( adID==AD_ID.HOME.value() ){
    			return "63685";
    		}
    		else if( adID== AD_ID.BLOCK_HOME.value() ){
    			return "67181";
    		}
    		else if( adID== AD_ID.COMUNITY_HOME.value() ){
    			return "67196";
    		}
    	}
    	Toast.makeText(mContext, "获取淘宝广告位Slot为空", Toast.LENGTH_SHORT).show();
    	return "";
    }
    
    /**
     * 得到淘宝推广
     */
    public String getTaobaoId(Promoter mPromoter){
    	try {
			// prom_act_pams is appended to a URL base as its query so UrlUtil can read psid; the
			// id is the promoter value followed by psid, e.g. promoter "12" and psid "ab" give
			// "12ab".
			String mPsid = UrlUtil.getUrlParam("http://www.baidu.com?"+ mPromoter.prom_act_pams  ,"psid");
			return mPromoter.promoter + mPsid;
		} catch (Exception e) {e.printStackTrace();}
		// Returns "0" when the promoter is null or parsing throws.
		return "0";
    }
}
