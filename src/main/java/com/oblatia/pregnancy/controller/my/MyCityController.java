/*
 * Loads the city list from MyCityManager and filters it on local background tasks, posting each
 * result to the default EventBus, and writes a chosen city into the user info held by
 * UserInfoManager. loadDefaultCities fills the shared cities field that searchCities hands to the
 * manager, so a search before the first load finishes passes null.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.MyCityDO;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.pregnancy.manager.my.MyCityManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MyCityController extends PregnancyController {
	@Inject
	MyCityManager myCityManager;
	@Inject
	UserInfoManager userInfoManager;
	/**
	 * Written on a task thread by loadDefaultCities and read by searchCities tasks; each load
	 * replaces it with a new list.
	 */
	List<MyCityDO> cities;

	@Inject
	public MyCityController() {
	}

	public void release() {

	}

	public void updateUserCity(String city) {
		userInfoManager.getUserInfo().setUserCity(city);
	}


	/**
	 * Subscribers react to the event type alone, since it carries no data.
	 */
	public void postUpdateProfileEvent() {
		UpdateMyProfileActivityEvent event = new UpdateMyProfileActivityEvent();
		EventBus.getDefault().post(event);
	}

	public void loadDefaultCities() {
		submitLocalTask("get-default-city", new Runnable() {
			@Override
			public void run() {
				List<MyCityDO> cities = myCityManager.loadCities();
				MyCityController.this.cities = new ArrayList<MyCityDO>();
				if (MyCityController.this.cities.size() <= 0) {
					MyCityController.this.cities.addAll(cities);
				}
				// The event holds the manager's own list, not the copy kept in cities.
				GetDefaultCityListEvent event = new GetDefaultCityListEvent(cities);
				EventBus.getDefault().post(event);
			}
		});
	}

	public void searchCities(final String cityName) {
		submitLocalTask("filter-search-city-data", new Runnable() {
			@Override
			public void run() {
				List<MyCityDO> cities = myCityManager.searchCities(cityName, MyCityController.this.cities);
				GetFillSearchCityDataEvent event = new GetFillSearchCityDataEvent(cities);
				EventBus.getDefault().post(event);
			}
		});


	}

	public class UpdateMyProfileActivityEvent {

	}

	public class GetDefaultCityListEvent {
		public List<MyCityDO> cities;

		public GetDefaultCityListEvent(List<MyCityDO> cities) {
			this.cities = cities;
		}
	}

	public class GetFillSearchCityDataEvent {
		public List<MyCityDO> cities;

		public GetFillSearchCityDataEvent(List<MyCityDO> cities) {
			this.cities = cities;
		}

	}
}
