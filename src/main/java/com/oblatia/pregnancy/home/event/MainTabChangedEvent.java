/*
 * Event carrying a tab name string, stored as given.
 */
package com.oblatia.pregnancy.home.event;

public class MainTabChangedEvent {
	public String tabName;

	public MainTabChangedEvent(String tabName) {
		this.tabName = tabName;
	}
}
