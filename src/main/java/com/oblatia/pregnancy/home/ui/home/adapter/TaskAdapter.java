/*
 * Binds the rows of the good-habit task list so they read as one rounded card. The first row gets
 * top corners and a blank spacer above it, the last row gets bottom corners, and the rows between
 * get a flat background; a divider shows only under the last row. Each row's status view shows
 * either a completion drawable or a red button background, depending on whether the task is
 * finished. Tapping the status view opens the task page through the controller's tool stub,
 * passing the full item list and the current day difference, and then records click and module
 * statistics.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends HomeModuleListAdapter {


    public TaskAdapter(Context context, List<? extends IHomeData> items,
                       HomeFragmentController controller) {
        super(context, items, controller);
    }

    @Override
    public IHomeViewHolder createViewHolder(View convertView) {
        return new Holder(convertView);
    }

    @Override
    public void bindViewHolder(final int position, View convertView, IHomeViewHolder holder) {
        Holder viewHolder = (Holder) holder;
        // Only the last position keeps its divider: for three items, only index 2 shows it.
        if (items.size() == position + 1) {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }else{
           viewHolder.divider.setVisibility(View.GONE);
        }

        // Position 0 is tested first, so a single-item list takes the top-corner style and shows
        // the spacer, never the bottom style. With three items, indices 0, 1 and 2 get styles 1, 2
        // and 3.
        if (position == 0){
            viewHolder.topBlank.setVisibility(View.VISIBLE);

            setCornerStyle(1, viewHolder);
        }else if (position == items.size()-1){

            setCornerStyle(3, viewHolder);
            viewHolder.topBlank.setVisibility(View.GONE);
        }else{
            setCornerStyle(2, viewHolder);
            viewHolder.topBlank.setVisibility(View.GONE);
        }

        // The element is cast to HomeDataTaskDO, so every element in items must be a task.
        final HomeDataTaskDO taskDO = (HomeDataTaskDO) items.get(position);

        // 设置任务是否完成
        viewHolder.statusIcon.setTag(R.id.tag_position, taskDO);
        // A task counts as finished only when is_finish equals 1; any other value counts as
        // unfinished. Both branches reset the drawable, the text and the background, so a recycled
        // status view never keeps the other state.
        if (taskDO.getIs_finish() == 1) {
            viewHolder.statusIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_ic_task_complete, 0, 0, 0);
            viewHolder.statusIcon.setText("");
            SkinManager.getInstance().setDrawable((View) viewHolder.statusIcon,
                    R.drawable.trans);

        } else {
            viewHolder.statusIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            viewHolder.statusIcon.setText("");
            SkinManager.getInstance().setDrawable((View) viewHolder.statusIcon,
                    R.drawable.btn_red_b_bg);
        }

        viewHolder.title.setText(taskDO.getTitle());
        // The listener sits on the status view only, not on the whole row.
        viewHolder.statusIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Bind sets this text to an empty string in both branches, so for a row bound here
                // the comparison passes and the click reaches onTaskClick.
                if ("".equalsIgnoreCase(((TextView)v).getText().toString())) {
                    onTaskClick(position);
                }
            }
        });
    }


    /**
     * The items are cast to a raw ArrayList to hand the whole list to the task page, so the
     * adapter's list must be an ArrayList or this throws ClassCastException. Two analytics events
     * follow the navigation, one carrying the task content, and then the good-habit module is
     * recorded.
     */
    public void onTaskClick(int position) {
        HomeDataTaskDO taskDO = (HomeDataTaskDO) items.get(position);
        controller.getToolStub().goPregnancyTaskActivity(context, taskDO.getId(),
                (ArrayList) items, controller.getCurrentDayDiff());
        AnalysisClickAgent.onParamEvent(
                context,
                new AnalysisClickAgent.Param("").appendContext(context)
                        .append("content", taskDO.getContent()).append("type", ""));
        AnalysisClickAgent.onEvent(context,
                "");

        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_GOOD_HABIT);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cp_home_lv_item_task_child;
    }


    /**
     * Looks up every child view once per inflated row, including the four corner views and the
     * background view that setCornerStyle changes.
     */
    private class Holder extends IHomeViewHolder {
        private View divider;
        private TextView title;
        private TextView statusIcon;
        private View topBlank;
        private RelativeLayout content;

        private View leftTopCorner;
        private View rightTopCorner;
        private View leftBottomCorner;
        private View rightBottomCorner;

        private View taskItemBg;

        public Holder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.diver);
            title = (TextView) itemView.findViewById(R.id.tvTask);
            statusIcon = (TextView) itemView.findViewById(R.id.ivTask);
            topBlank = itemView.findViewById(R.id.top_blank);
            content = (RelativeLayout) itemView.findViewById(R.id.content);

            leftTopCorner = itemView.findViewById(R.id.leftTopCorner);
            rightTopCorner = itemView.findViewById(R.id.rightTopCorner);
            leftBottomCorner = itemView.findViewById(R.id.leftBottomCorner);
            rightBottomCorner = itemView.findViewById(R.id.rightBottomCorner);

            taskItemBg = itemView.findViewById(R.id.taskItemBg);

        }
    }

    /**
     * Accepts 1 for top corners, 2 for no corners and 3 for bottom corners. Each of those cases
     * sets all four corner views because rows are recycled. Any other value changes nothing and
     * leaves the previous style in place.
     */
    public void setCornerStyle(int corner,Holder holder){

        switch (corner) {
            case 1: //上圆角
                SkinManager.getInstance().setDrawable(holder.taskItemBg,
                        R.drawable.top_left_right_corner_reybg);
                holder.leftTopCorner.setVisibility(View.VISIBLE);
                holder.rightTopCorner.setVisibility(View.VISIBLE);
                holder.leftBottomCorner.setVisibility(View.GONE);
                holder.rightBottomCorner.setVisibility(View.GONE);
                break;
            case 2: //无圆角
                holder.leftTopCorner.setVisibility(View.GONE);
                holder.rightTopCorner.setVisibility(View.GONE);
                holder.leftBottomCorner.setVisibility(View.GONE);
                holder.rightBottomCorner.setVisibility(View.GONE);
                // The middle style takes a plain colour from the skin rather than a drawable.
                holder.taskItemBg.setBackgroundColor(SkinManager.getInstance().getColor(R.color.black_h));
                break;
            case 3: //下圆角
                holder.leftTopCorner.setVisibility(View.GONE);
                holder.rightTopCorner.setVisibility(View.GONE);
                holder.leftBottomCorner.setVisibility(View.VISIBLE);
                holder.rightBottomCorner.setVisibility(View.VISIBLE);
                SkinManager.getInstance().setDrawable(holder.taskItemBg,
                        R.drawable.bottom_left_right_corner_greybg);
                break;
            default:
                break;
        }
    }
}
