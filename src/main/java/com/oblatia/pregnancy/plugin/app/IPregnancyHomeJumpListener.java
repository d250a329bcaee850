/*
 * The contract the host implements so this plugin can navigate: opening tabs, the home page, ads,
 * detail pages and pages given by URI parameters, and closing pages. It also reports pregnancy
 * mode and the current tab name. PregnancyHomeJumpDispatcher forwards each dispatch call to the
 * one registered implementation.
 */
package com.oblatia.pregnancy.plugin.app;

import android.content.Context;

import com.quavolix.adsdk.model.ADModel;
import com.oblatia.pregnancy.data.SerializableMap;

/**
 * 工具互相跳转监听.
 */
public interface IPregnancyHomeJumpListener {
    /**
     * 打开tab
     */
    public void openTab(Context context, String tab, int tabType, boolean ignoreClose);

    /**
     * 打开首页
     */
    public void openHome(Context context);

    /**
     * 打开广告详情
     */
    public void openAd(Context context, ADModel adData, String uri);

    public void openWithFlag(Context context, boolean ignoreClose);

    /**
     * 打开详情页面
     *
     * @param uriParams         打开参数
     * @param serializableMaps  打开参数map
     * @param flag              打开flag
     */
    public void openDetail(Context context, String uriParams, String goalParams, SerializableMap serializableMaps, long flag);

    /**
     * 打开页面
     */
    public void openPage(Context context, String uriParams);

    /**
     * 关闭页面
     */
    public void closePage(Context context);

    /**
     * 是否处于孕前模式
     */
    public boolean isPregnantMode();

    /**
     * 孕期部分当前的位置
     */
    public String getCurrentTabName();

}
