package com.oblatia.app.common.behaviorstatistics;

import android.text.TextUtils;

import com.oblatia.framework.watcher.BehaviorActivityWatcherController;

import java.util.List;

/**
 * Makes the pages the server lists for the behaviour statistics watched screens.
 */
public class BehaviorController {

    private static BehaviorController instance;

    public static synchronized BehaviorController getInstance() {
        if (instance == null) {
            instance = new BehaviorController();
        }
        return instance;
    }

    /** The pages kept from an earlier start. */
    public void init(List<BehaviorPageModel> pages) {
        setBehaviorPages(pages);
    }

    public void setBehaviorPages(List<BehaviorPageModel> pages) {
        if (pages == null) {
            return;
        }
        for (BehaviorPageModel page : pages) {
            if (page != null && !TextUtils.isEmpty(page.page)) {
                BehaviorActivityWatcherController.getInstance().addWatchActivity(page.page);
            }
        }
    }
}
