package com.oblatia.pregnancy.data;

public class HomeDataMusicDO {
    private boolean isSingle;

    public void setIsSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }
}
