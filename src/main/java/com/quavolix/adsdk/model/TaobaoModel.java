/*
 * Holds a Feed and two Promoter lists, and can merge both lists into one array.
 */
package com.quavolix.adsdk.model;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.view.feed.Feed;

import java.util.ArrayList;
import java.util.List;

public class TaobaoModel {
	public Feed mFeed;
	public List<Promoter> mPromoterList;// 可能出现的结果
	public List<Promoter> mPromoterListExtend;// 可能出现的结果
	public Feed getFeed() {
		return mFeed;
	}
	public void setFeed(Feed mFeed) {
		this.mFeed = mFeed;
	}
	public List<Promoter> getPromoterList() {
		return mPromoterList;
	}
	
	public Promoter[] getPromoterArray() {
		// Builds a new array holding mPromoterList first and then mPromoterListExtend, skipping a
		// list that is null; for example, 2 and 3 entries give length 5 with the second list at
		// indexes 2 to 4, and two null lists give an empty array.
		List<Promoter> datas = new ArrayList<>();
		if(mPromoterList != null)
			datas.addAll(mPromoterList);
		if(mPromoterListExtend != null)
			datas.addAll(mPromoterListExtend);
		Promoter[] arrays = new Promoter[datas.size()];
		for (int i = 0; i < datas.size(); i++) {
			arrays[i] = datas.get(i);
		}
		return arrays;
	}
	
	public void setPromoterList(List<Promoter> mPromoterList) {
		this.mPromoterList = mPromoterList;
	}
	public List<Promoter> getPromoterListExtend() {
		return mPromoterListExtend;
	}
	public void setPromoterListExtend(List<Promoter> mPromoterListExtend) {
		this.mPromoterListExtend = mPromoterListExtend;
	}
	
}
