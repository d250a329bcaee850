/*
 * Runnable wrapper that calls SpecialConcertFragment.access$4300 with false on its fragment each
 * time it runs.
 */
package com.quavolix.eco.today_sale.ui_activity;

class SpecialConcertFragmentClosure7
  implements Runnable
{
  final SpecialConcertFragment fragment;

  SpecialConcertFragmentClosure7(SpecialConcertFragment fragment) {
      this.fragment = fragment;
      }

  @Override
  public void run()
  {
    SpecialConcertFragment.access$4300(this.fragment, false);
  }
}
