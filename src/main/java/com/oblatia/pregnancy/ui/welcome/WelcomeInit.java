/*
 * Lets any caller that constructs it reach the six controllers and utility that WelcomeActivity
 * also injects. The constructor asks PregnancyApp to inject the Lazy fields, and each getter
 * unwraps one Lazy. Because a Lazy creates its value on the first get and reuses it, each object
 * is built only when its getter is first called. Repeated calls on the same WelcomeInit return the
 * same object.
 */
package com.oblatia.pregnancy.ui.welcome;

import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.WelcomeController;
import com.oblatia.pregnancy.controller.my.NightModeShiftController;
import com.oblatia.pregnancy.home.controller.HomeTabListController;
import com.oblatia.pregnancy.tools.controller.AntenatalCareController;
import com.oblatia.pregnancy.tools.controller.VaccineController;
import com.oblatia.pregnancy.utils.JumperUtil;

import dagger.Lazy;

import javax.inject.Inject;

public class WelcomeInit {
    @Inject 
    Lazy<WelcomeController> welcomeController;
    @Inject 
    Lazy<JumperUtil> promotionJumperUtil;
    @Inject
    Lazy<HomeTabListController> homeTabListControllerLazy;
    @Inject 
    Lazy<NightModeShiftController> nightModeShiftControllerLazy;
    @Inject 
    Lazy<AntenatalCareController> antenatalCareControllerLazy;
    @Inject 
    Lazy<VaccineController> vaccineControllerLazy;
	
	public WelcomeInit() {
		super();
		// The getters depend on this call having filled the fields; without it, each getter would
		// fail on a null field.
		PregnancyApp.inject(this);
	}
	
	public WelcomeController getWelcomeController(){
		return welcomeController.get();
	}
	
	public JumperUtil getJumperUtil(){
		return promotionJumperUtil.get();
	}
	
	public HomeTabListController getHomeTabListController(){
		return homeTabListControllerLazy.get();
	}
	
	public NightModeShiftController getNightModeShiftController(){
		return nightModeShiftControllerLazy.get();
	}
	
	public AntenatalCareController getAntenatalCareController(){
		return antenatalCareControllerLazy.get();
	}
	
	public VaccineController getVaccineController(){
		return vaccineControllerLazy.get();
	}
}
