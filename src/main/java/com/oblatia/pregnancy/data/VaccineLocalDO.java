package com.oblatia.pregnancy.data;

import java.util.List;

public class VaccineLocalDO {
    private List<VaccineDO> localData;

    public List<VaccineDO> getLocalData() {
        return localData;
    }
}
