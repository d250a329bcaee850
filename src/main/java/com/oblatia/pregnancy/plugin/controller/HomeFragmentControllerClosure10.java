/*
 * Runnable that writes false and zero back into the snack bar keys held in FileStoreProxy, so
 * every indexed read flag and status starts over.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.sdk.common.filestore.FileStoreProxy;

class HomeFragmentControllerClosure10 implements Runnable {
    final HomeFragmentController controller;

    HomeFragmentControllerClosure10(HomeFragmentController homeFragmentController) {
        this.controller = homeFragmentController;
    }

    // Resets the stored snack bar read flags, statuses and show counters.
    @Override
    public void run() {
        // Indices 0 to 42 get all three flag families, and each key is built by
        // StringToolUtils.buildString from the prefix and the index, for example
        // "snack_bar_status_" with 7.
        for (int i = 0; i < 43; i++) {
            FileStoreProxy.setBoolean(StringToolUtils.buildString(new Object[]{"snack_bar_mother_change_read", Integer.valueOf(i)}), false);
            FileStoreProxy.setBoolean(StringToolUtils.buildString(new Object[]{"snack_bar_all_reminder_read", Integer.valueOf(i)}), false);
            FileStoreProxy.setBoolean(StringToolUtils.buildString(new Object[]{"snack_bar_status_", Integer.valueOf(i)}), false);
        }
        FileStoreProxy.setInt("snack_bar_mother_change_show_times", 0);
        FileStoreProxy.setInt("snack_bar_mother_status_last_showed_time", 0);
        FileStoreProxy.setInt("snack_bar_tips_last_showed_time", 0);
        FileStoreProxy.setInt("snack_bar_reminder_show_times", 0);
        // Only the status family continues past 42, up to 293, so status keys cover 0 to 293 while
        // the two read flag families stop at 42.
        for (int j = 43; j < 294; j++) {
            FileStoreProxy.setBoolean(StringToolUtils.buildString(new Object[]{"snack_bar_status_", Integer.valueOf(j)}), false);
        }
    }
}
