package com.oblatia.pregnancy.data;

/**
 * 首页列表模块中的一项
 */
public interface IHomeDataListItem {

    String getItemContent();

    String getItemIcon();

    String getItemTitle();
}
