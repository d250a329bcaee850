/*
 * Carries either one VaccineDO or a list of them, with an action code in index. Each constructor
 * sets one payload and leaves the other null.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.VaccineDO;

import java.util.List;

public class VaccineListEvent {

    public VaccineDO vaccine;

    public List<VaccineDO> vaccines;

    public int index = 0; // 1:预约了疫苗。 2:删除了疫苗

    public VaccineListEvent(VaccineDO vaccine, int index) {
        this.vaccine = vaccine;
        this.index = index;
    }

    public VaccineListEvent(List<VaccineDO> vaccines, int index) {
        this.vaccines = vaccines;
        this.index = index;
    }
}
