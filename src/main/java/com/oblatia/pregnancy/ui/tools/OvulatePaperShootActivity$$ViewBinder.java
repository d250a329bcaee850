/*
 * Binds the shoot screen's seven views to the activity's fields by resource id, and releases them
 * again. bind looks up each id in source through the ButterKnife finder, which requires the view
 * to be present. It then casts the view to the field's type. The quoted field name is what the
 * finder reports if the lookup or the cast fails.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;

public class OvulatePaperShootActivity$$ViewBinder<T extends OvulatePaperShootActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.surfaceView, "field 'surfaceView'");
    target.surfaceView = finder.castView(view, R.id.surfaceView, "field 'surfaceView'");
    view = finder.findRequiredView(source, R.id.flash_light, "field 'flashLight'");
    target.flashLight = finder.castView(view, R.id.flash_light, "field 'flashLight'");
    view = finder.findRequiredView(source, R.id.take_photo_advice, "field 'takePhotoAdvice'");
    target.takePhotoAdvice = finder.castView(view, R.id.take_photo_advice, "field 'takePhotoAdvice'");
    view = finder.findRequiredView(source, R.id.take_picture, "field 'takePicture'");
    target.takePicture = finder.castView(view, R.id.take_picture, "field 'takePicture'");
    view = finder.findRequiredView(source, R.id.close, "field 'close'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    view = finder.findRequiredView(source, R.id.photo, "field 'photo'");
    target.photo = finder.castView(view, R.id.photo, "field 'photo'");
    view = finder.findRequiredView(source, R.id.advice, "field 'advice'");
    target.advice = finder.castView(view, R.id.advice, "field 'advice'");
  }

  /**
   * unbind nulls the same seven fields, so the target must not touch these views after unbind
   * until bind runs again.
   */
  @Override public void unbind(T target) {
    target.surfaceView = null;
    target.flashLight = null;
    target.takePhotoAdvice = null;
    target.takePicture = null;
    target.close = null;
    target.photo = null;
    target.advice = null;
  }
}
