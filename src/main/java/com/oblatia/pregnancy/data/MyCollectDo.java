package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

public class MyCollectDo extends BaseDO {
    public String copyFrom(CollectDynamicEntityModel arg0) {
        // MANUAL
        return null;
    }
}
