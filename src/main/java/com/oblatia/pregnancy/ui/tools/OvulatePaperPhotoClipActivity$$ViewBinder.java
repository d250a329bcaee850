/*
 * Looks up the reSearch and commit text views by id and assigns them to the activity's fields;
 * findRequiredView fails if either view is missing. unbind nulls both fields so the views are not
 * kept.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;

public class OvulatePaperPhotoClipActivity$$ViewBinder<T extends OvulatePaperPhotoClipActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view ;
		
		view = (View) finder.findRequiredView(source, R.id.reSearch, "field 'reSearch'");
		target.reSearch = finder.castView(view, R.id.reSearch, "field 'reSearch'");
		view = (View) finder.findRequiredView(source, R.id.commit, "field 'commit'");
		target.commit = finder.castView(view, R.id.commit, "field 'commit'");
	}

	@Override
	public void unbind(T target) {
		target.reSearch = null;
		target.commit = null ;
	}
}
