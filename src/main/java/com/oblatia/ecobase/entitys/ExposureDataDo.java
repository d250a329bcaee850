package com.oblatia.ecobase.entitys;

/**
 * A record waiting to be added at its position.
 */
public class ExposureDataDo {

    public int position;
    public ExposureRecordDo recordDo;
}
