/*
 * Runnable that walks every cached view holder. It highlights each holder whose date text equals
 * the adapter's lastText, ignoring case.
 */
package com.oblatia.pregnancy.ui.tools;

import java.util.Iterator;
import java.util.Map;

class OvulatePaperRecyclerViewAdapterClosure9
  implements Runnable
{
  final OvulatePaperRecyclerViewAdapter adapter;

  OvulatePaperRecyclerViewAdapterClosure9(OvulatePaperRecyclerViewAdapter adapter)
  {
    this.adapter = adapter;
  }

  public void run()
  {
    Iterator iterator = this.adapter.holders.entrySet().iterator();
    while (iterator.hasNext())
    {
      OvulatePaperRecyclerViewAdapter.ViewHolder holder = (OvulatePaperRecyclerViewAdapter.ViewHolder)this.adapter.holders.get(((Map.Entry)iterator.next()).getKey());
      if ((holder == null) || (holder.editDataText == null) || (!this.adapter.lastText.equalsIgnoreCase(holder.editDataText.getText().toString())))
        continue;
      this.adapter.highlightView(holder.editDataText);
      // Clearing lastText after a match means later holders with the same text are not highlighted
      // in this pass.
      this.adapter.lastText = "";
    }
  }
}
