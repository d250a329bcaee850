package com.velmefen.baby.ui.main.timeaxis.model;

import java.util.List;

/**
 * 服务器按天分组返回的事件。
 */
public class TimeLineWrapper {
    public String day;
    public List<TimeAxisModel> events;
}
