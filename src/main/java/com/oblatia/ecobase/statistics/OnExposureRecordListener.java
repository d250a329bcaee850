/*
 * Callback that receives one exposure record together with an int id.
 */
package com.oblatia.ecobase.statistics;

import com.oblatia.ecobase.entitys.ExposureRecordDo;

public interface OnExposureRecordListener {
    public void onExposureRecord(int id, ExposureRecordDo exposureRecordDo);
}
