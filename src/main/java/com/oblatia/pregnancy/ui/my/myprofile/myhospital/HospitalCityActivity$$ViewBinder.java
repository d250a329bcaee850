/*
 * Binds HospitalCityActivity's views: it finds the pull-to-refresh list, the loading view and the
 * title bar by id and stores them in the target's fields. Loading-view clicks go to refresh and
 * list item clicks go to enterHospitalActivty. A missing id makes findRequiredView fail during
 * bind. unbind clears only the three fields.
 */
package com.oblatia.pregnancy.ui.my.myprofile.myhospital;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmefen.yunqi.R;

public class HospitalCityActivity$$ViewBinder<T extends HospitalCityActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder,
			final T target, Object source) {
		View view;
		view = finder.findRequiredView(source,
				R.id.pulllistview, "field 'pullListView'");
		target.pullListView = finder.castView(view,
				R.id.pulllistview, "field 'pullListView'");
		view = finder.findRequiredView(source,
				R.id.loadingView, "field 'loadingView' and method 'refresh'");
		target.loadingView = finder.castView(view,
				R.id.loadingView, "field 'loadingView'");
		// The debouncing listener ignores a click that closely follows another, so a double tap
		// starts one fetch.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.refresh();
			}
		});
		view = finder.findRequiredView(source,
				com.quavolix.eco.R.id.head_common_layout, "field 'titleBarCommon'");
		target.titleBarCommon = finder.castView(view,
				com.quavolix.eco.R.id.head_common_layout, "field 'titleBarCommon'");
		// Unlike the hospital screen's binder, all four item-click arguments are forwarded
		// unchanged.
		view = finder.findRequiredView(source,
				android.R.id.list,
				"method 'enterHospitalActivty'");
		((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				target.enterHospitalActivty(parent, itemView, position, id);
			}
		});
	}

	/**
	 * Nulling these fields drops the activity's references to its views; the click listeners set
	 * in bind remain.
	 */
	@Override
	public void unbind(T target) {
		target.pullListView = null;
		target.loadingView = null;
		target.titleBarCommon = null;
	}
}
