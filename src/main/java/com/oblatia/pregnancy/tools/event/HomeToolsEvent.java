package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.HomeToolsModel;

import java.util.List;

/**
 * 工具页数据事件：1 取到数据，2 请求数据开始，3 加载结束
 */
public class HomeToolsEvent {
    public int type;
    public List<HomeToolsModel> models;

    public HomeToolsEvent(int type) {
        this.type = type;
    }

    public HomeToolsEvent(int type, List<HomeToolsModel> models) {
        this.type = type;
        this.models = models;
    }
}
