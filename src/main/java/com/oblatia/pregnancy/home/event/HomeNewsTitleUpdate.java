/*
 * Event holding a single title string, stored as given.
 */
package com.oblatia.pregnancy.home.event;

public class HomeNewsTitleUpdate {
	
	public String title;

	public HomeNewsTitleUpdate(String title) {
		super();
		this.title = title;
	}
	
}
