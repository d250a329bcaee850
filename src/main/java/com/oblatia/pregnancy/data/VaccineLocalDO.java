package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 本地疫苗数据
 */
public class VaccineLocalDO {
    private List<VaccineDO> localData;

    public List<VaccineDO> getLocalData() {
        return localData;
    }

    public void setLocalData(List<VaccineDO> localData) {
        this.localData = localData;
    }
}
