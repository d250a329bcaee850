/*
 * Butter Knife binding for RelativeVerMineFragment. The constructor finds the required views,
 * assigns them to the fragment's package-visible fields, and attaches debounced click listeners
 * that call the four @OnClick methods. The clickable views are kept in private fields so unbind
 * can detach their listeners. unbind also clears the fragment fields and drops the target, so a
 * second call fails.
 */
package com.oblatia.pregnancy.ui.my;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.velmefen.yunqi.R;

public class RelativeVerMineFragment_ViewBinding<T extends RelativeVerMineFragment> implements Unbinder {
  /**
   * The target is null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  private View orderView;

  private View feedbackView;

  private View setView;

  private View ecoHelpView;

  public RelativeVerMineFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The required lookups fail with the quoted description when a view id is missing from the
    // layout.
    target.tvNewFeedback = finder.findRequiredViewAsType(source, R.id.tvNewFeedback, "field 'tvNewFeedback'", TextView.class);
    target.tvNewEcoFeedBack = finder.findRequiredViewAsType(source, R.id.tv_new_eco_feedback, "field 'tvNewEcoFeedBack'", TextView.class);
    target.tvSettingDot = finder.findRequiredViewAsType(source, R.id.tvSettingDot, "field 'tvSettingDot'", TextView.class);
    View view;
    // One view serves as both the orderRelativeLayout field and the click_order trigger; castView
    // checks that it is a RelativeLayout.
    view = finder.findRequiredView(source, R.id.my_rl_myorder, "field 'orderRelativeLayout' and method 'click_order'");
    target.orderRelativeLayout = finder.castView(view, R.id.my_rl_myorder, "field 'orderRelativeLayout'", RelativeLayout.class);
    orderView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so each handler runs once per
    // debounce window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.click_order();
      }
    });
    target.orderDivider = finder.findRequiredView(source, R.id.order_divider, "field 'orderDivider'");
    view = finder.findRequiredView(source, R.id.set_tv_feedback, "method 'click_feedback'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.click_feedback();
      }
    });
    view = finder.findRequiredView(source, R.id.my_rl_set, "method 'click_set'");
    setView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.click_set();
      }
    });
    view = finder.findRequiredView(source, R.id.set_tv_eco_help, "method 'click_eco_help'");
    ecoHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.click_eco_help();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNewFeedback = null;
    target.tvNewEcoFeedBack = null;
    target.tvSettingDot = null;
    target.orderRelativeLayout = null;
    target.orderDivider = null;

    // Listeners are removed before the view references are dropped, so the views no longer point
    // back to the fragment.
    orderView.setOnClickListener(null);
    orderView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    setView.setOnClickListener(null);
    setView = null;
    ecoHelpView.setOnClickListener(null);
    ecoHelpView = null;

    this.target = null;
  }
}
