package com.oblatia.pregnancy.data;

import java.util.List;

public class HomeDataGoodHabitListDO {
    private int gestation_info;
    private List<HomeDataHabitDO> list;
    private boolean isSingle;

    public int getGestation_info() {
        return gestation_info;
    }

    public List<HomeDataHabitDO> getList() {
        return list;
    }

    public void setIsSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }
}
