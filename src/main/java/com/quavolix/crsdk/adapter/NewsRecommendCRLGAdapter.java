/*
 * Wraps a LinearGrid adapter and places ad items at grid positions stored in a sorted map. Ads
 * count only when hiding is off and the view manager has a non-null config; otherwise getCount,
 * getObject and getOriginalPosition pass positions straight through. setDatas loads the ads, and
 * each notifyDataSetChanged re-derives the positions from the ads' ordinals and refreshes the
 * grid. getView sends ad slots to the view manager and the remaining slots to the wrapped adapter,
 * reporting each shown position for stock statistics.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.manager.NewsRecommendItmeCRManager;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.framework.ui.views.LinearGrid.GridAdapter;
import com.oblatia.framework.ui.views.LinearGrid.OnLinearGridItemClickListener_L;

import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.TreeMap;

/**
 * 在原始LinearGrid adapter的数据中插入广告item
 */
public class NewsRecommendCRLGAdapter implements GridAdapter {
	private static final String TAG = "NewsRecommendCRLGAdapter";
    /**
     * Maps a combined grid position to the ad shown there. Keys are walked in ascending order by
     * the position-mapping methods.
     */
    protected TreeMap<Integer, CRDataModel> mObjectHashMap = new TreeMap<Integer, CRDataModel>();
    protected Context mContext;
    protected GridAdapter mOrginalAdapter;
    protected int mPageId, mPosId;
    
    protected int news_source;
    protected int news_id;

    public boolean mIsNeedHideAd = false;
    
    protected OnLinearGridItemClickListener_L mOnItemClickListener;
    private LinearGrid linearGrid;
    
    
    public void setNeedHideAd(boolean isNeedHideAd){
    	if(mIsNeedHideAd != isNeedHideAd){
    		mIsNeedHideAd = isNeedHideAd;
    		notifyDataSetChanged();
    	}
    }
    
    public void notifyDataSetChanged() {
    	checkObjectMap();
		linearGrid.refresh(0);
	}
    
    private NewsRecommendItmeCRManager mViewManager;
    
    public NewsRecommendCRLGAdapter(Context context,LinearGrid grid, 
    		GridAdapter orginalAdapter, List<CRDataModel> crModels, CRRequestConfig crRequestConfig) {
    	this.linearGrid = grid;
    	// Forces one item per line; the grid must be non-null since it is used before anything
    	// else.
    	linearGrid.setLine(1);//自定义每行item数目
        mContext = context;
        mOrginalAdapter = orginalAdapter;
        if(crRequestConfig != null){
	        mPageId = crRequestConfig.getCr_id();
	        mPosId = crRequestConfig.getAd_pos().value();
	        news_source = crRequestConfig.getNews_source();
        }

        // 如果有数据重新设置cy的数据 
        if(mOrginalAdapter != null){
	        int index = mOrginalAdapter.getCount();
	        // crModels must be non-null here whenever an original adapter is given.
	        for (CRDataModel addata : crModels) {
				if(addata.mPosition > index){
					addata.mPosition = index;
				}
				mObjectHashMap.put(addata.mPosition, addata);
				index ++;
			}
        }
        mViewManager = new NewsRecommendItmeCRManager(context, crRequestConfig, this);
        // The map is emptied after the clamp loop, so only the clamped mPosition values on the
        // passed models remain; ads enter the map through setDatas.
        mObjectHashMap.clear();
    }
    
    
    /**
     * 清除所有数据
     */
    public void releaseAll(){
    	mObjectHashMap.clear();
        if(mViewManager != null){
        	mViewManager.releaseAll();
        }
		mViewManager = null;
		mOrginalAdapter = null;
    }
    
	/**
     * 把广告数据加载到adapter
     */
    public void setDatas(List<CRDataModel> crModels, CRRequestConfig crRequestConfig){
    	mObjectHashMap.clear();
        // 如果有数据重新设置cy的数据 
        if(mOrginalAdapter != null){
	        // The clamp starts at the original count and rises by one per ad. With 3 originals and
	        // ads at 2 and 10, the first stays at 2 and the second becomes 4, the last of 5 slots.
	        int index = mOrginalAdapter.getCount();
	        for (CRDataModel addata : crModels) {
				if(addata.mPosition > index){
					addata.mPosition = index;
				}
				mObjectHashMap.put(addata.mPosition, addata);
				index ++;
			}
        }
    	// The view manager must carry a config before notifyDataSetChanged, or the ads are
    	// ignored.
    	resetViewManager(crRequestConfig);
    	notifyDataSetChanged();
    }
    
    /**
     * 根据ordinal改变position的位置，重新赋值的ordinal来获取adapter中实际的position
     * 解决请求出来的数据与实际adapter中的有位置数据重新的
     */
    private void checkObjectMap(){
    	// 不需要重置广告dataList中的posotion
    	if(mOrginalAdapter == null){
    		return;
    	}
    	TreeMap<Integer,CRDataModel> newMap = new TreeMap<Integer, CRDataModel>();
		for(Entry<Integer, CRDataModel> entry : mObjectHashMap.entrySet()){
			CRModel mCRModel = entry.getValue().getCRModel();
			// Re-keys ads by ordinal minus one; ads sharing an ordinal collapse and the later one
			// wins.
			newMap.put(mCRModel.ordinal - 1, entry.getValue());
		}
    	if(newMap.isEmpty()){
    		return;
    	}
    	TreeMap<Integer, CRDataModel> insertmap = new TreeMap<Integer, CRDataModel>();
    	Iterator< Entry<Integer, CRDataModel>> it = newMap.entrySet().iterator();
    	CRDataModel data = null;int key = 0;
    	int index = mOrginalAdapter.getCount();
    	while(it.hasNext()){
			Entry<Integer, CRDataModel> entry = it.next();
			key = entry.getKey();
			data = entry.getValue();
			// With 3 originals and ordinals 1 and 9, key 0 stays, the limit rises to 4, and key 8
			// is pulled to 4.
			if(key > index){
				data.mPosition = index;
				key = index;
			}else{
				data.mPosition = key;
			}
			insertmap.put(key, data);
    		index ++;
    	}
    	mObjectHashMap.clear();
    	mObjectHashMap.putAll(insertmap);
    }
    
    
    /**
     * 计算出datalist的真实position
     * @param position
     * @return
     */
	public int getRealPosition(int position) {
		// 如果关闭IsNeedHideAd则不需要叠加position
		if (!mIsNeedHideAd && mViewManager!= null && mViewManager.getCRRequestConfig() != null) {
			int orignalPosition = position;
			for (Entry<Integer, CRDataModel> entry : mObjectHashMap.entrySet()) {
				// Shifts an original index past ads at or before it. With ads at {0,4}, index 2
				// becomes 3, and since 4 is not at or before 3 the walk stops.
				if (entry.getKey() <= orignalPosition) {
					orignalPosition++;
					continue;
				} else {
					break;
				}
			}
			position = orignalPosition;
		}
    	return position;
    }
	
	/**
	 * 判断上面的原始item是否是最后一个，并且没有被关闭的
	 * @param position
	 * @return
	 */
	public boolean upIsOrginalLastItem(int position) {
		if (position < 1) {
			return false;
		}
		// Walks back from the row above. The first open ad returns false, closed ads are skipped,
		// and the wrapped adapter's last item returns true.
		for (int i = position -1 ; i >= 0; i--) {
			Object obj = getObject(i);
			if (obj == null) {
				int pos = getOriginalPosition(i);
				if (mOrginalAdapter.getCount() == (pos + 1)) {
					return true;
				}
			} else if (obj instanceof CRDataModel) {
				if (!((CRDataModel)obj).mIsClose) {
					return false;
				}
			}
		}
		return false;
	}

    
    /**
     * 判断最后一个没有被close的广告是否在adapter的最后位置，并且是planid对应的广告
     * @param position
     * @param planid
     * @return
     */
    public boolean currentIsLast(int position, String planid) {
    	// 如果关闭IsNeedHideAd则相当于没有广告数据
		if (!mIsNeedHideAd && mViewManager!= null && mViewManager.getCRRequestConfig() != null) {
			int totalCount = getCount();
			CRDataModel crData = null;
			int adIndex = -1;
			try {
				// Finds the last ad that is not closed, scanning from the end.
				for (int i = totalCount - 1; i >= 0; i--) {
					Object obj = getObject(i);
					if (obj instanceof CRDataModel) {
						crData = (CRDataModel) obj;
						if (!crData.mIsClose) {
							adIndex = i;
							break;
						} else {
							crData = null;
						}
					}
				}
				if (crData != null) {
					// True only when that ad's planid matches and it sits in the final slot; any
					// exception, such as a null planid, yields false.
					boolean isADID = crData.getCRModel().planid.equals(planid);
					if (isADID && adIndex == totalCount -1) {
						return true;
					}
				}
			} catch (Exception e) {
			}
		}
		return false;
	}
	
    public void clearAD() {
    	mObjectHashMap.clear();
    	notifyDataSetChanged();
	}
    
    public void removeAD(int position){
    	Object obj = mObjectHashMap.get(position);
    	if (obj != null) {
			((CRDataModel) obj).mIsClose = true;
		}
    	notifyDataSetChanged();
    }
    
    public void resetViewManager(CRRequestConfig config){
    	// Creates the manager on first use and otherwise swaps its config; either way a non-null
    	// config refreshes the page id, position id and news source.
    	if(mViewManager == null){
    		mViewManager = new NewsRecommendItmeCRManager(mContext, config, this);
    		if(config != null){
    	        mPageId = config.getCr_id();
				mPosId = config.getAd_pos().value();
				news_source = config.getNews_source();
    		}
    	}else{
    		mViewManager.setCRRequestConfig(config);
    		if(config != null){
				mPageId = config.getCr_id();
				mPosId = config.getAd_pos().value();
				news_source = config.getNews_source();
			}
    	}
    }
    
    public GridAdapter getOrginalAdapter(){
    	return mOrginalAdapter;
    }
    public int getLastADPosition(){
    	Iterator<Entry<Integer, CRDataModel>> iter = mObjectHashMap.entrySet().iterator();
    	int index = getCount();
    	int max = 0;
    	while(iter.hasNext()){
    		Entry<Integer, CRDataModel> entry = iter.next();
    		// Because keys ascend, this keeps the largest key not above getCount(), or 0 when none
    		// qualifies.
    		max = index < entry.getKey() ? max : entry.getKey();
    	}
    	return max;
    }
    
    @Override
    public int getCount() {
    	if (mOrginalAdapter != null) {
			int count = mOrginalAdapter.getCount();
			if (!mIsNeedHideAd && mViewManager!= null && mViewManager.getCRRequestConfig() != null) {
				int overLapCount = 0;
				// With no original items, no ads are counted.
				if (count != 0) {
					int checkCount = count;
					for (Entry<Integer, CRDataModel> entry : mObjectHashMap.entrySet()) {
						// Ads whose key lies beyond the count grown so far are left out. With 3
						// originals and keys {0,4,9}: 0 gives 4, 4 gives 5, 9 is left out, so the
						// count is 5.
						if (entry.getKey() <= checkCount) {
							checkCount++;
						} else {
							overLapCount++;
						}
					}
					count = count + mObjectHashMap.size() - overLapCount;
				}
			}
			return count;
		}
        return 0;
    }

    protected void doCheckAndPostKucun(int index) {
    	try {
    		// Reports only when both ids are positive and a config exists; the ordinal is the
    		// one-based combined position.
    		if (mPageId > 0 && mPosId > 0 && mViewManager!= null && mViewManager.getCRRequestConfig() != null) {
    			CRPositionModel crPositionModel = CRPositionModel.newBuilder()
    					.withPage_id(mPageId)
    					.withPos_id(mPosId)
    					.withOrdinal("" + (index + 1))
    					.withlocalKey(mViewManager.getCRRequestConfig().getLocalKucunKey())
    					.build();
    			CRController.getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * 显示广告时才检查并上报库存
     * @param position
     */
    protected void doCheckAndPostKucunInGetView(int position){
    	if(!mIsNeedHideAd && mViewManager!= null && mViewManager.getCRRequestConfig() != null){
    		doCheckAndPostKucun(position);
    	}
    }

    @SuppressWarnings("unchecked")
    @Override
	public View getView(final int position, View convertView) {
        View view = null;

    	doCheckAndPostKucunInGetView(position);
        
		final Object object = getObject(position);
		if (object == null) {
			int originalPosition = getOriginalPosition(position);
			// A slot whose mapped index passes the original count gets an empty View.
			if(originalPosition < mOrginalAdapter.getCount()){
				try {
					view = mOrginalAdapter.getView(originalPosition, convertView);
					OnLinearGridItemClickListener_L l = getOnItemClickListener();
					if (l != null) {
						view.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								OnLinearGridItemClickListener_L l = getOnItemClickListener();
								if (l != null) {
									// The listener receives the combined position, not the
									// original index.
									l.a(v, position);
								}
								
							}
						});
					}
				}catch (Exception e){
					// If the wrapped getView throws, the error is logged and the view returned may
					// be null.
					e.printStackTrace();
				}
			}else{
				view = new View(mContext);
			}
		} else {
			// 如果是广告数据
			view = mViewManager.createCRView(position, (CRDataModel) object,
					convertView);
		}

        return view;
    }

    /**
     * 获取adapter中原始实际的position---也是原始未关闭cy时候原始数据的position
     * @param position
     * @return
     */
    public int getOriginalPosition(int position) {
        int orignalPosition = position;
        if (!mIsNeedHideAd && mViewManager!= null && mViewManager.getCRRequestConfig() != null) {
        	int count = 0;
            for (Entry<Integer, CRDataModel> entry : mObjectHashMap.entrySet()) {
                // Counts ads at or before the position and subtracts them, e.g. with ads at {0,4},
                // slot 3 maps to 2.
                if (entry.getKey() <= orignalPosition) {
                    count++;
                    continue;
                }
                break;
            }
            orignalPosition = orignalPosition - count;
        }
        return orignalPosition;
    }
    
    /**
     * 根据position 获得对应的datalist的数据，只有当它是广告的时候才不为空
     * @param position
     * @return
     */
    protected Object getObject(int position) {
    	
        Object obj = null;
        if(!mIsNeedHideAd && mViewManager!= null && mViewManager.getCRRequestConfig() != null){
        	// Non-null only for ad slots while ads are active.
        	obj = mObjectHashMap.get(position);
        }
        
        return obj;
    }
    
    /**
     * 在不是CRDataModel的Object情况下，才去获取
     * @param position
     * @return
     */
    public int getOriginalDataPosition(int position) {
        // Ad slots return -1.
        int originalPosition = -1;
        if (getObject(position) == null) {
        	originalPosition = getOriginalPosition(position);
        }
        return originalPosition;
    }
    
    public OnLinearGridItemClickListener_L getOnItemClickListener() {
		return mOnItemClickListener;
	}

	public void setOnItemClickListener(
			OnLinearGridItemClickListener_L onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}
	
}
