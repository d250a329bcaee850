/*
 * Home module for weekly reminders. The title is built from the inherited week, so week 20 gives
 * 20周提醒 in role mode 1 and 20周周刊 otherwise. A RemindAdapter is created once and tagged with the
 * week on every bind. The module calls register at construction and handles HomeRemindEvent by
 * marking matching reminders as finished.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;

import com.oblatia.pregnancy.data.HomeDataReminderDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.event.HomeRemindEvent;
import com.oblatia.pregnancy.home.ui.home.adapter.RemindAdapter;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 提醒
 * <p/>
 * 标题为 N周提醒 或 N周周刊
 */
public class HomeModuleRemind extends IHomeModule {

    public HomeModuleRemind(Context context, HomeFragmentController controller, int positionIndex) {
        super(context, controller, positionIndex);
        register();
    }


    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public int getModuleType() {
        return 1;
    }

    @Override
    public void bindHeader(String s, boolean b, List<? extends IHomeData> datas, int position) {
        String title;
        if (controller.getRoleMode3() == 1) {
            title = StringUtils.concat(week, "周提醒");
        } else {
            title = StringUtils.concat(week, "周周刊");
        }
        holder.bindTitle(s, title, b);
    }

    @Override
    public void bindContent(List<? extends IHomeData> datas) {
        if (adapter == null) {
            adapter = new RemindAdapter(context, datas, controller);
        }
        ((RemindAdapter) adapter).setTags(new String[]{String.valueOf(week)});
        holder.listView.setAdapter(adapter);
    }

    /********************************** 事件相关 **********************************/

    /**
     * 提醒完成时将对应条目标记为已完成
     */
    public void onEventMainThread(final HomeRemindEvent event) {
        // Only events of type -1 are handled. The instanceof test also rejects a null adapter.
        if (event.type == -1 && adapter != null && adapter instanceof RemindAdapter) {
            List reminderList = ((RemindAdapter) adapter).getItems();
            if (reminderList != null && reminderList.size() > 0) {
                // Unchecked cast that treats the adapter's items as HomeDataReminderDO.
                for (HomeDataReminderDO reminder : (List<HomeDataReminderDO>) reminderList) {
                    // Every entry whose id matches gets marked, and the list is refreshed once per
                    // match, not once per event.
                    if (reminder.getId() == event.reminder.getId()) {
                        reminder.setIs_finish(true);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
