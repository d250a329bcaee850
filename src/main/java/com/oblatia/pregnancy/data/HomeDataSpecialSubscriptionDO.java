package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 首页专栏订阅模块
 */
public class HomeDataSpecialSubscriptionDO extends HomeModuleBaseDO {
    private String check_url;
    private List<HomeDataSpecialSubscriptionItemDO> list;

    public String getCheck_url() {
        return check_url;
    }

    public void setCheck_url(String check_url) {
        this.check_url = check_url;
    }

    public List<HomeDataSpecialSubscriptionItemDO> getList() {
        return list;
    }

    public void setList(List<HomeDataSpecialSubscriptionItemDO> list) {
        this.list = list;
    }
}
