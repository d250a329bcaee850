/*
 * Starts a background refresh of the home tab list through the manager; whatever fetchTabList()
 * returns is not used here, and nothing is posted.
 */
package com.oblatia.pregnancy.home.controller;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.home.manager.HomeTabListManager;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import javax.inject.Inject;

/**
 * 首页tab列表的controller
 */
public class HomeTabListController extends PregnancyHomeBaseController {
    @Inject
    Lazy<HomeTabListManager> homeTabListManagerLazy;

    @Inject
    public HomeTabListController() {
    }

    /**
     * 加载最新的tab数据
     */
    public void loadTabList() {
        // A role mode of 0 skips the request entirely; the value is read again inside the task
        // when the fetch runs.
        if (getRoleMode3() == 0) {
            return;
        }
        submitNetworkTask("get-home-tab-list", new HttpRunnable() {
            @Override
            public void run() {
                homeTabListManagerLazy.get().fetchTabList(getHttpHelper(), getRoleMode3());
            }
        });
    }
}
