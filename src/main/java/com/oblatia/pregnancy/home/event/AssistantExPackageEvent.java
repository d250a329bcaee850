/*
 * Event carrying only a status int for an add-on package change.
 */
package com.oblatia.pregnancy.home.event;

/** 附加包状态变化
 */

public class AssistantExPackageEvent {
	
	public int status;
	
	public AssistantExPackageEvent(int status) {
		this.status = status;
	}
}
