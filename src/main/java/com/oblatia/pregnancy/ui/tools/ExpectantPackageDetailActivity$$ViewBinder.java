/*
 * ButterKnife binder that looks up four views in the detail screen's layout and stores them in the
 * activity's fields. bind() fails if any of the four ids is absent from the source, and unbind()
 * sets all four fields back to null so the target no longer refers to those views.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.views.LoadingView;

/**
 * 待产包详情
 */
public class ExpectantPackageDetailActivity$$ViewBinder<T extends ExpectantPackageDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView treats the view as mandatory. The string names the field in the error
    // raised when the id is missing.
    view = finder.findRequiredView(source, R.id.svRoot, "field 'svRoot'");
    target.svRoot = finder.castView(view, R.id.svRoot, "field 'svRoot'");
    view = finder.findRequiredView(source, R.id.lvLoadingView, "field 'lvLoadingView'");
    target.lvLoadingView = finder.castView(view, R.id.lvLoadingView, "field 'lvLoadingView'");
    view = finder.findRequiredView(source, R.id.btnPublishTopic, "field 'btnPublishTopic'");
    target.btnPublishTopic = finder.castView(view, R.id.btnPublishTopic, "field 'btnPublishTopic'");
    view = finder.findRequiredView(source, R.id.rlBottom, "field 'rlBottom'");
    target.rlBottom = finder.castView(view, R.id.rlBottom, "field 'rlBottom'");
  }

  @Override public void unbind(T target) {
    target.svRoot = null;
    target.lvLoadingView = null;
    target.btnPublishTopic = null;
    target.rlBottom = null;
  }
}
