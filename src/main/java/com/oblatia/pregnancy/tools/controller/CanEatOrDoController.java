/*
 * Loads the can-eat and can-do category screens, where type 0 selects can-eat and any other value
 * selects can-do. requestCategoryList fetches from the network, stores the category list through
 * the manager and the recommend list as JSON in FileStoreProxy, and posts a CanEatOrDoListEvent.
 * loadLocalCategoryList rebuilds the same data object from those two stores and posts the same
 * event type, so subscribers handle both paths alike.
 */
package com.oblatia.pregnancy.tools.controller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.pregnancy.data.CanDoCategoryDO;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatCategoryDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.CanEatOrDoListEvent;
import com.oblatia.pregnancy.tools.manager.CanEatOrDoManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class CanEatOrDoController extends PregnancyToolBaseController {

    @Inject
    Lazy<CanEatOrDoManager> manager;


    @Inject
    public CanEatOrDoController() {
    }


    /**
     * 缓存可以做的推荐数据
     */
    public void cacheCanDoList(final  List<CanDoListDO> list){
        // The list is stored as one JSON array string under a fixed key that loadCachedCanDoList
        // reads back.
        String listStr = JSONArray.toJSONString(list);
        FileStoreProxy.setValue("CanDoCacheRecommend",listStr);
    }

    /**
     * 从本地读取可以做的推荐数据
     */
    public List<CanDoListDO> loadCachedCanDoList(){
        List<CanDoListDO> cachedRecommend=null;
        String cacheStr = FileStoreProxy.getValue("CanDoCacheRecommend");
        // A missing or empty value yields null rather than an empty list.
        if (!TextUtils.isEmpty(cacheStr)) {
            cachedRecommend = JSONArray.parseArray(cacheStr, CanDoListDO.class);
        }
        return cachedRecommend;
    }

    /**
     * 缓存可以吃的推荐数据
     */
    public void cacheCanEatList(final List<CanEatListDO> list){
        String listStr = JSONArray.toJSONString(list);
        FileStoreProxy.setValue("CanEatCacheRecommend",listStr);
    }

    /**
     * 从本地读取可以吃的推荐数据
     */
    public List<CanEatListDO> loadCachedCanEatList(){
        List<CanEatListDO> cachedRecommend=null;
        String cacheStr = FileStoreProxy.getValue("CanEatCacheRecommend");
        if (!TextUtils.isEmpty(cacheStr)) {
            cachedRecommend = JSONArray.parseArray(cacheStr, CanEatListDO.class);
        }
        return cachedRecommend;
    }

	public void requestCategoryList(final int type) {
        HttpRunnable runnable = new HttpRunnable() {
            @Override
            public void run() {
                // Type 0 takes the can-eat branch; every other value, such as 1, takes the can-do
                // branch.
                if (type == 0) {
                    HttpResult<CanEatCategoryDO> result = manager.get().fetchCanEatCategories(getHttpHelper());
                    CanEatCategoryDO data=null;
                    // A null or failed result leaves data null, which skips both stores, so the
                    // earlier cache stays available to loadLocalCategoryList.
                    if (result != null && result.isSuccess())data=result.getResult();
                    if (null != data && null != data.getCategory_list()) {
                        // Stores the categories under the same type that loadLocalCategoryList
                        // later passes to queryByType.
                        manager.get().replaceByType(data.getCategory_list(), type);
                    }
                    if (null != data && null != data.getRecommend_list()) {
                        cacheCanEatList(data.getRecommend_list());
                    }
                    // Posted whether or not the fetch succeeded; a null data tells subscribers it
                    // failed.
                    EventBus.getDefault().post(new CanEatOrDoListEvent(data, type));
                } else {
                    HttpResult<CanDoCategoryDO> result = manager.get().fetchCanDoCategories(getHttpHelper());
                    CanDoCategoryDO data=null;
                    if (result != null && result.isSuccess())data=result.getResult();
                    if (null != data && null != data.getCategory_list()) {
                        manager.get().replaceByType(data.getCategory_list(), type);
                    }
                    if (null != data && null != data.getRecommend_list()) {
                        cacheCanDoList(data.getRecommend_list());
                    }
                    EventBus.getDefault().post(new CanEatOrDoListEvent(data, type));
                }
            }
        };
		// Runs as a network task, while the cache-only path below uses submitLocalTask.
		submitNetworkTask("CanEatOrDoRequest",runnable);
	}




	/**
	 * 从本地加载相应的缓存----可以做或者可以吃的缓存分类数据
	 */
	public void loadLocalCategoryList(final int type) {
		HttpRunnable runnable = new HttpRunnable() {
            @Override
            public void run() {
                if (type == 0) {
                    // Built fresh from stored data; the recommend list is null if nothing was
                    // cached, and the category list is whatever queryByType returns for this type.
                    CanEatCategoryDO data = new CanEatCategoryDO();
                    data.setCategory_list(manager.get().queryByType(type));
                    data.setRecommend_list(loadCachedCanEatList());
                    EventBus.getDefault().post(new CanEatOrDoListEvent(data, type));
                } else {
                    CanDoCategoryDO data = new CanDoCategoryDO();
                    data.setCategory_list(manager.get().queryByType(type));
                    data.setRecommend_list(loadCachedCanDoList());
                    EventBus.getDefault().post(new CanEatOrDoListEvent(data, type));
                }
            }
        };
        submitLocalTask("CanEatOrDoGetCache",runnable);
	}


}
