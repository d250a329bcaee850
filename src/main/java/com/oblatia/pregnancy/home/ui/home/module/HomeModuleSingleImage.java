/*
 * Shows the module's items in the holder's list view through HomeSingleImageAdapter, and shows a
 * toast with the name of a tapped item; onShown and onHidden do nothing.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.adapter.HomeSingleImageAdapter;

import java.util.List;

/**
 * 首页-- 单条图片
 */
public class HomeModuleSingleImage extends IHomeModule {

	public HomeModuleSingleImage(Context context,
			HomeFragmentController controller, int position) {
		super(context, controller, position);
	}

	@Override
	public int getModuleType() {
		return 100;
	}

	@Override
	public void bindHeader(String title, boolean visibleMore, List<? extends IHomeData> items,
			int type) {
		holder.bindTitle(title, "单图", visibleMore);
	}

	@Override
	public void bindContent(final List<? extends IHomeData> items) {
		// The adapter is created only on the first bind, so later calls keep the first item list
		// for display.
		if(adapter == null){
            adapter = new HomeSingleImageAdapter(context,items,controller);
		}
		holder.listView.setAdapter(adapter);
		holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                // position indexes the items passed to this bindContent call, which can differ
                // from the list the adapter was built with on an earlier bind.
                ToastUtils.show(context, items.get(position).getName());
			}
		});

	}

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }
}
