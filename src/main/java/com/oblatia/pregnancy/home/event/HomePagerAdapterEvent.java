/*
 * Event used in three separate shapes, each filled by its own constructor: a batch of home data
 * lists with request parameters and header texts, a title block with an image view and a result,
 * or one baby data item at a position. Fields that the chosen constructor does not set keep their
 * defaults, null, zero or false, so receivers must know which shape they were sent. The four- and
 * six-argument data forms differ only in needRefresh.
 */
package com.oblatia.pregnancy.home.event;

import com.oblatia.framework.common.BizResult;
import com.oblatia.pregnancy.data.HomeBabyDataDO;
import com.oblatia.pregnancy.data.HomeDataHeadMotherWenAnDO;
import com.oblatia.pregnancy.data.HomeDataHeadPregnancyWenAnDO;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class HomePagerAdapterEvent {
	
	public final static int TYPE_FIRST = 3;
	public final static int TYPE_SECOND = 4;
	public final static int TYPE_THIRD = 5;
	
	public HomeBabyDataDO babyData;
	public int position;
	
	public String title;
	public String subtitle;
	public LoaderImageView image;
	public BizResult<String> result;
	public boolean showImage;

	/**
	 * Outer list of lists, where each inner list may hold a different IHomeData subtype.
	 */
	public List<List<? extends IHomeData>> dataLists;
	public HomeDataRequestParam requestParam;
	public HomeDataHeadPregnancyWenAnDO pregnancyWenAn;
	public HomeDataHeadMotherWenAnDO motherWenAn;
	public int count;
	public boolean fromCache;
    public boolean needRefresh;

	/**
	 * Delegates to the six-argument constructor and then sets needRefresh; the shorter form leaves
	 * it false.
	 */
	public HomePagerAdapterEvent(List<List<? extends IHomeData>> dataLists,HomeDataRequestParam requestParam,HomeDataHeadMotherWenAnDO motherWenAn,
			HomeDataHeadPregnancyWenAnDO pregnancyWenAn,int count,boolean fromCache, boolean needRefresh){
        this(dataLists, requestParam, motherWenAn, pregnancyWenAn, count, fromCache);
        this.needRefresh = needRefresh;
    }

	public HomePagerAdapterEvent(List<List<? extends IHomeData>> dataLists,HomeDataRequestParam requestParam,HomeDataHeadMotherWenAnDO motherWenAn,
			HomeDataHeadPregnancyWenAnDO pregnancyWenAn,int count,boolean fromCache) {
		super();
		this.dataLists = dataLists;
		this.requestParam = requestParam;
		this.motherWenAn = motherWenAn;
		this.pregnancyWenAn = pregnancyWenAn;
		this.count = count;
		this.fromCache = fromCache;
	}

	/**
	 * Title shape: dataLists, requestParam, babyData and the texts stay null, count and position
	 * zero, and the other flags false.
	 */
	public HomePagerAdapterEvent(String title, String subtitle,
			LoaderImageView image, BizResult<String> result, boolean showImage) {
		super();
		this.title = title;
		this.subtitle = subtitle;
		this.image = image;
		this.result = result;
		this.showImage = showImage;
	}
	
	/**
	 * Baby shape: only babyData and position are set.
	 */
	public HomePagerAdapterEvent(HomeBabyDataDO babyData,int position){
		this.babyData = babyData;
		this.position = position;
	}
}
