/*
 * Butter Knife entry point that hands the activity and view source to
 * MyRecordsActivity_ViewBinding, which does the actual lookups.
 */
package com.oblatia.pregnancy.ui.my.diary;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class MyRecordsActivity_ViewBinder implements ViewBinder<MyRecordsActivity> {
  @Override public Unbinder bind(Finder finder, MyRecordsActivity target, Object source) {
    return new MyRecordsActivity_ViewBinding<>(target, finder, source);
  }
}
