package com.quavolix.news.ui;

/**
 * 资讯详情页报告进入它的入口（统计用）
 */
public interface GaParamInterface {

    int getEntrance();
}
