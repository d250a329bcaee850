/*
 * Connects the five view fields of QingGongBiaoActivity to their layout views through
 * ButterKnife's Finder, and clears them again. bind needs the activity's layout to be in place,
 * because each lookup is required. unbind resets exactly the fields that bind set.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;

public class QingGongBiaoActivity$$ViewBinder<T extends QingGongBiaoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // source, so a renamed or removed layout id shows up at bind time.
    view = (View) finder.findRequiredView(source, R.id.the_pregancy_age, "field 'age'");
    target.age = finder.castView(view, R.id.the_pregancy_age, "field 'age'");
    view = (View) finder.findRequiredView(source, R.id.the_pregancy_date, "field 'date'");
    target.date = finder.castView(view, R.id.the_pregancy_date, "field 'date'");
    view = (View) finder.findRequiredView(source, R.id.result_text, "field 'result'");
    target.result = finder.castView(view, R.id.result_text, "field 'result'");
    view = (View) finder.findRequiredView(source, R.id.pregancy_age, "field 'pregancyAge'");
    target.pregancyAge = finder.castView(view, R.id.pregancy_age, "field 'pregancyAge'");
    view = (View) finder.findRequiredView(source, R.id.pregancy_date, "field 'pregancydate'");
    target.pregancydate = finder.castView(view, R.id.pregancy_date, "field 'pregancydate'");
  }

  @Override public void unbind(T target) {
    // Nulling each field lets the target drop its references to the views once it is unbound.
    target.age = null;
    target.date = null;
    target.result = null;
    target.pregancyAge = null;
    target.pregancydate = null;
  }
}
