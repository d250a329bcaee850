/*
 * Binds HospitalActivity's views: it finds the pull-to-refresh list, the loading view and the
 * title bar by id and stores them in the target's fields. It also routes loading-view clicks to
 * refresh and list item clicks to itemClick. findRequiredView fails when an id is absent, so the
 * layout must contain all four ids. unbind only nulls the three fields; the listeners stay on the
 * views.
 */
package com.oblatia.pregnancy.ui.my.myprofile.myhospital;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmefen.yunqi.R;

public class HospitalActivity$$ViewBinder<T extends HospitalActivity>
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
		// DebouncingOnClickListener drops a click that comes right after another, so rapid taps on
		// the loading view start one refresh, not several.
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
		// Only the row position reaches itemClick; the parent, the row view and the id are
		// discarded.
		view = finder.findRequiredView(source,
				android.R.id.list,
				"method 'itemClick'");
		((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				target.itemClick(position);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.pullListView = null;
		target.loadingView = null;
		target.titleBarCommon = null;
	}
}
