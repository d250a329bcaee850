package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 首页好习惯列表
 */
public class HomeDataGoodHabitListDO extends HomeData {
    private int gestation_info;
    private List<HomeDataHabitDO> list;

    public int getGestation_info() {
        return gestation_info;
    }

    public void setGestation_info(int gestation_info) {
        this.gestation_info = gestation_info;
    }

    public List<HomeDataHabitDO> getList() {
        return list;
    }

    public void setList(List<HomeDataHabitDO> list) {
        this.list = list;
    }

    public HomeDataGoodHabitListDO() {
        type = 6;
    }
}
