/*
 * Shows the module's items in a three-column grid through HomeSpecialSubjectAdapter, with a fixed
 * fallback title; onShown and onHidden do nothing.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;

import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.adapter.HomeSpecialSubjectAdapter;

import java.util.List;

/**
 * 首页-- 专题模块
 */
public class HomeModuleSpecialSubject extends IHomeModule {

	public HomeModuleSpecialSubject(Context context,
			HomeFragmentController controller, int position) {
		super(context, controller, position);
	}

	@Override
	public int getModuleType() {
		return 103;
	}

	@Override
	public void bindHeader(String title ,boolean visibleMore, List<? extends IHomeData> items,
			int type) {
		holder.bindTitle(title, "专题模块", visibleMore);
	}

	@Override
	public void bindContent(List<? extends IHomeData> items) {
		// Created on first bind only; items passed later are not used.
		if(adapter ==null){
			adapter = new HomeSpecialSubjectAdapter(context, items, controller);
		}
		// Three columns per row.
		holder.bindGrid(adapter,3);
	}

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }
}
