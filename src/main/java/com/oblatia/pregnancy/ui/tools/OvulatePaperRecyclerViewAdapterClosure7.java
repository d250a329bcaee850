/*
 * Runnable that reverses a TransitionDrawable over 600 milliseconds. When posted after a forward
 * transition, it brings the drawable back to its first layer.
 */
package com.oblatia.pregnancy.ui.tools;

import android.graphics.drawable.TransitionDrawable;

class OvulatePaperRecyclerViewAdapterClosure7
  implements Runnable
{
  final OvulatePaperRecyclerViewAdapter adapter;
  final TransitionDrawable drawable;

  OvulatePaperRecyclerViewAdapterClosure7(OvulatePaperRecyclerViewAdapter adapter, TransitionDrawable drawable)
  {
    this.adapter = adapter;
    this.drawable = drawable;
  }

  public void run()
  {
    this.drawable.reverseTransition(600);
  }
}
