package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

public class HomeTabSortDO extends BaseDO {
    private int id;
    private String name;
    private String pic;
    private String url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
