package com.oblatia.pregnancy.data;

public class MyCollectDo {
    public String copyFrom(CollectDynamicEntityModel arg0) {
        // MANUAL
        return null;
    }
}
