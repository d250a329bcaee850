/*
 * Assigns the activity's five bound view fields by looking each one up by resource id in the
 * source and casting it to the field's type. The text argument names the target field for the
 * error that findRequiredView raises when that id is missing.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;

public class OvulatePaperActivity$$ViewBinder<T extends OvulatePaperActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mViewPager = finder.castView((View) finder.findRequiredView(source, R.id.vp_content, "field 'mViewPager'"), R.id.vp_content, "field 'mViewPager'");
    target.previousButton = finder.castView((View) finder.findRequiredView(source, R.id.previousButton, "field 'previousButton'"), R.id.previousButton, "field 'previousButton'");
    target.nextButton = finder.castView((View) finder.findRequiredView(source, R.id.nextButton, "field 'nextButton'"), R.id.nextButton, "field 'nextButton'");
    target.takePictureButton = finder.castView((View) finder.findRequiredView(source, R.id.takePictureButton, "field 'takePictureButton'"), R.id.takePictureButton, "field 'takePictureButton'");
    target.topTimeTitle = finder.castView((View) finder.findRequiredView(source, R.id.topTitle, "field 'topTimeTitle'"), R.id.topTitle, "field 'topTimeTitle'");
  }

  /**
   * Clears every field that bind assigned, so the target stops holding references to its views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.previousButton = null;
    target.nextButton = null;
    target.takePictureButton = null;
    target.topTimeTitle = null;
  }
}
