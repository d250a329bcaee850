/*
 * Item-click listener for the list view that passes all four arguments unchanged to the activity's
 * enterHospitalCityActivty, which reads the clicked position to pick the province for the city
 * screen.
 */
package com.oblatia.pregnancy.ui.my.myprofile.myhospital;

import android.view.View;
import android.widget.AdapterView;

class HospitalProvinceActivity$$ViewBinder$2
  implements AdapterView.OnItemClickListener {
  final HospitalProvinceActivity$$ViewBinder binder;
  final HospitalProvinceActivity activity;

  HospitalProvinceActivity$$ViewBinder$2(HospitalProvinceActivity$$ViewBinder binder, HospitalProvinceActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.activity.enterHospitalCityActivty(parent, view, position, id);
  }
}
