/*
 * Event carrying a titled list of talks plus a separate count, which the constructor does not
 * derive from the list size.
 */
package com.oblatia.pregnancy.home.event;

import com.quavolix.news.ui.news_home.model.TalkModel;

import java.util.List;

public class HomeNewsEvent {
	
	public List<TalkModel> talks;
	
	public String title;
	
	public int count;


	public HomeNewsEvent(String title, List<TalkModel> talks,int count) {
		super();
		this.talks = talks;
		this.title = title;
		this.count = count;
	}
	
}
