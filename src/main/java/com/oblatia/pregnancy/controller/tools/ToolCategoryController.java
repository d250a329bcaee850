/*
 * Backs the tools category screen. It loads a category's tool list by merging a network fetch with
 * locally stored entries and posts it as a ToolCategoryEvent on the default EventBus. It also
 * opens a tool through JumperUtil with optional share data, and stores per-tool updates and usage
 * statistics. The role mode and user id from accountManager key the stored lists.
 */
package com.oblatia.pregnancy.controller.tools;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.JumperDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.data.ToolCategoryDO;
import com.oblatia.pregnancy.manager.tools.ToolCategoryManager;
import com.oblatia.pregnancy.tools.manager.ToolsShareManager;
import com.oblatia.pregnancy.utils.JumperUtil;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 工具分类Controller
 * 
 */
public class ToolCategoryController extends PregnancyController {

	@Inject
	ToolCategoryManager manager;
	@Inject
	ToolsShareManager shareManager;
	@Inject
	JumperUtil promotionJumperUtil;

	@Inject
	public ToolCategoryController() {
	}

	/**
	 * 获取当前登录用户
	 * 
	 * @return
	 */
	public long getUserId() {
		return accountManager.get().getUserId();
	}
   /**
    * 获取工具分类图标的宽度
    * @param context
    * @return
    */
	public int getColumnWidth(Context context) {
		// Integer division gives a quarter of the screen width, so both 1080 px and 1082 px give
		// 270.
		int width = DeviceUtils.getScreenWidth(context) / 4;
		return width;
	}
	/**
	 * 请求分类列表数据
	 * @param category_id
	 */
	public void requestToolCategories(final int category_id) {
        submitNetworkTask("ToolCategoryRequest", new HttpRunnable() {
            @Override
            public void run() {
            	// The stored list is read before the network call, so it can supply is_new flags
            	// or stand in when the fetch fails.
            	List<ToolCategoryDO> localData = manager.getToolCategories(accountManager.get().getRoleMode(), category_id, accountManager.get().getUserId());
                HttpResult result = manager.fetchToolCategories(getHttpHelper(), category_id,accountManager.get().getRoleMode());
                List<ToolCategoryDO> resultItems = new ArrayList<ToolCategoryDO>();
                List<ToolCategoryDO> remoteData = null;
                // A null result, an unsuccessful one or a null payload all lead to the else branch
                // below.
                if (result != null && result.isSuccess()) {
                	remoteData = ((List<ToolCategoryDO>) result.getResult());
                }
                if(remoteData !=null){
                	resultItems.addAll(remoteData);
                	// 过滤掉食物工具
                	for (ToolCategoryDO remoteDO : remoteData) {
                		if (remoteDO.getUrl() != null && remoteDO.getUrl().contains("http://tools.tracker.example/front/food/index.php")) {
                			resultItems.remove(remoteDO);
                		}
                	}
                	if(localData != null){
                		for (ToolCategoryDO remoteDO : resultItems) {
                			for (ToolCategoryDO localDO : localData) {
                				// A local is_new flag carries over only when both id and edit time
                				// match, so an entry edited on the server keeps the remote value.
                				if(remoteDO.getId() == localDO.getId() && remoteDO.getEdittime() == localDO.getEdittime()){
                					remoteDO.setIs_new(localDO.getIs_new());
                				}
                			}
                		}
                	}
                	// The filtered, merged list replaces what is stored for this role, category
                	// and user.
                	manager.replaceToolCategories(resultItems, accountManager.get().getRoleMode(), category_id, accountManager.get().getUserId());
                }else{
                	// On failure the event carries the stored list, which may be null.
                	resultItems = localData;
                }
                ToolCategoryEvent event = new ToolCategoryEvent(resultItems);
                EventBus.getDefault().post(event);
            }
        });
	}

	/**
	 * 工具分类列表事件
	 */
	public static class ToolCategoryEvent {
		public List<ToolCategoryDO> categories;
		public ToolCategoryEvent(List<ToolCategoryDO> categories) {
			this.categories = categories;
		}
    }

	/**
	 * 点击工具跳转
	 * @param context
	 * @param item
	 */
	public void openToolCategory(Context context, ToolCategoryDO item) {
		String url = item.getUrl();
		// The url field wins and ori_url is the fallback; with both empty, the method returns
		// without opening anything.
		if(TextUtils.isEmpty(url)){
			url = item.getOri_url();
			if (TextUtils.isEmpty(url)) {
				return;
			}
		}
		SerializableMap mapExtra = null;
		// Share data is built only for items with widget_share set; otherwise the jump carries a
		// null map.
		if(item.getWidget_share()){
			mapExtra = shareManager.buildCategoryShare(context, item);
		}
		JumperDO jumperDO = new JumperDO();
		jumperDO.context = context;
		jumperDO.url = url;
		jumperDO.title = item.getTitle();
		jumperDO.serializableMap = mapExtra;
		promotionJumperUtil.jumpToToolDetails(jumperDO);
	}

	/**
	 * 保存工具
	 * @param item
	 * @param category_id
	 */
	public void saveToolCategory(ToolCategoryDO item, int category_id) {
		manager.updateToolCategoryNew(item, accountManager.get().getRoleMode(), category_id, accountManager.get().getUserId());
	}

	/**
	 * 请求统计数据
	 * @param key
	 */
    public void requestStatistics(final int key){
    	submitNetworkTask("toolStatisticsRequest", new HttpRunnable() {
            @Override
            public void run() {
                // The statistics result is not read; the call only runs on the network task.
                manager.fetchToolCategoryStatistics(getHttpHelper(),key);
            }
        });
    }
}
