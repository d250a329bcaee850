package com.oblatia.pregnancy.data.chunyu;

import java.util.List;

/**
 * 问诊的医院类型
 */
public class ChunYuHospitalTypeDO {
    private List<ChunYuHospitalDO> data;

    public List<ChunYuHospitalDO> getData() {
        return data;
    }

    public void setData(List<ChunYuHospitalDO> data) {
        this.data = data;
    }
}
