/*
 * Event wrapping one search-word model; the constructor stores the reference as given, with no
 * copy or null check.
 */
package com.oblatia.pregnancy.home.event;

import com.oblatia.pregnancy.data.HomeDataGlobalSearchWordsModel;

/**
 * 顶部全局搜索关键字数据获取
 */
public class GlobalSearchKeyWordsEvent {
	
	public HomeDataGlobalSearchWordsModel words;
	
	public GlobalSearchKeyWordsEvent(HomeDataGlobalSearchWordsModel words) {
		this.words = words;
	}

}
