/*
 * Binds the antenatal-care row: a label reading next or current check depending on isNext, the
 * content text, the shown date, and either an arrow or a set-time button. The set-time button
 * posts a scroll event and opens a three-wheel date picker limited to the item's start and end
 * days relative to the due date. Confirming a date updates the item's shown date and user day,
 * rebinds the date and arrow, and sends the new time out through PregnancyHome2ToolStub.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.view.View;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackValueListener;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.HomeAntenataCareDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.event.ViewScrollEvent;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2ToolStub;
import com.oblatia.pregnancy.home.utils.HomeViewHolder;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.tools.utils.WheelTimeSelected;
import com.oblatia.sdk.core.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

public class HomeAntenataCareAdapter extends HomeModuleAdapter {
    /**
     * The due date is taken from the controller once, at construction, and anchors both the picker
     * range and the user-day calculation.
     */
    private Calendar currentDate;
    public HomeAntenataCareAdapter(Context context, List all,
                                   HomeFragmentController controller) {
        super(context, all, controller);
        currentDate = controller.getDueDate();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.home_antenata_care_item;
    }

    /**
     * 设置赋值
     * @param position
     * @param convertView
     */
    @Override
    public void bindView(int position, final View convertView) {
        final HomeAntenataCareDO data = (HomeAntenataCareDO)items.get(position);

        String content = "";
        if(data.isNext()) {
            content = "下一次产检时间";
        } else {
            content = "本次产检时间";
        }
        HomeViewHolder.findTextView(convertView, R.id.tvNotice).setText(content);
        HomeViewHolder.findTextView(convertView, R.id.tvContent).setText(data.getCareHomeDO().getContent());
        HomeViewHolder.findTextView(convertView, R.id.btnSetTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scroll offset: headerHeight is the screen height less 255dp, the target top is
                // that less the button height, and the event carries the button's screen y minus
                // that target. With a 1920px screen at density 3, 255dp is 765px, so headerHeight
                // is 1155; a 90px button at y 1400 gives 1400 - 1065 = 335.
                int headerHeight = DeviceUtils.getScreenHeight(context) - DeviceUtils.dip2px(context, 255f);
                int[] labtion = new int[2];
                v.getLocationOnScreen(labtion);
                int dialogTopLocation = headerHeight - v.getHeight();
                EventBus.getDefault().post(new ViewScrollEvent(labtion[1]- dialogTopLocation, 2));
                // The picker opens after the scroll event is posted, and a statistics record for
                // the module follows.
                showTimePicker(convertView, data);

                PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_PRENATAL_ASSISTANT);
            }
        });
        // The date and the arrow or button are bound on every bind so that recycled rows reflect
        // the current item.
        bindDateAndArrow(convertView, data);
    }

    /**
     * 日期和箭头的按钮
     * @param convertView
     * @param data
     */
    private void bindDateAndArrow(View convertView, HomeAntenataCareDO data) {
        HomeViewHolder.findTextView(convertView, R.id.tvDate).setText(data.getShowDate());
        if(data.getCareHomeDO().getUserDay() <= 0) { // 未设定日期
            HomeViewHolder.findView(convertView, R.id.tvArrow).setVisibility(View.GONE);
            HomeViewHolder.findTextView(convertView, R.id.btnSetTime).setVisibility(View.VISIBLE);
        } else {
            // Once a day is set, the arrow replaces the set-time button.
            HomeViewHolder.findView(convertView, R.id.tvArrow).setVisibility(View.VISIBLE);
            HomeViewHolder.findTextView(convertView, R.id.btnSetTime).setVisibility(View.GONE);
        }
    }

    /**
     * 显示日期设置的对话框
     * @param convertView
     * @param data
     */
    private void showTimePicker(final View convertView, final HomeAntenataCareDO data) {
        // The picker range runs from startDay to endDay and opens at suggestDay + 3, each turned
        // into a calendar by the controller relative to the due date.
        Calendar start = controller.getCalendarAtDay(data.getCareHomeDO().getStartDay(), currentDate);
        Calendar end = controller.getCalendarAtDay(data.getCareHomeDO().getEndDay(), currentDate);
        Calendar current = controller.getCalendarAtDay(data.getCareHomeDO().getSuggestDay() + 3, currentDate);
        // The change listener does nothing; only the confirm callback acts on the choice.
        ThreeWheelModel mThreeWheel = new WheelTimeSelected(start, end, "产检提醒", current).bindWheelModel(new WheelTimeSelected.WheelViewChangeListener() {
            @Override
            public void onDateChanged(int year, int month, int day) {
            }
        });
        ThreeWheelDialog dialog = new ThreeWheelDialog(context, R.style.antenatal_time_dialog, mThreeWheel);
        dialog.setConfirmListener(new WheelCallBackValueListener() {
            @Override
            public void onCallBackValue(String... value) {
                // The confirm callback expects year, month and day strings in that order;
                // Integer.valueOf throws on a non-numeric value.
                int y = Integer.valueOf(value[0]);
                int m = Integer.valueOf(value[1]);
                int d = Integer.valueOf(value[2]);

                Calendar produce = Calendar.getInstance();
                produce.set(y, m - 1, d);//月份需要减去1
                // set keeps the hour, minute and second taken from getInstance, so only the
                // milliseconds are cleared.
                produce.set(Calendar.MILLISECOND, 0);

                data.setShowDate(DateUtils.formatCalendar(produce, 1));
                // The user day is 280 minus DateUtils.getDaysBetween(chosen date, due date). If
                // that returns 100, the user day is 180, which is positive, so the rebind below
                // shows the arrow.
                int due = 280 - DateUtils.getDaysBetween(produce, currentDate);
                data.getCareHomeDO().setUserDay(due);
                bindDateAndArrow(convertView, data);

                // The item's getTime value and the chosen moment in milliseconds are sent through
                // the tool stub.
                ProtocolInterpreter.getDefault().create(PregnancyHome2ToolStub.class).updateAntentalTime(context, data.getTime(), produce.getTimeInMillis());
            }
        });
        // Cancelling leaves the item unchanged.
        dialog.setCancelListener(new WheelCallBackValueListener() {
            @Override
            public void onCallBackValue(String... value) {
            }
        });
        dialog.show();
    }
}
