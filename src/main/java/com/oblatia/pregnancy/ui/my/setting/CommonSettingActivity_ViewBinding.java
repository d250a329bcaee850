/*
 * Connects CommonSettingActivity to its layout: the constructor assigns both switch fields and
 * wires the cache row's click to clearCache, and unbind reverses each step. Every view is
 * required, so a missing id fails while the binding is being built rather than later.
 */
package com.oblatia.pregnancy.ui.my.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;

public class CommonSettingActivity_ViewBinding<T extends CommonSettingActivity> implements Unbinder {
  protected T target;

  private View linearCacheView;

  public CommonSettingActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.setImageLoadMode = finder.findRequiredViewAsType(source, R.id.setImageLoadMode, "field 'setImageLoadMode'", SwitchNewButton.class);
    target.setMusicPlayMode = finder.findRequiredViewAsType(source, R.id.setMusicPlayMode, "field 'setMusicPlayMode'", SwitchNewButton.class);
    linearCacheView = finder.findRequiredView(source, R.id.linearCache, "method 'clearCache'");
    // DebouncingOnClickListener drops clicks that come too soon after the previous one, so a quick
    // double tap calls clearCache only once.
    linearCacheView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clearCache();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.setImageLoadMode = null;
    target.setMusicPlayMode = null;

    linearCacheView.setOnClickListener(null);
    linearCacheView = null;

    this.target = null;
  }
}
