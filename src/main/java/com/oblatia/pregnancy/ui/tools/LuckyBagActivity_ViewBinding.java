package com.oblatia.pregnancy.ui.tools;

import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velmefen.yunqi.R;

/**
 * Binds LuckyBagActivity's @BindView fields to the views of activity_lucky_bag.
 */
public class LuckyBagActivity_ViewBinding<T extends LuckyBagActivity> implements Unbinder {
  protected T target;

  public LuckyBagActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.btnSend = finder.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", Button.class);
    target.etBabyBirth = finder.findRequiredViewAsType(source, R.id.etBabyBirth, "field 'etBabyBirth'", TextView.class);
    target.etBabyNickName = finder.findRequiredViewAsType(source, R.id.etBabyNickName, "field 'etBabyNickName'", EditText.class);
    target.etBabySex = finder.findRequiredViewAsType(source, R.id.etBabySex, "field 'etBabySex'", TextView.class);
    target.etBabyWeight = finder.findRequiredViewAsType(source, R.id.etBabyWeight, "field 'etBabyWeight'", TextView.class);
    target.etBless = finder.findRequiredViewAsType(source, R.id.etBless, "field 'etBless'", EditText.class);
    target.flLuckyBagDetail = finder.findRequiredViewAsType(source, R.id.flLuckyBagDetail, "field 'flLuckyBagDetail'", FrameLayout.class);
    target.ivCallBack = finder.findRequiredViewAsType(source, R.id.ivCallBack, "field 'ivCallBack'", ImageView.class);
    target.llMainContain = finder.findRequiredViewAsType(source, R.id.llMainContain, "field 'llMainContain'", LinearLayout.class);
    target.rlBottom = finder.findRequiredViewAsType(source, R.id.rlBottom, "field 'rlBottom'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnSend = null;
    target.etBabyBirth = null;
    target.etBabyNickName = null;
    target.etBabySex = null;
    target.etBabyWeight = null;
    target.etBless = null;
    target.flLuckyBagDetail = null;
    target.ivCallBack = null;
    target.llMainContain = null;
    target.rlBottom = null;

    this.target = null;
  }
}
