package com.oblatia.pregnancy.data;

import java.util.List;

public class HomeDataAskAnswerDO extends HomeModuleBaseDO {
    private String check_url;
    private List<HomeDataAskAnswerItemDO> list;

    public String getCheck_url() {
        return check_url;
    }

    public List<HomeDataAskAnswerItemDO> getList() {
        return list;
    }
}
