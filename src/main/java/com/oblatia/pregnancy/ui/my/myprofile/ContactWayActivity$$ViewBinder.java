/*
 * ButterKnife binder that connects ContactWayActivity to its layout. bind finds each view by id,
 * casts it into the matching field and attaches click listeners that call the activity's handler
 * methods. unbind clears the view fields. findRequiredView fails with the given description if the
 * id is not in the layout, so each string names the field or method that needed the view. Each
 * listener is a DebouncingOnClickListener, which keeps quick repeated taps from firing a handler
 * twice.
 */
package com.oblatia.pregnancy.ui.my.myprofile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.common.TitleBarCommon;

/**
 * 收货地址
 */
public class ContactWayActivity$$ViewBinder<T extends com.oblatia.pregnancy.ui.my.myprofile.ContactWayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view is used both for the field and for the click listener, so it is looked up only
    // once.
    view = finder.findRequiredView(source, R.id.et_address_target_name, "field 'mEtReceiverName' and method 'click_et_address_target_name'");
    target.mEtReceiverName = finder.castView(view, R.id.et_address_target_name, "field 'mEtReceiverName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_et_address_target_name();
      }
    });
    // The region label gets a field but no listener, because taps on the region are handled by the
    // rl_shengshiqu row further down.
    target.mTvShengshiqu = finder.castView(finder.findRequiredView(source, R.id.tv_shengshiqu_content, "field 'mTvShengshiqu'"), R.id.tv_shengshiqu_content, "field 'mTvShengshiqu'");
    view = finder.findRequiredView(source, R.id.et_address_detail, "field 'mEtAddress' and method 'click_et_address_detail'");
    target.mEtAddress = finder.castView(view, R.id.et_address_detail, "field 'mEtAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_et_address_detail();
      }
    });
    view = finder.findRequiredView(source, R.id.et_address_zipcode, "field 'mEtZipcode' and method 'click_et_address_zipcode'");
    target.mEtZipcode = finder.castView(view, R.id.et_address_zipcode, "field 'mEtZipcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_et_address_zipcode();
      }
    });
    view = finder.findRequiredView(source, R.id.et_address_phone_number, "field 'mEtCellPhone' and method 'click_et_address_phone_number'");
    target.mEtCellPhone = finder.castView(view, R.id.et_address_phone_number, "field 'mEtCellPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_et_address_phone_number();
      }
    });
    // The title bar id comes from the com.quavolix.eco resource class and not from the app's own
    // R, so the same id has to be used in the @Bind on the activity field.
    target.titleBarCommon = finder.castView(finder.findRequiredView(source, com.quavolix.eco.R.id.head_common_layout, "field 'titleBarCommon'"), com.quavolix.eco.R.id.head_common_layout, "field 'titleBarCommon'");
    // The save button and the region row get listeners only, with no field, because the activity
    // never reads them.
    view = finder.findRequiredView(source, R.id.btnSave, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_shengshiqu, "method 'click_rl_shengshiqu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_rl_shengshiqu();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared. The click listeners stay on the views, and they hold target
    // until the views themselves are dropped.
    target.mEtReceiverName = null;
    target.mTvShengshiqu = null;
    target.mEtAddress = null;
    target.mEtZipcode = null;
    target.mEtCellPhone = null;
    target.titleBarCommon = null;
  }
}
