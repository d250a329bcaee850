/*
 * Click handler for one paper row. When the adapter's activity is in mode 0, it opens the
 * adapter's time picker for the row's date text. In any other mode it toggles the row's selection
 * instead.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;

import com.oblatia.pregnancy.data.OvulatePaperDO;

class OvulatePaperRecyclerViewAdapterClosure5
  implements View.OnClickListener
{
  final OvulatePaperRecyclerViewAdapter adapter;
  final OvulatePaperDO paper;
  final OvulatePaperRecyclerViewAdapter.ViewHolder holder;

  OvulatePaperRecyclerViewAdapterClosure5(OvulatePaperRecyclerViewAdapter adapter, OvulatePaperDO paper, OvulatePaperRecyclerViewAdapter.ViewHolder holder)
  {
    this.adapter = adapter;
    this.paper = paper;
    this.holder = holder;
  }

  public void onClick(View view)
  {
    if (this.adapter.activity.mode == 0)
    {
      this.adapter.showTimePicker(this.paper, this.holder.editDataText);
      return;
    }
    this.adapter.toggleSelection(this.holder, this.paper);
  }
}
