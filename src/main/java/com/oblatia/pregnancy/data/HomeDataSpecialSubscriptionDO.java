package com.oblatia.pregnancy.data;

import java.util.List;

public class HomeDataSpecialSubscriptionDO extends HomeModuleBaseDO {
    private String check_url;
    private List<HomeDataSpecialSubscriptionItemDO> list;

    public String getCheck_url() {
        return check_url;
    }

    public List<HomeDataSpecialSubscriptionItemDO> getList() {
        return list;
    }
}
