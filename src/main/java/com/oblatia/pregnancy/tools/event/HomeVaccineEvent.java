/*
 * Carries one HomeVacccineDO with an int index, both public and set at construction.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.HomeVacccineDO;

/**
 *
 * @addDescription 首页的疫苗数据
 *
 */
public class HomeVaccineEvent {
    //疫苗数据
    public HomeVacccineDO vaccine;
    public int index;

    public HomeVaccineEvent(HomeVacccineDO vaccine, int index){
        this.vaccine = vaccine;
        this.index = index;
    }
}
