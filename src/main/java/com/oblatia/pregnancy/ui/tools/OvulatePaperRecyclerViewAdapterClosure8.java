/*
 * Confirm-dialog listener that merges two papers into one. On OK, the kept paper takes the removed
 * paper's local image and is saved through the adapter's controller. The removed paper is then
 * deleted by column id, dropped from the adapter's list, and the list redraws. Cancel does
 * nothing.
 */
package com.oblatia.pregnancy.ui.tools;

import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.data.OvulatePaperDO;

class OvulatePaperRecyclerViewAdapterClosure8
  implements XiuAlertDialog.onDialogClickListener
{
  final OvulatePaperRecyclerViewAdapter adapter;
  final OvulatePaperDO keptPaper;
  final OvulatePaperDO removedPaper;

  OvulatePaperRecyclerViewAdapterClosure8(OvulatePaperRecyclerViewAdapter adapter, OvulatePaperDO keptPaper, OvulatePaperDO removedPaper)
  {
    this.adapter = adapter;
    this.keptPaper = keptPaper;
    this.removedPaper = removedPaper;
  }

  public void onCancle()
  {
  }

  public void onOk()
  {
    this.keptPaper.setLocalImageUrl(this.removedPaper.getLocalImageUrl());
    this.adapter.controller.updateOvulatePager(this.keptPaper);
    this.adapter.controller.deletePagerById(this.removedPaper.getColumnId());
    this.adapter.papers.remove(this.removedPaper);
    this.adapter.notifyDataSetChanged();
  }
}
