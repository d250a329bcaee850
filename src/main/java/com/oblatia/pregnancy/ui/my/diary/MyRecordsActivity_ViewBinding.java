/*
 * Butter Knife binding that assigns the activity's five view fields from source and clears them
 * again in unbind.
 */
package com.oblatia.pregnancy.ui.my.diary;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velmefen.yunqi.R;

// Generated code from Butter Knife. Do not modify!
public class MyRecordsActivity_ViewBinding<T extends MyRecordsActivity> implements Unbinder {
  protected T target;

  public MyRecordsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has the wrong type, so layout
    // changes must keep these ids.
    target.mTextView_records = finder.findRequiredViewAsType(source, R.id.record_layout, "field 'mTextView_records'", LinearLayout.class);
    target.mButton_records = finder.findRequiredViewAsType(source, R.id.goallrecords_id, "field 'mButton_records'", Button.class);
    target.mImageView_line = finder.findRequiredViewAsType(source, R.id.line_id, "field 'mImageView_line'", TextView.class);
    target.record_tv_days_bogus = finder.findRequiredViewAsType(source, R.id.record_tv_days_bogus, "field 'record_tv_days_bogus'", TextView.class);
    target.mListView = finder.findRequiredViewAsType(source, R.id.ps_listview, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextView_records = null;
    target.mButton_records = null;
    target.mImageView_line = null;
    target.record_tv_days_bogus = null;
    target.mListView = null;

    this.target = null;
  }
}
