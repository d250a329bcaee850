/*
 * Binds the controller's reminder list to rows and turns row interactions into controller calls.
 * getView recycles rows through a ViewHolder and writes the title, delay, time text and a per-type
 * icon. It also attaches fresh listeners bound to the current item. The switch goes through
 * CheckedListener and toggleReminder to enable or disable the reminder and log an event. Tapping
 * the time area opens another screen for type 100101; for other types it shows a three-wheel
 * dialog built by RemindWheelTimeSelected. The dialog's result is stored on the item as
 * "option_hour_minute" and saved through saveReminderTime.
 */
package com.oblatia.pregnancy.ui.my.reminder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackValueListener;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.ReminderController;
import com.oblatia.pregnancy.data.ReminderDO;
import com.oblatia.pregnancy.data.ReminderItemModel;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "ResourceAsColor" })
public class ReminderAdapter extends BaseAdapter
{
    private final Activity activity;
    private final ReminderController reminderController;
    // Taken once in the constructor. Every count, item and row reads this same list object, so
    // changes show only if they reach it.
    private final List<ReminderItemModel> items;
    // One selector shared by all rows; it holds only fixed label arrays.
    private final RemindWheelTimeSelected wheelTimeSelector;
    private OnRefreshListener refreshListener;
    // Holds the most recently opened dialog; each tap replaces it.
    private ThreeWheelDialog wheelDialog;
    
    public ReminderAdapter(final Activity activity, final ReminderController reminderController) {
        this.reminderController = reminderController;
        this.items = reminderController.getItems();
        this.activity = activity;
        this.wheelTimeSelector = new RemindWheelTimeSelected();
    }
    
    public void setOnRefreshListener(final OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
    
    @Override
    public int getCount() {
        return this.items.size();
    }
    
    @Override
    public Object getItem(final int n) {
        return this.items.get(n);
    }
    
    // The position is the id, so ids shift when the list changes.
    @Override
    public long getItemId(final int n) {
        return n;
    }
    
    @Override
    public View getView(final int n, View inflate, final ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a new row is inflated and has its child views looked up. A recycled row reuses the
        // holder stored in its tag.
        if (inflate == null) {
            viewHolder = new ViewHolder();
            inflate = ViewFactory.from(PregnancyApp.getContext()).getLayoutInflater().inflate(R.layout.layout_reminder_list_item, viewGroup, false);
            viewHolder.findViews(inflate);
            inflate.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)inflate.getTag();
        }
        final ReminderItemModel item = this.items.get(n);
        viewHolder.titleView.setText(item.strTitle);
        // For open reminders, type 100101 still shows the close string in the time field, while
        // other types show their stored time.
        if (item.bOpen) {
            viewHolder.delayView.setText(item.strTimeDelay);
            final TextView timeView = viewHolder.timeView;
            String s;
            if (item.nType == 100101) {
                s = item.getCloseString();
            }
            else {
                s = item.strTime;
            }
            timeView.setText(s);
        }
        else {
            // Closed rows show a fixed label in place of the delay text.
            viewHolder.delayView.setText("未开启");
            viewHolder.timeView.setText(item.getCloseString());
        }
        this.setTypeIcon(item, viewHolder);
        // Called while a recycled row still carries the listener of its previous item; the
        // listener for this item is attached only afterwards.
        viewHolder.switchButton.setCheckWithoutNotify(item.bOpen);
        // Listeners are replaced on every bind, so a recycled row acts on the item at its current
        // position.
        viewHolder.switchButton.setOnCheckListener(new CheckedListener(viewHolder, item));
        viewHolder.container.setOnClickListener(new ClickedListener(item));
        viewHolder.timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Type 100101 always opens another screen, open or not. Other types show the
                // picker only when switched on, and a closed one returns before logging.
                if (item.nType == 100101) {
                    reminderController.getToolStub().goAntenatalCareActivity(activity, -1, null, -1);
                }
                else {
                    if (!item.bOpen) {
                        return;
                    }
                    showTimeWheel(item, viewHolder, viewHolder.timeView);
                }
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                // The event value joins the controller's remind text, a plus sign and the row
                // title.
                hashMap.put("type", StringUtils.concat(new Object[] { reminderController.getRemindText(PregnancyApp.getContext()), "+", item.strTitle }));
                AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wdtx-xgsj", hashMap);
            }
        });
        return inflate;
    }
    
    private void showTimeWheel(final ReminderItemModel item, final ViewHolder viewHolder, final TextView textView) {
        // Each call builds a new model from the item's saved position, so the dialog opens on the
        // last choice.
        final ThreeWheelModel wheelModel = this.wheelTimeSelector.createWheelModel(item);
        (this.wheelDialog = new ThreeWheelDialog(this.activity, wheelModel)).setOnWheelCallBackValueListener(new WheelCallBackValueListener() {
            @Override
            public void onCallBackValue(final String... array) {
                final int option = StringUtils.parseInt(array[0]);
                final int hour = StringUtils.parseInt(array[1]);
                final int minuteIndex = StringUtils.parseInt(array[2]);
                // Example: indices 1, 8 and 2 give "1_8_30", and createWheelModel later reads 30
                // back as minute index 2.
                final String selectPos = StringUtils.concat(new Object[] { option, "_", hour, "_", minuteIndex * 15 });
                item.setSelectPos(selectPos);
                saveReminderTime(item, viewHolder, option, hour, minuteIndex * 15);
            }
        });
        this.wheelDialog.show();
    }
    
    // n is the option index and n2 the hour. n3 is the minute, already multiplied out to 0, 15, 30
    // or 45.
    private void saveReminderTime(final ReminderItemModel item, final ViewHolder viewHolder, final int n, final int n2, final int n3) {
        final int nType = item.nType;
        // Marked as user-set before the type check, so this happens even for types that then save
        // nothing.
        item.setUserset(true);
        // Nonzero only for types 100101 and 100106, derived from the option index.
        final int advanceDays = this.wheelTimeSelector.getAdvanceDays(nType, n);
        switch (item.nType) {
            case 100106: {
                // Hands the days, option index, hour and minute to the controller along with the
                // row holder.
                this.reminderController.updateVaccineNotice(advanceDays, n, n2, n3, item, viewHolder, true);
                break;
            }
            case 100101: {
                // Returns without saving. getView never opens the picker for this type, and the
                // position string set in the callback stays on the item.
                return;
            }
            default: {
                final ReminderDO reminderDO = item.reminderDO;
                // Without a backing record, nothing is stored beyond the position string and
                // user-set flag already set on the item.
                if (reminderDO != null) {
                    reminderDO.setReminderTime(n2, n3);
                    reminderDO.setUserset(true);
                    reminderDO.setAlarm_inadvance(advanceDays);
                    if (!StringUtils.isEmpty(reminderDO.getStrComputeDate())) {
                        final Calendar calendar = DateUtils.parseCalendar(reminderDO.getStrComputeDate());
                        // advanceDays is always 0 here, because the two types that get a nonzero
                        // value are handled above. So the day stays, hour and minute are replaced,
                        // and seconds keep their parsed value.
                        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) - advanceDays, n2, n3);
                        reminderDO.setComputeDate(DateUtils.formatCalendar(calendar));
                    }
                    // Saving comes before enabling, so the enable call sees the new time on the
                    // record the item shares.
                    this.reminderController.saveReminder(reminderDO);
                    this.reminderController.enableReminder(item, viewHolder, true);
                    break;
                }
                break;
            }
        }
    }
    
    // Types not listed keep whatever icon a recycled row showed for its previous item.
    private void setTypeIcon(final ReminderItemModel reminderItemModel, final ViewHolder viewHolder) {
        switch (reminderItemModel.nType) {
            case 100101: {
                viewHolder.icon.setImageResource(R.drawable.me_icon_remind_check);
                break;
            }
            case 100106: {
                viewHolder.icon.setImageResource(R.drawable.me_icon_remind_vaccine);
                break;
            }
            case 100105: {
                viewHolder.icon.setImageResource(R.drawable.me_icon_remind_ovulation);
                break;
            }
            case 100102: {
                viewHolder.icon.setImageResource(R.drawable.me_icon_remind_proposal);
                break;
            }
            case 100103: {
                viewHolder.icon.setImageResource(R.drawable.me_icon_remind_calcium);
                break;
            }
            case 100104: {
                viewHolder.icon.setImageResource(R.drawable.me_icon_remind_folate);
                break;
            }
        }
    }
    
    // The controller call and the logged state both follow bOpen, and the event name is the same
    // in both directions.
    private void toggleReminder(final ReminderItemModel item, final boolean bOpen, final ViewHolder holder) {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        if (bOpen) {
            this.reminderController.enableReminder(item, holder, true);
            hashMap.put("名称", item.strTitle);
            hashMap.put("状态", "开启");
        }
        else {
            this.reminderController.disableReminder(item, holder, true);
            hashMap.put("名称", item.strTitle);
            hashMap.put("状态", "关闭");
        }
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wdtx-gb", hashMap);
    }
    
    // Caches a row's child views so recycled rows skip the lookups.
    public class ViewHolder
    {
        public LinearLayout container;
        public ImageView icon;
        public View line;
        public SwitchNewButton switchButton;
        public TextView delayView;
        public TextView timeView;
        public TextView titleView;
        public RelativeLayout timeLayout;
        
        public void findViews(final View view) {
            this.line = view.findViewById(com.cmic.sso.R.id.line1);
            this.container = (LinearLayout)view.findViewById(R.id.linearContainer);
            this.icon = (ImageView)view.findViewById(R.id.ivIcon);
            this.titleView = (TextView)view.findViewById(R.id.tvTitle);
            this.delayView = (TextView)view.findViewById(R.id.tvTimeDelay);
            this.timeView = (TextView)view.findViewById(R.id.tvTime);
            this.switchButton = (SwitchNewButton)view.findViewById(R.id.btnSwitch);
            this.timeLayout = (RelativeLayout)view.findViewById(R.id.rl_time);
        }
    }
    
    private class ClickedListener implements View.OnClickListener
    {
        final ReminderItemModel item;
        
        public ClickedListener(final ReminderItemModel item) {
            this.item = item;
        }
        
        @Override
        public void onClick(final View view) {
            if (item.nType == 100101 && item.bOpen) {}
            if (item.nType == 100106 && item.bOpen) {}
        }
    }
    
    private class CheckedListener implements SwitchNewButton.onCheckListener
    {
        final ViewHolder holder;
        final ReminderItemModel item;
        
        public CheckedListener(final ViewHolder holder, final ReminderItemModel item) {
            this.holder = holder;
            this.item = item;
        }
        
        @Override
        public void onCheck(final boolean bOpen) {
            // The model flag is updated first, so rows drawn later match the switch.
            item.bOpen = bOpen;
            toggleReminder(item, bOpen, holder);
        }
    }
    
    // Host callback; ReminderActivity sets one that reloads from the controller.
    public interface OnRefreshListener
    {
        void onRefresh();
    }
}
