package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 首页工具模块
 */
public class HomeToolsModel {
    private List<HomeToolDO> list;
    private int mode;

    public List<HomeToolDO> getList() {
        return list;
    }

    public void setList(List<HomeToolDO> list) {
        this.list = list;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
