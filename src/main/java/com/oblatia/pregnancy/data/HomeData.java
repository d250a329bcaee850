package com.oblatia.pregnancy.data;

/**
 * 首页列表（旧版）中的一项
 */
public class HomeData extends HomeModuleBaseDO {
    /**
     * 列表项类型：0 小建议，1 提醒，2 话题，3 音乐，4 宝宝照片，5 搜索入口，6 好习惯；由各子类设定
     */
    protected int type;
    /**
     * 在同一组中的序号
     */
    private int index;
    /**
     * 是否为该组最后一项
     */
    private boolean isLast;
    /**
     * 该组是否只有一项
     */
    private boolean isSingle;

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean getIsLast() {
        return isLast;
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }

    public boolean getIsSingle() {
        return isSingle;
    }

    public void setIsSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }
}
