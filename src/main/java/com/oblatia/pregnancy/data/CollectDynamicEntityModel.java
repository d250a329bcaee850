package com.oblatia.pregnancy.data;

public class CollectDynamicEntityModel {
    public String content;
    public String type;

    public String copyFrom(MyCollectDo arg0) {
        // MANUAL
        return null;
    }
}
