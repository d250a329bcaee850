/*
 * Singleton controller for the home fragment container. It builds the tab list for the current
 * role mode and turns each tab's class and arguments into a Fragment. It also exposes the
 * mother-signed flag and a Chinese date label for today. createTabs supplies the list that
 * instantiateTabs expects.
 */
package com.oblatia.pregnancy.home.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.home.homeTab.HomeTabFactory;
import com.oblatia.pregnancy.home.homeTab.HomeTabInfo;
import com.oblatia.pregnancy.home.manager.HomeTabListManager;
import com.oblatia.pregnancy.home.ui.home.HomeCustomizeFragment;
import com.oblatia.sdk.core.StringUtils;

import dagger.Lazy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class HomeFragmentContainerController extends PregnancyHomeBaseController {
    public static final String NEWS_REDDOT_KEY = "seeyou.home.news.reddot";
    private String mTodayDate;
    @Inject
    Lazy<HomeTabListManager> homeTabListManager;

    @Inject
    public HomeFragmentContainerController() {
    }

    /**
     * 根据身份模式创建Tab
     */
    public List<HomeTabInfo> createTabs() {
        // Role 1 gets the pregnancy tab, 2 the prepare tab and 3 a tab built with type 3. Any
        // other value returns an empty list.
        int role = getRoleMode3();
        HomeTabFactory tabFactory = new HomeTabFactory();
        List<HomeTabInfo> tabs = new ArrayList<HomeTabInfo>();
        switch (role) {
            case 1:
                tabs.add(tabFactory.createPregnancyTab(""));
                break;
            case 2:
                tabs.add(tabFactory.createPrepareTab(""));
                break;
            case 3:
                tabs.add(tabFactory.createTab(3, "", 0, ""));
                break;
        }
        return tabs;
    }

    public List<HomeTabInfo> instantiateTabs(Activity pActivity, List<HomeTabInfo> pTabs) {
        // Each tab's class and arguments are cleared once its fragment exists, so a list can be
        // passed here only once; a second pass would find no class to instantiate.
        for (int i = 0; i < pTabs.size(); i++) {
            // 手动创建Fragment对象
            Fragment tFragment = Fragment.instantiate(pActivity, pTabs.get(i).getTabClass().getName(), pTabs.get(i).getArgs());
            pTabs.get(i).setFragment(tFragment);
            // 可以在这清楚Fragment的Args,因为已经创建好了Fragment
            pTabs.get(i).setArgs(null);
            pTabs.get(i).setTabClass(null);
            // Only HomeCustomizeFragment instances are switched to partial night-mode support.
            if (tFragment != null && tFragment instanceof HomeCustomizeFragment) {
                ((HomeCustomizeFragment) tFragment).setSupportPartNightMode(true);
            }
        }
        return pTabs;
    }

    /**
     * 是否已经确认过预产日期
     */
    public boolean isMotherSigned2() {
        return getPregnancyStub().isMotherSigned();
    }

    /**
     * 获取今天的日期文字
     */
    public String getTodayLabel() {
        // The label is formatted on each call and the cached value is replaced when the date
        // changes, so on this singleton it follows the current day past midnight.
        // The Chinese locale makes E print the weekday in Chinese.
        SimpleDateFormat formatter = new SimpleDateFormat("M月d日 E", Locale.CHINESE);
        Date d = Calendar.getInstance().getTime();
        String today = formatter.format(d);
        if (StringUtils.isEmpty(mTodayDate) || !today.equals(mTodayDate)) {
            mTodayDate = today;
        }
        return mTodayDate;
    }


}
