/*
 * ButterKnife binder that finds the required views of NicknameActivity by id and assigns four
 * fields. It also wires the save button to saveNickName. A missing id makes bind fail, and the
 * quoted text names the field or method in the error. unbind clears the four fields.
 */
package com.oblatia.pregnancy.ui.my.myprofile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmefen.yunqi.R;

public class NicknameActivity$$ViewBinder<T extends NicknameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editNickname, "field 'editNickname'");
    target.editNickname = finder.castView(view, R.id.editNickname, "field 'editNickname'");
    view = finder.findRequiredView(source, com.quavolix.eco.R.id.tvPromotion, "field 'tvPromotion'");
    target.tvPromotion = finder.castView(view, com.quavolix.eco.R.id.tvPromotion, "field 'tvPromotion'");
    view = finder.findRequiredView(source, R.id.notice, "field 'UserHint'");
    target.UserHint = finder.castView(view, R.id.notice, "field 'UserHint'");
    view = finder.findRequiredView(source, com.quavolix.eco.R.id.head_common_layout, "field 'titleBarCommon'");
    target.titleBarCommon = finder.castView(view, com.quavolix.eco.R.id.head_common_layout, "field 'titleBarCommon'");
    // The save button is only used for its listener and is not stored in a field, which is why
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btnSave, "method 'saveNickName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.saveNickName();
        }
      });
  }

  @Override public void unbind(T target) {
    target.editNickname = null;
    target.tvPromotion = null;
    target.UserHint = null;
    target.titleBarCommon = null;
  }
}
