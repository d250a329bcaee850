/*
 * Event reporting an ad slot's visibility; the constructor takes adType before position.
 */
package com.oblatia.pregnancy.home.event;

public class HomeFragmentADEvent {

	public int position;
	public int adType;
	public boolean visible;

	public HomeFragmentADEvent(int adType, int position, boolean visible) {
		this.position = position;
		this.adType = adType;
		this.visible = visible;
	}
}
