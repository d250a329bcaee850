/*
 * Wheel-picker callback that turns a chosen day, hour and minute into a new shoot time for one
 * paper. A time later than now shows a toast and reopens the picker. A time equal to the paper's
 * current shoot time does nothing. Only a real change to a past time reaches changeShootTime.
 */
package com.oblatia.pregnancy.ui.tools;

import android.widget.TextView;

import com.oblatia.framework.ui.widgets.wheel.WheelCallBackListener;
import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.sdk.core.ToastUtils;

import java.util.Calendar;

class OvulatePaperRecyclerViewAdapterClosure6
  implements WheelCallBackListener
{
  final OvulatePaperRecyclerViewAdapter adapter;
  final OvulatePaperDO paper;
  final TextView textView;

  OvulatePaperRecyclerViewAdapterClosure6(OvulatePaperRecyclerViewAdapter adapter, OvulatePaperDO paper, TextView textView)
  {
    this.adapter = adapter;
    this.paper = paper;
    this.textView = textView;
  }

  // values: selected day index, hour, minute
  public void onSelected(Integer... values)
  {
    // values[0] must be a valid index into shootTimes. The stored millis supply the date, and the
    // hour and minute then replace its time of day.
    long time = this.adapter.shootTimes.get(values[0]).longValue();
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(time);
    calendar.set(Calendar.HOUR_OF_DAY, values[1].intValue());
    calendar.set(Calendar.MINUTE, values[2].intValue());
    // Seconds and millis are zeroed so the result is exact to the minute. For example, picking 8
    // and 30 gives 08:30:00.000 on that day.
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    if (calendar.getTimeInMillis() > Calendar.getInstance().getTimeInMillis())
    {
      ToastUtils.showToast(this.adapter.activity, "时间不能超过现在哦！");
      this.adapter.showTimePicker(this.paper, this.textView);
    }
    else if (calendar.getTimeInMillis() != this.paper.getShootTime())
    {
      this.adapter.changeShootTime(calendar, this.paper, this.textView);
    }
  }
}
