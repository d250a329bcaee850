package com.oblatia.pregnancy.data.chunyu;

import java.util.List;

public class ChunYuHospitalTypeDO {
    private List<ChunYuHospitalDO> data;

    public List<ChunYuHospitalDO> getData() {
        return data;
    }
}
