/*
 * Event carrying a list of home data items of any IHomeData subtype, tagged with the module name.
 */
package com.oblatia.pregnancy.home.event;

import com.oblatia.pregnancy.data.IHomeData;

import java.util.List;

public class HomeModuleDataEvent {
	
	public List<? extends IHomeData> modules;
	
	public String moduleName;
	public HomeModuleDataEvent(List<? extends IHomeData> modules,String moduleName) {
		super();
		this.modules = modules;
		this.moduleName = moduleName;
	}
	
}
