/*
 * ButterKnife binder for SplashLogoActivity. bind finds the required view R.id.ivImage in the
 * source and casts it into the ivImage field, failing if that view is absent or of another type;
 * unbind clears the field.
 */
package com.oblatia.pregnancy.ui.welcome;

import android.view.View;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;
import com.oblatia.sdk.common.image.LoaderImageView;

public class SplashLogoActivity$$ViewBinder<T extends SplashLogoActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivImage, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.ivImage, "field 'ivImage'");
  }

  @Override public void unbind(T target) {
    target.ivImage = null;
  }
}
