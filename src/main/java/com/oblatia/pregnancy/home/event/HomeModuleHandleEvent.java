/*
 * Event naming a module id and an action code.
 */
package com.oblatia.pregnancy.home.event;

public class HomeModuleHandleEvent {
	
	/**
	 * A mutable static shared by every instance, which the constructor never touches.
	 */
	public static int defaultState = 1;
	
	/**
	 * 动作类型
	 * 1.模块的显示状态变化
	 */
	public int action;
	/**
	 * 模块ID
	 */
	public int moduleId;
	
	public HomeModuleHandleEvent(int action,int moduleId) {
		this.action = action;
		this.moduleId = moduleId;
	}

}
