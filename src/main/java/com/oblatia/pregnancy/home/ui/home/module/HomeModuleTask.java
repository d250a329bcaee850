/*
 * Lists today's tasks through TaskAdapter and hands each tapped position to the adapter's
 * onTaskClick. It registers for events on construction, and a PregnancyTaskFinishEvent with tasks
 * replaces the inherited items list in place and then notifies the adapter; onShown and onHidden
 * do nothing.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.adapter.TaskAdapter;
import com.oblatia.pregnancy.tools.event.PregnancyTaskFinishEvent;

import java.util.List;

/**
 * 首页-- 今日任务模块
 */
public class HomeModuleTask extends IHomeModule {

    public HomeModuleTask(Context context,
                          HomeFragmentController controller, int position) {
        super(context, controller, position);
        // Needed so onEventMainThread receives PregnancyTaskFinishEvent.
        register();//注册eventBus
    }

    @Override
    public int getModuleType() {
        return 18;
    }

    @Override
    public void bindHeader(String title, boolean visibleMore, List<? extends IHomeData> items,
                           int type) {
        holder.bindTitle(title, context.getString(R.string.home_today_task), visibleMore);
    }

    @Override
    public void bindContent(List<? extends IHomeData> items) {
        if (adapter == null) {
            // Built only on first bind; later item lists are not passed to it.
            adapter = new TaskAdapter(context, items, controller);
        }
        holder.listView.setAdapter(adapter);
        // The listener is set on each bind; the tap is delegated to the adapter by list position.
        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ((TaskAdapter) adapter).onTaskClick(position);

            }
        });

    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }

    public void onEventMainThread(PregnancyTaskFinishEvent event) {
        // An empty or null task list, or a module not yet bound, leaves the current list
        // untouched.
        if (event.tasks != null && !event.tasks.isEmpty() && items != null && adapter != null) {
            // The inherited list is emptied and refilled rather than replaced; the raw cast lets
            // addAll accept tasks into the wildcard-typed list.
            items.clear();
            ((List) items).addAll(event.tasks);
            adapter.notifyDataSetChanged();
        }
    }
}
