/*
 * Connects the three mode rows of ModeActivity to its fields and click handlers, and undoes that
 * on unbind. The constructor looks up each row by id and stores it in the target field. It also
 * keeps a private reference for later listener removal and attaches a debouncing click listener
 * that calls the row's handler. unbind clears the fields, the listeners and then the target; a
 * second call throws because target is already null.
 */
package com.oblatia.pregnancy.ui.my.mode;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.velmefen.yunqi.R;

public class ModeActivity_ViewBinding<T extends ModeActivity> implements Unbinder {
  protected T target;

  private View beiyunClickView;

  private View pregnancyClickView;

  private View motherClickView;

  public ModeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so a layout
    // change surfaces here rather than as a later null.
    view = finder.findRequiredView(source, R.id.linearBeiyun, "field 'linearBeiyun' and method 'onclick_beiyun'");
    target.linearBeiyun = finder.castView(view, R.id.linearBeiyun, "field 'linearBeiyun'", LinearLayout.class);
    beiyunClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick_beiyun();
      }
    });
    view = finder.findRequiredView(source, R.id.linearPregnancy, "field 'linearPregnancy' and method 'onclick_Pregnancy'");
    target.linearPregnancy = finder.castView(view, R.id.linearPregnancy, "field 'linearPregnancy'", LinearLayout.class);
    pregnancyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick_Pregnancy();
      }
    });
    view = finder.findRequiredView(source, R.id.linearMother, "field 'linearMother' and method 'onclick_mother'");
    target.linearMother = finder.castView(view, R.id.linearMother, "field 'linearMother'", LinearLayout.class);
    motherClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick_mother();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.linearBeiyun = null;
    target.linearPregnancy = null;
    target.linearMother = null;

    // Listeners are removed through the kept view references because the target's fields were
    // already nulled above.
    beiyunClickView.setOnClickListener(null);
    beiyunClickView = null;

    pregnancyClickView.setOnClickListener(null);
    pregnancyClickView = null;

    motherClickView.setOnClickListener(null);
    motherClickView = null;

    this.target = null;
  }
}
