package com.oblatia.pregnancy.data;

public interface IHomeDataListItem {

    String getItemContent();

    String getItemIcon();

    String getItemTitle();
}
