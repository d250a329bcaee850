/*
 * Describes one home tab: the fragment class to instantiate, its title, type code, argument Bundle
 * and optional icon URL, plus a slot for the Fragment instance once one has been created and
 * handed back through setFragment.
 */
package com.oblatia.pregnancy.home.homeTab;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 主页面tab页面封装类
 *
 */
public class HomeTabInfo {
    /**
     * Neither constructor sets this; it stays null until setFragment is called.
     */
    private Fragment fragment;
    private Class<?> tabClass;
    private String title;//tab标题
    /**
     * Filled only by the five-argument constructor, which HomeTabFactory uses for custom tabs;
     * otherwise null.
     */
    private String picUrl;
    private int type;       //tab类别
    private Bundle args;    //TabFragment的初始化参数

    public HomeTabInfo(Class<?> tabClass, String title, int type, Bundle args, String picUrl) {

        this.tabClass = tabClass;
        this.title = title;
        this.type = type;
        this.args = args;
        this.picUrl = picUrl;
    }

    /**
     * Leaves picUrl null.
     */
    public HomeTabInfo(Class<?> tabClass, String title, int type, Bundle args) {

        this.tabClass = tabClass;
        this.title = title;
        this.type = type;
        this.args = args;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Class<?> getTabClass() {
        return tabClass;
    }

    public void setTabClass(Class<?> tabClass) {
        this.tabClass = tabClass;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Bundle getArgs() {
        return args;
    }

    public void setArgs(Bundle args) {
        this.args = args;
    }
}
