/*
 * Binds the activity's six view fields (three switches, the notice row, its tip text and the title
 * bar) when constructed, and clears them on unbind. The binding keeps the activity as its target
 * between these two steps, and unbind may be called only once.
 */
package com.oblatia.pregnancy.ui.my.setting;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;

public class NotifySettingActivity_ViewBinding<T extends NotifySettingActivity> implements Unbinder {
  protected T target;

  public NotifySettingActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: binding fails if the id is missing from the source or if the view
    // has a different type. The fields are filled in the order listed.
    target.btnSwitchQuavolixNotify = finder.findRequiredViewAsType(source, R.id.btnSwitchQuavolixNotify, "field 'btnSwitchQuavolixNotify'", SwitchNewButton.class);
    target.btnSwitchNoDisturb = finder.findRequiredViewAsType(source, R.id.btnSwitchNoDisturb, "field 'btnSwitchNoDisturb'", SwitchNewButton.class);
    target.btnSwitchBabyAlbum = finder.findRequiredViewAsType(source, R.id.btnSwitchBabyAlbum, "field 'btnSwitchBabyAlbum'", SwitchNewButton.class);
    target.rlQuavolixNotice = finder.findRequiredViewAsType(source, R.id.rl_meetingyou_noti_layout, "field 'rlQuavolixNotice'", RelativeLayout.class);
    target.tvQuavolixNoticeTips = finder.findRequiredViewAsType(source, R.id.tv_meetingyou_noti_tips, "field 'tvQuavolixNoticeTips'", TextView.class);
    target.titleBarCommon = finder.findRequiredViewAsType(source, R.id.head_layout, "field 'titleBarCommon'", TitleBarCommon.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field drops the activity's references to the views of the inflated layout.
    target.btnSwitchQuavolixNotify = null;
    target.btnSwitchNoDisturb = null;
    target.btnSwitchBabyAlbum = null;
    target.rlQuavolixNotice = null;
    target.tvQuavolixNoticeTips = null;
    target.titleBarCommon = null;

    // Dropping the target last marks the binding as cleared for the check above.
    this.target = null;
  }
}
