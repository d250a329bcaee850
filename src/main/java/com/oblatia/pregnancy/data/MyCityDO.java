package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 城市
 */
public class MyCityDO extends BaseDO {
    public String city_initial_name;
    public String city_py_name;
    public int city_type;
    public String city_zh_name;

    public String getCity_initial_name() {
        return city_initial_name;
    }

    public String getCity_py_name() {
        return city_py_name;
    }

    public int getCity_type() {
        return city_type;
    }

    public String getCity_zh_name() {
        return city_zh_name;
    }
}
