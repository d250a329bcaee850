/*
 * Shows a large-image module on the home screen: bindTitle gets the passed title, the fixed text
 * 大图 and the show flag, and the content uses a HomeBigImageAdapter. No click handling is set here.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;

import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.adapter.HomeBigImageAdapter;

import java.util.List;

/**
 * 首页大图
 */
public class HomeModuleBigImage extends IHomeModule {

	public HomeModuleBigImage(Context context, HomeFragmentController controller, int position) {
		super(context, controller, position);
	}

	@Override
	public int getModuleType() {
		return 102;
	}

	@Override
	public void bindHeader(String title, boolean showTitle, final List<? extends IHomeData> list, int position) {
		holder.bindTitle(title, "大图", showTitle);
	}

	@Override
	public void bindContent(final List<? extends IHomeData> list) {
		if (adapter == null) {
			// Built once from the first list; rebinding reattaches the same adapter.
			adapter = new HomeBigImageAdapter(context, list, controller);
		}
		holder.listView.setAdapter(adapter);
	}

	@Override
	public void onShown() {

	}

	@Override
	public void onHidden() {

	}

}
