/*
 * Event with scroll offsets on both axes.
 */
package com.oblatia.pregnancy.home.event;

public class ViewScrollEvent {

	public static final int DIRECTION_UP = 1;
	public static final int DIRECTION_DOWN = 2;

	public int scrollY;
	public int scrollX;

	public ViewScrollEvent(int scrollX, int scrollY) {
		this.scrollX = scrollX;
		this.scrollY = scrollY;
	}

	/**
	 * Sets only scrollX, so scrollY stays zero.
	 */
	public ViewScrollEvent(int scrollX) {
		this.scrollX = scrollX;
	}
}
