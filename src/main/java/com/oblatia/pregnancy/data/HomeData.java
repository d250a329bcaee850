package com.oblatia.pregnancy.data;

public class HomeData {
    private int index;
    private boolean isLast;
    private boolean isSingle;
    private int type;

    public int getIndex() {
        return index;
    }

    public boolean getIsLast() {
        return isLast;
    }

    public boolean getIsSingle() {
        return isSingle;
    }

    public int getType() {
        return type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }

    public void setIsSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }
}
