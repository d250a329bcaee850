/*
 * Timer callback that lowers down_count by one on every timed item of the fragment and redraws the
 * list, but only while TimerController reports it is running.
 */
package com.quavolix.eco.today_sale.ui_activity;

import com.quavolix.eco.today_sale.model.TaeChildItemModel;
import com.oblatia.framework.ui.listener.OnCallBackListener;

import java.util.Iterator;

/**
 *
 * 定时任务通知
 *
 */
class SpecialConcertFragmentClosure6 implements OnCallBackListener {
   final SpecialConcertFragment fragment;

    SpecialConcertFragmentClosure6(SpecialConcertFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCallBack(Object result)
  {
    if (TimerController.getInstance().isRunning())
    {
      Iterator iterator = this.fragment.timerPositions.iterator();
      while (iterator.hasNext())
      {
        // Each entry of timerPositions is used as an index into fragment.items and must lie within
        // its current size.
        int i = ((Integer) iterator.next()).intValue();
        TaeChildItemModel item = (TaeChildItemModel) this.fragment.items.get(i);
        item.down_count -= 1;
      }
      this.fragment.adapter.notifyDataSetChanged();
    }
  }
}
