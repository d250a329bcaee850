package com.velmefen.baby.event;

import com.velmefen.baby.controller.TimeAxisController;

/**
 * 时光轴一页从服务器取回并存入本地后发出：下一页游标（day、createdAt、sequence）、本页条数和加载方式，
 * 页面据此从本地读出这一页。
 */
public class LoadTimeAxisResult {
    public String day;
    public String createdAt;
    public int sequence;
    public int count;
    public TimeAxisController.TimeAxisLoadType loadType;

    public LoadTimeAxisResult(String day, String createdAt, int sequence, int count,
                              TimeAxisController.TimeAxisLoadType loadType) {
        this.day = day;
        this.createdAt = createdAt;
        this.sequence = sequence;
        this.count = count;
        this.loadType = loadType;
    }
}
