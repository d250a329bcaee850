/*
 * Reads the province list from HospitalProvinceManager on a local task and delivers it as a
 * HospitalProvinceEvent on EventBus. notifyProfileUpdate posts this class's own
 * UpdateMyProfileActivityEvent, not the one declared in HospitalController, so a subscriber
 * receives only the type it registers for.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.HospitalDO;
import com.oblatia.pregnancy.manager.my.HospitalProvinceManager;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class HospitalProvinceController extends PregnancyController {
	
	@Inject
	HospitalProvinceManager hospitalProvinceManager;
	
	@Inject
	public HospitalProvinceController() {
		
	}
	
	public void notifyProfileUpdate(){
		EventBus.getDefault().post(new UpdateMyProfileActivityEvent());
	}
	
	public void fetchHospitalProvince(){
		submitLocalTask("get-hospital-province", new Runnable() {
			@Override
			public void run() {
				List<HospitalDO> provinces = hospitalProvinceManager.getProvinces();
				EventBus.getDefault().post(new HospitalProvinceEvent(provinces));
			}
		});
	}
	
	public class HospitalProvinceEvent{
		public List<HospitalDO> hospitals;
		
		public HospitalProvinceEvent(List<HospitalDO> hospitals){
			this.hospitals = hospitals;
		}
	}
	
	public class UpdateMyProfileActivityEvent {

	}
}
