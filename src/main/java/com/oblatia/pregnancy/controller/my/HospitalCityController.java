/*
 * Reads the hospital entries under a parent id from HospitalCityManager on a local task rather
 * than a network task, and delivers them as a HospitalCityEvent on EventBus, so callers get the
 * list only by subscribing.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.HospitalDO;
import com.oblatia.pregnancy.manager.my.HospitalCityManager;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class HospitalCityController extends PregnancyController {
	
	@Inject
	HospitalCityManager hospitalCityManager;
	
	@Inject
	public HospitalCityController(){
		
	}
	
	public void fetchHospitalCity(final int type){
		submitLocalTask("get-hospital-city", new Runnable() {
			@Override
			public void run() {
				List<HospitalDO> cities = hospitalCityManager.getHospitalsByParent(type);
				EventBus.getDefault().post(new HospitalCityEvent(cities));
			}
		});
	}

	/**
	 * Inner, non-static class, so each event keeps a reference to the controller that created it.
	 */
	public class HospitalCityEvent{
		public List<HospitalDO> hospitals;
		
		public HospitalCityEvent(List<HospitalDO> hospitals){
			this.hospitals = hospitals;
		}
	}
	
}
