/*
 * Click listener for the loading view: Butter Knife's debouncing base class drops repeated clicks
 * that come too close together, and each accepted click calls the activity's refresh to request
 * the data again.
 */
package com.oblatia.pregnancy.ui.my.myprofile.myhospital;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HospitalProvinceActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final HospitalProvinceActivity$$ViewBinder binder;
  final HospitalProvinceActivity activity;

  HospitalProvinceActivity$$ViewBinder$1(HospitalProvinceActivity$$ViewBinder binder, HospitalProvinceActivity activity)
  {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view)
  {
    this.activity.refresh();
  }
}
