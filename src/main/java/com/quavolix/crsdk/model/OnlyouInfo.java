package com.quavolix.crsdk.model;

import java.util.List;

/**
 * 柚子街入口的数据：轮换展示的图片和点击后的跳转地址
 */
public class OnlyouInfo {
    public List<String> images;
    public String uri;
}
