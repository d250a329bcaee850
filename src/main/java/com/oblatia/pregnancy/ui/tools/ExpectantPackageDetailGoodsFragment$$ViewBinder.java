/*
 * ButterKnife binder that looks up each view of the goods fragment's layout by resource id and
 * stores it in the fragment field with the matching name; unbind clears those fields again. bind
 * must run after the layout is inflated and before the fragment reads any field, because its
 * listeners and text setup use the fields directly.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;

public class ExpectantPackageDetailGoodsFragment$$ViewBinder<T extends com.oblatia.pregnancy.ui.tools.ExpectantPackageDetailGoodsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.liTakePic1, "field 'liTakePic1'");
    target.liTakePic1 = finder.castView(view, R.id.liTakePic1, "field 'liTakePic1'");
    view = finder.findRequiredView(source, R.id.liTakePic2, "field 'liTakePic2'");
    target.liTakePic2 = finder.castView(view, R.id.liTakePic2, "field 'liTakePic2'");
    view = finder.findRequiredView(source, R.id.liTakePic3, "field 'liTakePic3'");
    target.liTakePic3 = finder.castView(view, R.id.liTakePic3, "field 'liTakePic3'");
    view = finder.findRequiredView(source, R.id.tvBrand, "field 'tvBrand'");
    target.tvBrand = finder.castView(view, R.id.tvBrand, "field 'tvBrand'");
    view = finder.findRequiredView(source, R.id.rlBrandContain, "field 'rlBrandContain'");
    target.rlBrandContain = finder.castView(view, R.id.rlBrandContain, "field 'rlBrandContain'");
    view = finder.findRequiredView(source, R.id.tvChannel, "field 'tvChannel'");
    target.tvChannel = finder.castView(view, R.id.tvChannel, "field 'tvChannel'");
    // The id rlChannelContain is stored in the field spelled rlChannelContiain, so renaming either
    // one means changing this line, its message text and the unbind line too.
    view = finder.findRequiredView(source, R.id.rlChannelContain, "field 'rlChannelContiain'");
    target.rlChannelContiain = finder.castView(view, R.id.rlChannelContain, "field 'rlChannelContiain'");
    view = finder.findRequiredView(source, R.id.tvNum, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tvNum, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.rlNumContain, "field 'rlNumContain'");
    target.rlNumContain = finder.castView(view, R.id.rlNumContain, "field 'rlNumContain'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.rlPriceContain, "field 'rlPriceContain'");
    target.rlPriceContain = finder.castView(view, R.id.rlPriceContain, "field 'rlPriceContain'");
  }

  @Override
  public void unbind(T target) {
    // Every field that bind sets is nulled here, so the fragment keeps no view references after
    // unbind.
    target.liTakePic1 = null;
    target.liTakePic2 = null;
    target.liTakePic3 = null;
    target.tvBrand = null;
    target.rlBrandContain = null;
    target.tvChannel = null;
    target.rlChannelContiain = null;
    target.tvNum = null;
    target.rlNumContain = null;
    target.tvPrice = null;
    target.rlPriceContain = null;
  }
}
