/*
 * Binds each good-habit row, where one row holds up to three habit slots, each showing a habit's
 * text, a done marker and an optional arrow. Binding hands the row's list object to the
 * controller, then fills the slots from its habit list. Tapping a marker toggles the habit's
 * is_active between 0 and 1, keeps the marker's selected state and drawable in step, and uploads
 * the habit through the controller. Tapping the third slot's marker also posts an
 * AntenatalCareChangeEvent. onAntenatalCareChanged applies such an event back onto the matching
 * list's third habit and redraws.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.HomeDataGoodHabitListDO;
import com.oblatia.pregnancy.data.HomeDataHabitDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.tools.event.AntenatalCareChangeEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 好习惯模块适配器
 */
public class GoodHabitAdapter extends HomeModuleListAdapter {

    public GoodHabitAdapter(Context con, List<? extends IHomeData> all, HomeFragmentController controller) {
        super(con, all, controller);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cp_home_lv_item_habit;
    }

    @Override
    public IHomeViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(final int position, View convertView, IHomeViewHolder holder) {
        // Each row item must be a HomeDataGoodHabitListDO, and the list object is passed to the
        // controller on every bind, before the slots are filled.
        ViewHolder h = (ViewHolder) holder;
        HomeDataGoodHabitListDO vo = (HomeDataGoodHabitListDO) items.get(position);
        controller.saveGoodHabitList(vo);
        bindHabitList(vo, h);
    }

    private void bindHabitList(final HomeDataGoodHabitListDO listDO, final ViewHolder holder) {
        List<HomeDataHabitDO> habitLists = listDO.getList();
        if (habitLists != null) {
            List<LinearLayout> habitViews = new ArrayList<>();
            // All three slots are hidden first so that a recycled row with fewer habits than
            // before shows only the current ones; if the list is null none of this runs and the
            // slots keep whatever they showed before.
            holder.habit1.setVisibility(View.GONE);
            holder.habit2.setVisibility(View.GONE);
            holder.habit3.setVisibility(View.GONE);
            habitViews.add(holder.habit1);
            habitViews.add(holder.habit2);
            habitViews.add(holder.habit3);
            // At most three habits are shown: a list of five fills only the three slots, while a
            // list of one leaves the second and third hidden.
            for (int i = 0; i < habitLists.size() && i < habitViews.size(); i++) {
                final HomeDataHabitDO habitDO = habitLists.get(i);
                final int position = i;
                LinearLayout layout = habitViews.get(i);
                // A slot missing from the inflated layout is skipped and stays hidden.
                if (layout == null) {
                    continue;
                }
                layout.setVisibility(View.VISIBLE);
                final ImageView imageHabit = (ImageView) layout.findViewById(R.id.ivHabit);
                TextView tv_name = (TextView) layout.findViewById(R.id.tvHabit);
                final ImageView ivArrow = (ImageView) layout.findViewById(R.id.ivArrow);
                final RelativeLayout rlHabit = (RelativeLayout) layout.findViewById(R.id.rlHabit);
                tv_name.setText(habitDO.getContent());
                // Only is_active equal to 1 counts as done; any other value draws the unfinished
                // marker.
                if (habitDO.getIs_active() == 1) {
                    imageHabit.setBackgroundResource(R.drawable.apk_sy_finish);
                    imageHabit.setSelected(true);
                } else {
                    imageHabit.setBackgroundResource(R.drawable.apk_sy_finish_up);
                    imageHabit.setSelected(false);
                }
                //状态为1,2,3,4,5
                if (1 <= habitDO.getLink_type() && habitDO.getLink_type() <= 5) {
                    // Link types 1 through 5 show the arrow and make the row open the habit's link
                    // through the controller. Any other value hides the arrow and clears a
                    // listener left over from a recycled row.
                    ivArrow.setVisibility(View.VISIBLE);
                    rlHabit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击跳转
                            controller.handleHabitLink(habitDO);
                        }
                    });
                } else {
                    ivArrow.setVisibility(View.GONE);
                    rlHabit.setOnClickListener(null);
                }
                //设置状态
                imageHabit.setOnClickListener(new View.OnClickListener() {
                    // The toggle reads the marker's selected state rather than the habit object,
                    // so each branch updates both together.
                    @Override
                    public void onClick(View v) {
                        // This event is logged on every tap; the second event below is logged only
                        // when a habit is marked done.
                        AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "home-hxg");
                        if (imageHabit.isSelected()) {
                            imageHabit.setBackgroundResource(R.drawable.apk_sy_finish_up);
                            imageHabit.setSelected(false);
                            habitDO.setIs_active(0);
                        } else {
                            // The controller toast appears only when marking done, and it is given
                            // the list's gestation_info.
                            controller.showGoodHabitToast(listDO.getGestation_info());
                            imageHabit.setBackgroundResource(R.drawable.apk_sy_finish);
                            imageHabit.setSelected(true);
                            habitDO.setIs_active(1);

                            AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "hxg-gx");
                        }
                        //孕检提醒变化
                        if(position == 2){
                            // Only the third slot drives the care reminder. The id is
                            // (gestation_info + 1) / 7 with integer division, so gestation_info 13
                            // gives 14 / 7 = 2, and any value from 13 to 19 gives 2.
                            int index = (listDO.getGestation_info() + 1) / 7;
                            EventBus.getDefault().post(new AntenatalCareChangeEvent(index, imageHabit.isSelected()));
                        }
                        // The habit is uploaded after each toggle, in either direction.
                        controller.uploadGoodHabit(habitDO);
                    }
                });
            }
        }
    }

    /**
     * 产检提醒状态已经改变
     *
     * @param event
     */
    public void onAntenatalCareChanged(final AntenatalCareChangeEvent event) {
        // A null event is ignored.
        if(event != null) {
            for(IHomeData data : (List<IHomeData>) items) {
                // Every item is cast to HomeDataGoodHabitListDO before its data type is checked
                // against 6.
                int week = ((HomeDataGoodHabitListDO)data).getGestation_info();
                if(data.getDataType() == 6) {
                    // This uses the same id formula as the tap handler, so a list with
                    // gestation_info 13 matches an event with careId 2.
                    if((week + 1) / 7 == event.careId) { // 如果id匹配,那么修改孕检数据
                        HomeDataGoodHabitListDO listDO = (HomeDataGoodHabitListDO)data;
                        // The third habit exists only when the list has more than two entries;
                        // shorter lists are left untouched.
                        if(listDO.getList().size() > 2) { // 有数据
                            // event.changed true sets is_active to 1 and false sets it to 0, and
                            // the whole list is redrawn once per matching item.
                            listDO.getList().get(2).setIs_active(event.changed? 1 : 0);
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    public class ViewHolder extends IHomeViewHolder {
        LinearLayout habit1;
        LinearLayout habit2;
        LinearLayout habit3;

        public ViewHolder(View itemView) {
            super(itemView);
            findHabitViews();
        }

        /**
         * Looks up the three included slot layouts; a missing id leaves its field null, and the
         * binding loop skips that slot.
         */
        public void findHabitViews() {
            habit1 = (LinearLayout) itemView.findViewById(R.id.include_habit_1);
            habit2 = (LinearLayout) itemView.findViewById(R.id.include_habit_2);
            habit3 = (LinearLayout) itemView.findViewById(R.id.include_habit_3);
        }
    }
}
