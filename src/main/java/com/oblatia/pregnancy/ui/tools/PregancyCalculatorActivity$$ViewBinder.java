/*
 * Binds five required views by id into the calculator activity: the chosen-date text, the result
 * text, the cycle-length text and the two clickable rows. findRequiredView fails for a missing id,
 * naming the field in its message, and castView casts the found view to the field's type. unbind
 * sets all five fields back to null.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;

public class PregancyCalculatorActivity$$ViewBinder<T extends PregancyCalculatorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.the_pregancy_data, "field 'mTv'");
    target.mTv = finder.castView(view, R.id.the_pregancy_data, "field 'mTv'");
    view = finder.findRequiredView(source, R.id.result_text, "field 'result'");
    target.result = finder.castView(view, R.id.result_text, "field 'result'");
    view = finder.findRequiredView(source, R.id.menstruation_duration_txt, "field 'duration'");
    target.duration = finder.castView(view, R.id.menstruation_duration_txt, "field 'duration'");
    view = finder.findRequiredView(source, R.id.last_menstruation, "field 'lastMenstruation'");
    target.lastMenstruation = finder.castView(view, R.id.last_menstruation, "field 'lastMenstruation'");
    view = finder.findRequiredView(source, R.id.menstruation_duration, "field 'menstruationDuration'");
    target.menstruationDuration = finder.castView(view, R.id.menstruation_duration, "field 'menstruationDuration'");
  }

  @Override public void unbind(T target) {
    target.mTv = null;
    target.result = null;
    target.duration = null;
    target.lastMenstruation = null;
    target.menstruationDuration = null;
  }
}
