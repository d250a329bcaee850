package com.velmefen.baby.ui.main.timeaxis.model;

/**
 * 当前用户对宝宝相册的权限（1 管理、2 编辑、3 查看）。
 */
public class TimeAxisPowerModel {
    private int power;

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

}
