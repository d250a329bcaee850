/*
 * Loads and searches country codes on background tasks started through submitTask. Each result
 * goes to the default EventBus as a LoadCountryCodeDataEvent, and fromSearch tells a full load
 * apart from a search result. A selection is posted at once as a CountryCodeSelectedEvent. A
 * search filters the public countryCodes list, which this class creates empty and never fills
 * itself.
 */
package com.oblatia.pregnancy.controller.areacode;

import android.content.Context;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.MyCountryCodeDO;
import com.oblatia.pregnancy.manager.areacode.CountryCodeManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CountryCodeController extends PregnancyController {

    @Inject
    CountryCodeManager mCountryCodeManager;
    public List<MyCountryCodeDO> countryCodes = new ArrayList<>();

    public void loadCountryCodes(final Context context) {
        submitTask("rd-country-code", new Runnable() {
            @Override
            public void run() {
                List<MyCountryCodeDO> list = mCountryCodeManager.loadCountryCodes(context);
                // false marks this list as the full load, so subscribers can tell it from search
                // results.
                EventBus.getDefault().post(new LoadCountryCodeDataEvent(list, false));
            }
        });
    }

    public void searchCountryCodes(final String keyword, final boolean exactMatch) {
        submitTask("rd-country-search", new Runnable() {
            @Override
            public void run() {
                // The keyword is matched against the countryCodes field as it stands when the task
                // runs, not when it was submitted.
                List<MyCountryCodeDO> list = mCountryCodeManager.searchCountryCodes(keyword, countryCodes, exactMatch);
                EventBus.getDefault().post(new LoadCountryCodeDataEvent(list, true));
            }
        });
    }

    /**
     * This posts directly rather than through submitTask.
     */
    public void postCountryCodeSelected(String countryCode, String countryName){
        EventBus.getDefault().post(new CountryCodeSelectedEvent(countryCode, countryName));
    }

    /**
     * 区号查询结果
     */
    public static class LoadCountryCodeDataEvent {
        public List<MyCountryCodeDO> countryCodes;
        public boolean fromSearch = false;

        public LoadCountryCodeDataEvent(List<MyCountryCodeDO> countryCodes, boolean fromSearch){
            this.countryCodes = countryCodes;
            this.fromSearch = fromSearch;
        }
    }

    /**
     * 区号选择
     */
    public class CountryCodeSelectedEvent {
        public String countryCode;
        public String countryName;

        public CountryCodeSelectedEvent(String countryCode, String countryName) {
            this.countryCode = countryCode;
            this.countryName = countryName;
        }
    }
}
