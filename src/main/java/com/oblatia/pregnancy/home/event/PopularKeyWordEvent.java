/*
 * Event holding a titled list of Word entries nested in the search words model; the constructor
 * takes the title first.
 */
package com.oblatia.pregnancy.home.event;

import com.oblatia.pregnancy.data.HomeDataGlobalSearchWordsModel;

import java.util.List;

public class PopularKeyWordEvent {
	public String title;
	public List<HomeDataGlobalSearchWordsModel.Word> words;

	public PopularKeyWordEvent(String title, List<HomeDataGlobalSearchWordsModel.Word> words) {
		this.words = words;
		this.title = title;
	}
}
