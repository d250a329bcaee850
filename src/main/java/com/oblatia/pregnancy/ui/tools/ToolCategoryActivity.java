/*
 * Shows the tools of one category in a grid. start passes a ToolForCateDO through the intent, and
 * onCreate reads it, sets the title, builds the adapter over the categories list and calls
 * loadCategories. loadCategories asks the controller for that category's tools, or shows the
 * no-network state. The result returns through EventBus in onEventMainThread, which sorts and
 * installs the list or picks a no-network or no-data state. A grid tap records statistics, clears
 * the item's new flag, saves and opens it, and disables adapter images until onResume turns them
 * back on.
 */
package com.oblatia.pregnancy.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.tools.ToolCategoryController;
import com.oblatia.pregnancy.data.ToolCategoryDO;
import com.oblatia.pregnancy.data.ToolForCateDO;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.ui.tools.taidong.TaiDongActivity;
import com.oblatia.pregnancy.ui.Helper;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.utils.EventsUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * 工具分类
 * 
 */
public class ToolCategoryActivity extends PregnancyActivity implements AdapterView.OnItemClickListener {

	ToolForCateDO category;
	@Inject
	ToolCategoryController controller;
	@Bind(R.id.tool_grid)
	GridView mToolGrid;
	@Bind(R.id.loadingView)
	LoadingView loadingView;
	ToolCategoryAdapter adapter;
	private List<ToolCategoryDO> categories = new ArrayList<ToolCategoryDO>();
	/**
	 * Read by the loading view's click listener, which reloads only while this is true; this class
	 * itself never sets it to false.
	 */
	boolean canRefresh = true;
	
	public static void start(Context context, ToolForCateDO tfcdo) {
		 Intent intent = new Intent(context, ToolCategoryActivity.class);
		 intent.putExtra("ToolForCateDO", tfcdo);
		 // The new-task flag lets start be called with a non-activity context, such as the
		 // application context.
		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tool_category);
		// The extra may be missing, leaving category null, in which case the title is not set.
		readCategoryExtra(getIntent());
		if (category != null) {
			titleBarCommon.setTitle(category.getTitle());
		}
		onExtraAction();
		loadCategories();
	}

	public void readCategoryExtra(Intent intent) {
		category = (ToolForCateDO) intent.getSerializableExtra("ToolForCateDO");
	}
	
	private void onExtraAction() {
		// A transparent selector removes the default press highlight on grid cells.
		mToolGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new ToolCategoryAdapter(this, categories, controller, category.getColor());
		mToolGrid.setAdapter(adapter);
		mToolGrid.setOnItemClickListener(this);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		// Tapping the loading view, for example after a no-network or no-data state, retries the
		// request.
		loadingView.setOnClickListener(new ToolCategoryActivity$1(this));
	}
	
	final void loadCategories() {
		if (NetWorkStatusUtil.isConnected(this)) {
			loadingView.setStatus(LoadingView.STATUS_LOADING);
			// With no category, the controller is asked for id -1.
			int categoryId = category != null ? category.getId() : -1;
			controller.requestToolCategories(categoryId);
		} else {
			loadingView.setStatus(LoadingView.STATUS_NONETWORK);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.resetImagesEnabled();
		}
	}
	
	/** 工具点击统计 ID:53 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EventsUtils.getInstance().recordEventWithData(getApplicationContext(), 53, Integer.valueOf(categories.get(position).getId()),
				controller.getUserId());
		try {
			// A failing statistics request is only printed and does not stop the tool from
			// opening.
			controller.requestStatistics(categories.get(position).getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (categories != null) {
			// The new flag is cleared locally and saved under the parent category's id before the
			// tool is opened.
			categories.get(position).setIs_new(false);
			controller.saveToolCategory(categories.get(position), category.getId());
			controller.openToolCategory(this, categories.get(position));
			// This redraws the grid without loading remote icons; onResume later re-enables them
			// but does not redraw by itself.
			adapter.setImagesEnabled(false);
		} else {
			switch (position) {
			case 0:
				AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "gj-ycq");
				Helper.startNewTaskActivity(getApplicationContext(), TaiDongActivity.class);
				break;
			case 1:
				Helper.startNewTaskActivity(getApplicationContext(), QingGongBiaoActivity.class);
				break;
			case 2:
				startActivity(PregnancyToolDock.enterToolActivity.getCanEatOrDoHomeEatIntent(this, null, false, null));
				break;
			default:
				ToastUtils.show(this, getString(R.string.url_is_empty));
				break;
			}

		}
	}
	
	public void onEventMainThread(ToolCategoryController.ToolCategoryEvent event) {
		// The grid is cleared and notified first, so a null result leaves it empty instead of
		// showing tools from the earlier load.
		categories.clear();
		adapter.notifyDataSetChanged();
		List<ToolCategoryDO> ds = event.categories;
		if (ds != null) {
			// Sorting uses ToolCategoryDO's natural ordering and changes the event's own list
			// before it is copied.
			Collections.sort(ds);
			categories.addAll(ds);
			adapter.notifyDataSetChanged();
			loadingView.setStatus(0);
		} else {
			// A null result becomes the no-network state with a toast when the connection is down,
			// and the no-data state otherwise.
			if (!NetWorkStatusUtil.isConnected(ToolCategoryActivity.this)) {
				ToastUtils.show(this, getResources().getString(com.quavolix.eco.R.string.network_error_no_network));
				loadingView.setStatus(LoadingView.STATUS_NONETWORK);
			} else {
				loadingView.setStatus(LoadingView.STATUS_NODATA);
			}
		}
		
	}

}
