package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 首页问答模块
 */
public class HomeDataAskAnswerDO extends HomeModuleBaseDO {
    private String check_url;
    private List<HomeDataAskAnswerItemDO> list;

    public String getCheck_url() {
        return check_url;
    }

    public void setCheck_url(String check_url) {
        this.check_url = check_url;
    }

    public List<HomeDataAskAnswerItemDO> getList() {
        return list;
    }

    public void setList(List<HomeDataAskAnswerItemDO> list) {
        this.list = list;
    }
}
