/*
 * Shows the module's items as a four-column grid through HomeSmallGridAdapter, under a title that
 * falls back to a string resource; onShown and onHidden do nothing.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;

import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.adapter.HomeSmallGridAdapter;

import java.util.List;

/**
 * 首页-- 小图导航模块
 */
public class HomeModuleSmallGrid extends IHomeModule {

	public HomeModuleSmallGrid(Context context,
			HomeFragmentController controller, int position) {
		super(context, controller, position);
	}

	@Override
	public int getModuleType() {
		return 104;
	}

	@Override
	public void bindHeader(String title, boolean visibleMore, List<? extends IHomeData> items,
			int type) {
		holder.bindTitle(title, context.getString(R.string.can_do), visibleMore);
	}

	@Override
	public void bindContent(List<? extends IHomeData> items) {
		// Created once; later binds reuse this adapter and ignore new items.
		if(adapter == null){
			adapter = new HomeSmallGridAdapter(context,items,controller);
		}

		// Four columns per row.
		holder.bindGrid(adapter,4);

	}

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }
}
