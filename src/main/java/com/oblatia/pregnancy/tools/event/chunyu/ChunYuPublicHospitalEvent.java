/*
 * Carries one ChunYuHospitalTypeDO, which the constructor stores as given, including null.
 */
package com.oblatia.pregnancy.tools.event.chunyu;

import com.oblatia.pregnancy.data.chunyu.ChunYuHospitalTypeDO;

public class ChunYuPublicHospitalEvent {

    public ChunYuHospitalTypeDO hospitalType;

    public ChunYuPublicHospitalEvent(ChunYuHospitalTypeDO hospitalType) {
        this.hospitalType = hospitalType;
    }
}
